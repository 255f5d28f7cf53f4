/*
 * Declares a named collection of boundary conditions that callers can look up by boundary
 * reference, by constituent id, by both together, or through the Constituent and SubDomainBoundary
 * objects themselves, and can extend or shrink in bulk with whole collections.
 */
package hec.wqenginecore;

import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;

import java.util.Collection;
import java.util.Set;

public interface BoundaryConditionSet
{

    public String getName();

    public String getDescription();

    public Set<Integer> getConstituentIds();

    public Collection<BoundaryCondition> getBoundaryConditions(SubDomainBoundaryRef ref);
    
    public Collection<BoundaryCondition> getBoundaryConditions(int constituentId);
    
    /**
     * Combines both keys of the lookups above to name a single condition rather than a collection.
     */
    public BoundaryCondition getBoundaryCondition(int constituentId, SubDomainBoundaryRef ref);
    
    public Collection<BoundaryCondition> getBoundaryConditions();
    
    public Collection<BoundaryCondition> getBoundaryConditions(SubDomainBoundary boundary);
    
    public Collection<BoundaryCondition> getBoundaryConditions(Constituent constituent);
    
    public BoundaryCondition getBoundaryCondition(Constituent constituent, SubDomainBoundary boundary);

    /**
     * Takes the same arguments as getBoundaryCondition(Constituent, SubDomainBoundary) but is
     * declared separately for the river-inflow case.
     */
    public BoundaryCondition getRiverInflowBoundaryCondition(Constituent constituent, SubDomainBoundary boundary);

    public void addBoundaryConditions(Collection<BoundaryCondition> boundaryConditions);
    
    public void removeBoundaryConditions(Collection<BoundaryCondition> boundaryConditions);
    
    /**
     * Takes the geometry and constituent set that the stored conditions are checked against, and
     * reports the outcome as a WQConsistencyCheck.
     */
    WQConsistencyCheck checkConsistency(Geometry geometry, ConstituentSet consSet);

}
