package hec.wqenginecore.geometry;

import java.util.List;

/**
 * Reference to a Junction that is specified in a Geometry file.
 */
public interface SubDomainJunction {

	/**
	 * The ID of this Junction
	 * 
	 * @return the Geometry unique ID of this Junction
	 * 
	 */
	public int getId();

	/**
	 *  Get this SubDomainJunction's name
	 * 
	 * @return this Junction's name
	 */
	public String getName();
	
	/**
     * Returns the unique Junction number in this Network
     * This may be for a BC, Lateral flow, or Internal Junction
     * 
     * @return the unique Junction number in this Network
     */
	public int getJnctId();
	
	
	
	/**
     * Is this Junction within Extent.
     * 
     * @return true if this Junction is within Extent
     */
	public boolean getInExtent();
	
	
	
	/**
	 * Returns a list of boundary objects connected to this junction
	 * 
	 * @return A list of boundaries connected to this junction
	 */
	public List<SubDomainBoundary> getBoundaryList() ;
			
	
	/**
	 * Get reference to this SubDomainJunction
	 * 
	 * @return SubDomainJunctionRef of this SubDomainJunction
	 */
	public SubDomainJunctionRef getRef();

	/**
	* Finds the index of the junction to which mass is injected.
	 *
	 @return index of the junction to which mass is injected.
	*/
	int findJunctionForMassInjection();
}
