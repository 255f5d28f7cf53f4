package hec.wqenginecore.geometry;

import hec.wqenginecore.WQReachHydro;
import hec.wqenginecore.WQResHydro;

import java.util.ArrayList;
import java.util.List;

/**
 * The common interface of all the subdomains.
 */
public interface SubDomain {

	/**
	 * The ID of this SubDomain in this Geometry
	 * 
	 * @return the Geometry unique ID of this SubDomain
	 */
	public int getId();

    /**
     * get the name of this sub-domain.
     *
     * @return A readable name of this sub-domain.
     */
    String getName();

    /**
	 * The corresponding Element number (first = 1)
	 * 
	 * @return The Element number of this Subdomain
	 */
	public int getElementId();
	
	
	/**
	 * Given a subdomain instance, one can determine what type a subdomain is from the return value of this method.
	 * 
     * Returns one of SubDomainType.REACH_1D and SubDomainType.RESERVOIR_1DV
	 * 
	 * @return the {@code SubDomainType} this subdomain is.
	 */
	public SubDomainType getType();

    /**
     * Get a reference to this SubDomain
     *
     * @return A {@code SubDomainRef} to this SubDomain
     */
    SubDomainRef getRef();


    /**
	 * 
	 * Returns the id indicating the sub-type
	 * 
	 * @return the id indicating the sub-type
	 */
	public int getTypeId();
	
	
	/**
     * Get the number of computational cells in this sub-domain
     * 
     * @return number of cell
     */
	public int getNumCells();
	
	/**
     * Get the number of faces in this sub-domain
     * the sum of flow faces and internal faces
     * @return number of faces
     */
	public int getNumFaces();
	
	/**
     * Get the number of internal faces in this sub-domain
     * @return number of internal faces
     */
	public int getNumFacesInternal();
	
	/**
     * Get the number of flow faces in this sub-domain
     * @return number of flow faces
     */
	public int getNumFacesFlow();

	 /**
	  * Returns the 2D array FaceCells containing the Left and Right cell associations for each face
	  * left and right cell index minus one (c++ index).
     * if -1 is in col1, it represents that col2 is connected to a boundary condition and that is the col2 value
     */
    public int[][] get2DArrayFaceCells();


    /**
     * Returns the 2D array CellFaces containing the  faces index minus one (c++ index) attached to a cell.
     *
     * The first column is the number of faces attached to this cell
     * The next columns are the Face index.
     */
    int[][] getCellFaces();

    /**
	 * Returns the Array of Indexes into the flow Time Series where the flow faces for this Sub-domain are stored.
	 *
     * @return Array of Face Index into the flow records
     */
    public int[] getArrayFlowFaceBoundaryIdx();

	
	/**
	 * 
	 * Get the array of length of each cell.
	 * 
	 * @return the array of length for each cell
	 */
	public double[] getCellLength();
	

    /**
     * For 1D-V subdomain, get the elevation and storage data.
     * The data are organized in a double[2][n] array, where n is the number of data points.
     * The double[0] stores the elevations and double[1] stores the corresponding storages.
     *
     * If it is a non-1D-V type subdomain, returns null.
     *
     * @return the elevation storage data
     */
	public double[][] getElevStorData();
		
	
	/**
     * For 1D-V subdomain, get the elevation and area data.
     * The data are organized in a double[2][n] array, where n is the number of data points.
     * The double[0] stores the elevations and double[1] stores the corresponding areas.
     *
     * If it is a non-1D-V type subdomain, returns null.
     *
     * @return the elevation area data
     */
	public double[][] getElevAreaData();
	
	
	/**
	 * For 1D-V subdomain, get the total reservoirLength
     * If it is a non-1D-V type subdomain, returns POSITIVE_INFINITY;
     *
     * @return total reservoirLength or POSITIVE_INFINITY
	 */
	public double getResLength();
	
	
	/**
	 * Get the number of outlets on a RES geometry
     * If it is a non-RES type subdomain, returns 0.
	 * 
	 * @return the number of outlets on a RES geometry
	 */
	public int getNumOutlets();
	

	/**
     * For 1D-V subdomain, get the elevations for EACH outlet structure.
     *
     * If it is a non-1D-V type subdomain, returns null.
     *
     * @return the ArrayList holding the elevations of EACH structure
	 */
	public ArrayList<ArrayList<Double> > getOutletElev();
	
	/**
     * For 1D-V subdomain, get the areas for EACH outlet structure.
     *
     * If it is a non-1D-V type subdomain, returns null.
     *
     * @return the ArrayList holding the areas of EACH structure
     */
	public ArrayList<ArrayList<Double> > getOutletArea();
	
	/**
     * For 1D-V subdomain, get the boundary condition ids for outlet structures.
     *
     * @return the bcId for each outlet structure tied to a Boundary Condition
     */
	public ArrayList<Integer> getOutletBCIds();
	
	/**
	 * For 1D-V subdomain, get the integer flag for the elevation storage interpolation method.
	 * 
	 * @see ElevStorInterpType
	 * @return the id of the interpolation method
	 */
	public int getElevStorInterpType();
	
	/**
     * Get the associated WQReachHydro if this is a REACH_1D subdomain,
     * or null is this is a subdomain of other types.
     *
     * @return A WQReachHydro if this is a REACH_1D subdomain or null
     */
    public WQReachHydro getReachHydro();

    /**
     * Get the associated WQResHydro if this is a RESERVOIR_1DV subdomain,
     * or null is this is a subdomain of other types.
     *
     * @return A WQResHydro if this is a RESERVOIR_1DV subdomain or null
     */
	public WQResHydro getResHydro();
	
       
    /**
     * 
     * Get the coordinate of the center of computational cells.
     * 
     * @return the x-y coordinate of the center of computational cells [nCell][2]
     */
	public double[][] getCellCenterCoordinates(); 
	
	
	/**
	 * Returns a list of the upstream CE or RES elements attached to 
	 * this subdomain.
	 * 
	 * @return     List of Element index minus one (c++ index)
	 */

	public List<Integer> getUpstreamElemIds();
	
	
	/**
     * Returns a list of the downstream CE or RES elements attached to 
     * this subdomain.
     * 
     * @return     List of Element index minus one (c++ index)
     */

    public List<Integer> getDownstreamElemIds();
    
    
    /**
     * Face locations, one for every face.
     * @return the location of each face
     */
    public double[] getXFace();

    /**
     * returns an upstream station value. It is used to compare with the met station data and find the best match
     * of the station.
     * @return upstream station unit: meter
     */
    Double getUpstreamStation();

     /**
	  * returns a downstream station value. It is used to compare with the met station data and find the best match
	  * of the station.
	  * @return downstream station unit: meter
	 */
     Double getDownstreamStation();

}
