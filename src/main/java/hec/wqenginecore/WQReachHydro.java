/*
 * Holds the hydraulic state of one water-quality reach: per-face flow, cross-section area and
 * surface width, plus a vector of subreach boundary flows. init must run first, because it sizes
 * every array from the SubDomain, the subreach count and the state count, and spreads both sets of
 * locations evenly over 0 to 1. interpolateHydro maps flows given at subreach boundaries onto the
 * cell faces. saveElementState and restoreElementState copy the subreach flows to and from a row
 * chosen by the state's id.
 */
package hec.wqenginecore;

import hec.model.Interpolate;
import hec.wqenginecore.geometry.SubDomain;

public class WQReachHydro
{
    private double[] _flow;               // flow at flow faces
    private double[] _xsArea;             // flow cross section area at flow faces
    private double[] _sfcWidth;           // water surface width at flow faces
    private double[][] _subreachFlowArray;// saved subreach flows, one row per element state
    private double[] _subreachFlow;       // subreach flow(current value, saved separately)
    private double[] _xFaceLoc;           // wq cell face x locations [0 1]
    private double[] _xSubReachLoc;       // subreach boundary x locations [0 1]
    
    private boolean _init = false;        // initialization state

    public WQReachHydro()
    {
    }

    public void init(SubDomain wqgeosd, int numSubreaches, int numElemStates)
    {
        // Guarded so that later calls keep the existing arrays and data, even if the counts passed
        // differ.
        if(! _init)
        {
            int nf = wqgeosd.getNumFaces();
            _flow = new double[nf];
            _xsArea = new double[nf];
            _sfcWidth = new double[nf];
            
            int nc = wqgeosd.getNumCells();
            // There is one more location than cells, so face j sits at j/nc; with 4 cells the
            // faces are 0, 0.25, 0.5, 0.75 and 1.
            _xFaceLoc = new double[nc+1];
            
            for(int j = 0; j < nc+1; j++ )
                _xFaceLoc[ j ] = (double)j / nc;
            
            _subreachFlow = new double[numSubreaches+1];
            _xSubReachLoc = new double[numSubreaches+1];
            
            for(int j = 0; j < numSubreaches+1; j++ )
                _xSubReachLoc[ j ] = (double)j / numSubreaches;
                
            // The row index is a state id, so every id passed to the save and restore methods must
            // be below numElemStates.
            _subreachFlowArray = new double[numElemStates][numSubreaches+1];
            
            _init = true;
        }
    }
    
    // interpolates subreach flows onto the wq cell faces
    public double[] interpolateHydro(double[] subreachFlows)
    {
        // The result has one value per cell face and does not use the stored subreach flow. With 2
        // subreaches the boundaries sit at 0, 0.5 and 1, so the face at 0.25 falls midway between
        // the first two given flows.
        double[] qWQfaces = new double[_xFaceLoc.length];
        
        for(int j = 0; j < _xFaceLoc.length; j++ )
            qWQfaces[j] = Interpolate.linearInterpolate( _xSubReachLoc, subreachFlows, _xFaceLoc[j], _xSubReachLoc.length );
            
        return qWQfaces;
    }
    public void setFlowFace( int j, double flow ) { _flow[j] = flow; }
    public void setXSAreaFace( int j, double xsarea ) { _xsArea[j] = xsarea; }
    public void setSfcWidthFace( int j, double sfcWidth ) { _sfcWidth[j] = sfcWidth; }

    public void saveElementState( WQEngineAdapter.STATE state )
    {
        int stateId = state.id();
        System.arraycopy( _subreachFlow, 0, _subreachFlowArray[stateId], 0, _subreachFlow.length );
    }
    
    public void restoreElementState( WQEngineAdapter.STATE state )
    {
        int stateId = state.id();
        System.arraycopy( _subreachFlowArray[stateId], 0, _subreachFlow, 0, _subreachFlow.length );
    }
    public void setSubreachFlow(double[] srFlows)
    {
        // Copies only srFlows.length values, so a shorter array leaves the tail unchanged and an
        // array longer than numSubreaches+1 throws.
        System.arraycopy( srFlows, 0, _subreachFlow, 0, srFlows.length );
    }
    public double[] getFlow() { return _flow; }  
    public double getFlow( int faceIdx ) { return _flow[faceIdx]; }  
    public double[] getXSArea() { return _xsArea; }
    public double[] getSfcWidth() { return _sfcWidth; }
    public double[] getSubreachFlow() {
        // Returns a copy sized from the first saved row, which needs at least one element state;
        // the array getters above return the live arrays instead.
        int n = _subreachFlowArray[0].length;
        double[] da = new double[n];
        System.arraycopy( _subreachFlow, 0, da, 0, n );
        return da; }
    
}
