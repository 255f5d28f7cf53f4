package hec.wqenginecore.geometry;

/**
 *  Reference to a specific boundary condition that is specified in a Geometry file.
 *  A {@link SubDomainBoundary SubDomainBoundary} is typically flow into or out of the model domain.
 */
public interface SubDomainBoundary {

    /**
	 * The ID of the boundary condition for this Geometry.
	 * 
	 * @return the Geometry unique id of this boundary condition
	 */
	public int getId();
	
	/**
	 * The name of boundary condition
	 * @return the name of this boundary condition
	 */
	public String getName();


	/**
	 * No contract is stated here; the geometry, not the boundary, resolves junctions by id through
	 * getWQJunction.
	 */
	public int getJnctId();
	
	
	/**
	 * Get reference to this SubDomainBoundary
	 * 
	 * @return SubDomainBoundaryRef of this SubDomainBoundary
	 */
	public SubDomainBoundaryRef getRef();
	
	
	/**
     * the type of boundary condition as a BoundaryType.  
     * 
     * @see BoundaryType
     * 
     * @return the {@link BoundaryType} of this boundary
     */
	public BoundaryType getBoundaryType();
	
	
	/**
	 * Gets the boundary type of this boundary as an integer id. see {@link BoundaryType} for BC types.
	 * @return the boundary condition type of this boundary
	 */
	public int getBoundaryTypeId();
	
	
	/**
	 * get the upstream subdomain id associated with this boundary condition.
     *
	 * @return the id of upstream subdomain.
	 */
	public int getUpstreamSubDomainId();
	
	
	/**
	 * get the downstream subdomain id associated with this boundary condition.
	 *
	 * @return the id of downstream subdomain.
	 */
	public int getDownstreamSubDomainId();
	
	/**
	 * get the junction id associated with this diversion outlet boundary.
	 *
	 * @return the id of junction associated with this outlet structure .
	 */
	public int getDsDiversionJnctId();
	
	/**
	 * returns true if this boundary condition is an inflow to the given subdomain.
	 *
	 * @return true if the boundary is an inflow to the subdomain.
	 */
	public boolean isInflow(SubDomain subDomain);
	
	
	/**
	 * Returns true if this boundary is a local boundary connected to channel interior.
	 * 
	 * @return true if this is a local boundary
	 */
	public boolean isLocal();

	/**
	 * Returns true if the SubDomain at the upstream of this BC has a cell as its first computational element,
	 * or returns false if the cell associated with this BC is its last computational cell in the downstream of the reach.
	 * @return true if this BC is at the top of the reach
	 */
	boolean atTopOfReach();

	/**
	*  Returns true if this boundary is an inflow boundary.
	*/
	public boolean isInflow();

	/**
	 * Returns the flow saved for this boundary.
	 *
	 * @return the saved flow
	 */
	public double getSavedFlow();

	/**
	 * Is this boundary within Extent.
	 * 
	 * @return true if this boundary is within Extent
	 */
	public boolean getInExtent();


	/**
	 * Finds the subDomain to which mass is injected in this boundary.
	 * @return an int representing subdomain ID for mass injection in this boundary
	 */
	int findSubDomForMassInjection();
	
}
