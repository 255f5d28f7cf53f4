package hec.wqenginecore.geometry;

import java.util.Set;

/**
 * Assignments of SubDomains to Met Stations
 * A SubDomain can only be assigned to one Met Station within a MetStationSetId
 *
 */
public interface MetAssignmentSet {
    
    /**
     * 
     * @return the ids of the station sets
     */
    public Set<Integer> getStationSetIds();
    
    /**
     * Get the Met Station ID assigned to a Subdomain
     * within the specified station Set
     * @param stationSetId - station Set
     * @param subDomainRef - subDomain Ref
     * 
     * @return the Met Station ID
     */
    public Integer getMetStationId(int stationSetId, SubDomainRef subDomainRef);
    
    /**
     * Get the list of subdomains that are assigned for a given station set id
     * @param stationSetId - station Set
     * 
     * @return Set of SubDomainRefs
     */
    public Set<? extends SubDomainRef> getSubDomainRefs(int stationSetId);

    /**
     * Get the list of subdomains that are assigned for all station sets
     *
     * @return Set of SubDomainRefs
     */
    public Set<? extends SubDomainRef> getSubDomainRefs();
}
