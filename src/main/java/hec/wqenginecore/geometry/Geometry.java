package hec.wqenginecore.geometry;

import hec.wqenginecore.Region;
import hec.wqenginecore.RegionSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.metstation.MetStationSet;

import java.util.List;

/**
 * A Geometry class holds subdomains and boundaries configuration.
 */
public interface Geometry {
	/**
	 *  Returns the ID of this geometry.
	 *  
	 * @return The ID of this geometry
	 * 
	 */
	public int getId();
	
	/**
	 * Returns all the boundaries (SubDomainBoundary) from all subdomains in this geometry.
	 * 
	 * @return list of the boundaries (SubDomainBoundary)
	 */
	public List<SubDomainBoundary> getBoundariesList();
	
	
	/**
	 * Returns the Boundaries (SubDomainBoundary) in this geometry that are within the extent.
     * 
	 * @return List of the boundaries within the extent
	 */
	public List<SubDomainBoundary> getBoundariesInExtent();
	
	
	/**
     * Updates all the boundaries whether or not they are in the extent of this geometry.
     * 
     */
    public void updateBoundariesForExtent();
	
    /**
	 * Returns all the subdomains (SubDomain) from this geometry.
	 * 
	 * @return list of the subdomains (SubDomain)
	 */
	public List<SubDomain> getSubDomainList();

	/**
     * Returns all the SubDomains (SubDomain) in this geometry within the extent
     * 
     * @return All the SubDomains in this geometry with Extent
     */
	public List<SubDomain> getSubDomainsInExtent();
	
	/**
     * Returns all the Junctions (SubDomainJunction) in this geometry within the extent
     * 
     * @return All the Junction in this geometry with Extent
     */
    public List<SubDomainJunction> getWQJunctionsInExtent();

	/**
	 *
	 * get a junction by its ID.
	 * @param id the ID of the junction
	 * @return the junction having the given ID.
	 */
	SubDomainJunction getWQJunction(int id);

	
	/**
     * Returns the SubDomainBoundary with the given Id
     * 
     * @return the SubDomainBoundary with the given Id
     */
	public SubDomainBoundary getBoundary(int id);
	
	/**
     *  Returns true if element is within Extent
     * 
     * @param (SubDomain) subDom
     * 
     * @return True if element is within the Extent and false if not
     */
	public boolean isInExtent(SubDomain subDom);
	
	/**
	 * Returns the Subdomain of the SubDomainRef
	 * 
	 * @param (SubDomainRef) subDomRef - Reference for SubDomain Definition
	 * 
	 * @return the referenced SubDomain
	 */
	public SubDomain getSubDomain(SubDomainRef subDomRef);
	
	/**
     *  Returns the SubDomain with the given Id.
     *  Users should prefer SubDomainRef.
     */
	public SubDomain getSubDomain(int id);
	
	/**
	 * Returns the SubDomainBoundary of the SubDomainBoundaryRef
	 * 
	 * @param (SubDomainBoundaryRef) boundaryRef - Reference for SubDomainBoundary Definition
	 * 
	 * @return the referenced SubDomainBoundary
	 */
	public SubDomainBoundary getBoundary(SubDomainBoundaryRef boundaryRef);
	
	/**
     * get a list of BCs that are hydraulically connected to this BC.
     * 
     * @param BC
     * @return the connected boundaries
     */
    public List<SubDomainBoundary> getLinkedInNetworkBoundaries(SubDomainBoundary BC);
    
    /**
     * Builds the {@code SubDomainRef} from the {@code SubDomain}.
     * 
     * @param subDom - Subdomain parameter of which to get the SubDomain Reference
     * 
     * @return {@code SubDomainRef}
     */
    public SubDomainRef buildRef(SubDomain subDom);
    
    /**
     * Builds the {@code SubDomainBoundaryRef} from the {@code SubDomainBoundary}.
     * 
     * @param bc - SubDomainBoundary parameter of which to get the SubDomainBoundary Reference
     * 
     * @return {@code SubDomainBoundaryRef}
     */
    public SubDomainBoundaryRef buildRef(SubDomainBoundary bc);
    
    /**
     * Builds the {@code SubDomainJunctionRef} from the {@code SubDomainJunction}.
     * 
     * @param jnct - SubDomainJunction parameter of which to get the SubDomainJunction Reference
     * 
     * @return {@code SubDomainJunctionRef}
     */
    public SubDomainJunctionRef buildRef(SubDomainJunction jnct);
    
    /**
     * A RegionRef used within this Geometry
     * @param region
     * @return {@code RegionRef} of the heat source region
     */
    public RegionRef buildRef(Region region);
    
    
    /**
     * A heat source regionSet
     * @return A regionSet consists of multiple heat source region
     */
    public RegionSet getRegionSet();
    
    /**
     * return All the Met Station assignments
     * @return A Met Assignment Set
     */
    public MetAssignmentSet getMetAssignmentSet();
    
    /**
     * Performs consistency Check on this geometry
     * 
     * @param consistencyCheck - Consistency Check
     * @param metStationSet - Met Station Set
     * 
     * @return Consistency Check
     */
    public WQConsistencyCheck checkConsistency(WQConsistencyCheck consistencyCheck, MetStationSet metStationSet);

    /**
     * Returns the index of the computational cell the station falls into.
     *
     * @param subDom
     * @param station the station of interest
     * @return The index of the computational cell the station falls into. Note: This method returns index and not the
     * element ID.
     */
    int findCellForStreamStation(SubDomain subDom, double station);

    /**
     * Unlike getWQJunctionsInExtent, nothing here says the list is limited to the extent.
     */
    public List<SubDomainJunction> getJunctionsList();
}
