/*
 * Holds a reservoir's hydraulic values for the water-quality engine: scalar storage, seepage and
 * evaporation minus precipitation, plus flows at flow faces and at outlets. init is guarded to run
 * once; it sizes the arrays from the SubDomain and allocates one snapshot slot per element state.
 * saveElementState copies every value into the slot for the state's id and restoreElementState
 * copies it back, so ids must stay below numElemStates.
 */
package hec.wqenginecore;

import hec.wqenginecore.geometry.SubDomain;

import java.util.List;

public class WQResHydro
{
    private double _storage;              // reservoir storage
    private double _seepage;              // reservoir seepage
    private double _evapPrecip;           // reservoir evap-precip

    private double[] _flows;               // flow at flow faces
    private double[] _outletFlows;               // flow at outlets
    private double[] _savedStorage;
    private double[] _savedSeepage;
    private double[] _savedEvapPrecip;
    private double[][] _savedFlows;               // saved flow at flow faces
    private double[][] _savedOutletFlows;               // saved flow at outlets
    
    private boolean _init = false;        // initialization state

    public WQResHydro(){ 
    }

    public void init(SubDomain wqgeosd, int numElemStates)
    {
        if(! _init)
        {
            int nff = wqgeosd.getNumFacesFlow();
            int noutlets = wqgeosd.getNumOutlets();
            _flows = new double[nff];
            _outletFlows = new double[noutlets];
            
            _savedStorage = new double[numElemStates ];
            _savedSeepage = new double[numElemStates ];
            _savedEvapPrecip = new double[numElemStates ];
            _savedFlows = new double[numElemStates ][nff];
            _savedOutletFlows = new double[numElemStates ][noutlets];
            
            _init = true;
        }
    }
   
    public void setStorage(double stor) { _storage = stor; }
    public void setSeepage(double seep){ _seepage = seep; }
    public void setEvapPrecip( double evapPrecip ) { _evapPrecip = evapPrecip; }
    /**
     * Keeps the caller's array rather than copying it, so restoreElementState later writes into
     * that array. Its length also sets how much the save step copies, so it must not exceed the
     * face count given to init.
     */
    public void setFlows(double[] flows){ _flows = flows; }
    public void setOutletFlows(List<Double> outletFlows)
    { 
        // Copies by position into the outlet array sized at init. A longer list throws, a shorter
        // one leaves later outlets at their old values, and a null element fails on unboxing.
        for(int j = 0; j < outletFlows.size(); j++)
        {
            _outletFlows[j] = outletFlows.get( j ); 
        }
    }

    public double getStorage() { return _storage; }
    public double getSeepage(){ return _seepage; }
    public double getEvapPrecip(){ return _evapPrecip; }
    public double[] getFlows(){ return _flows; }
    
    public double[] getOutletFlows(){ return _outletFlows; }

    public void saveElementState( WQEngineAdapter.STATE state )
    { 
        int stateId = state.id();
        _savedStorage[stateId] = _storage;
        _savedSeepage[stateId]= _seepage;
        _savedEvapPrecip[stateId]= _evapPrecip;
        System.arraycopy( _flows, 0, _savedFlows[stateId], 0, _flows.length );
        System.arraycopy( _outletFlows, 0, _savedOutletFlows[stateId], 0, _outletFlows.length );
    }
    
    public void restoreElementState( WQEngineAdapter.STATE state )
    { 
        int stateId = state.id();
        _storage = _savedStorage[stateId];
        _seepage = _savedSeepage[stateId];
        _evapPrecip = _savedEvapPrecip[stateId];
        // Copies into the existing arrays rather than replacing them, so references already handed
        // out by the getters see the restored values.
        System.arraycopy( _savedFlows[stateId], 0, _flows, 0, _flows.length );
        System.arraycopy( _savedOutletFlows[stateId], 0, _outletFlows, 0, _outletFlows.length );
    }
    
}
