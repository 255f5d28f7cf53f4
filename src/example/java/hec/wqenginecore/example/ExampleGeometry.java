/*
 * Describes the geometry with fixed lists of subdomains, boundaries and junctions, and treats all
 * of it as the active extent. Extent queries return the same lists, and updating the extent does
 * nothing. Lookups by id scan the lists. Lookups by ref are handed to the ref, and building a ref
 * asks the object for its own. The same object is the met assignment set: each subdomain is tied
 * to one station in one station set.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.Region;
import hec.wqenginecore.RegionSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.MetAssignmentSet;
import hec.wqenginecore.geometry.RegionRef;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainJunctionRef;
import hec.wqenginecore.geometry.SubDomainRef;
import hec.wqenginecore.metstation.MetStationSet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The whole geometry is the extent. It also assigns every subdomain to one met station.
 */
public class ExampleGeometry implements Geometry, MetAssignmentSet
{
    /**
     * Fixed id reported by getId.
     */
    public static final int ID = 1;

    private final List<SubDomain> _subDomains;
    private final List<SubDomainBoundary> _boundaries;
    private final List<SubDomainJunction> _junctions;
    private final RegionSet _regions;
    private final int _metStationSetId;
    private final int _metStationId;

    public ExampleGeometry(List<SubDomain> subDomains, List<SubDomainBoundary> boundaries,
            List<SubDomainJunction> junctions, RegionSet regions, int metStationSetId, int metStationId)
    {
        _subDomains = subDomains;
        _boundaries = boundaries;
        _junctions = junctions;
        _regions = regions;
        _metStationSetId = metStationSetId;
        _metStationId = metStationId;
    }

    @Override public int getId() { return ID; }
    @Override public List<SubDomainBoundary> getBoundariesList() { return _boundaries; }
    /**
     * The extent is the whole geometry, so these return the same lists as the full-list getters.
     */
    @Override public List<SubDomainBoundary> getBoundariesInExtent() { return _boundaries; }
    @Override public void updateBoundariesForExtent() { }
    @Override public List<SubDomain> getSubDomainList() { return _subDomains; }
    @Override public List<SubDomain> getSubDomainsInExtent() { return _subDomains; }
    @Override public List<SubDomainJunction> getWQJunctionsInExtent() { return _junctions; }
    @Override public List<SubDomainJunction> getJunctionsList() { return _junctions; }

    @Override
    public SubDomainJunction getWQJunction(int id)
    {
        // Linear scan; returns null when no junction has that id, and the first match if ids
        // repeat.
        return _junctions.stream().filter(j -> j.getId() == id).findFirst().orElse(null);
    }

    @Override
    public SubDomainBoundary getBoundary(int id)
    {
        return _boundaries.stream().filter(b -> b.getId() == id).findFirst().orElse(null);
    }

    @Override
    public SubDomain getSubDomain(int id)
    {
        return _subDomains.stream().filter(s -> s.getId() == id).findFirst().orElse(null);
    }

    /**
     * Uses the subdomain's equals, which is identity unless the subdomain type overrides it.
     */
    @Override public boolean isInExtent(SubDomain subDom) { return _subDomains.contains(subDom); }
    /**
     * The ref resolves itself against this geometry.
     */
    @Override public SubDomain getSubDomain(SubDomainRef subDomRef) { return subDomRef.getSubDomain(this); }
    @Override public SubDomainBoundary getBoundary(SubDomainBoundaryRef boundaryRef) { return boundaryRef.getBoundary(this); }
    /**
     * No boundaries are linked across the network.
     */
    @Override public List<SubDomainBoundary> getLinkedInNetworkBoundaries(SubDomainBoundary bc) { return List.of(); }
    @Override public SubDomainRef buildRef(SubDomain subDom) { return subDom.getRef(); }
    @Override public SubDomainBoundaryRef buildRef(SubDomainBoundary bc) { return bc.getRef(); }
    @Override public SubDomainJunctionRef buildRef(SubDomainJunction jnct) { return jnct.getRef(); }
    @Override public RegionRef buildRef(Region region) { return region.buildRef(); }
    @Override public RegionSet getRegionSet() { return _regions; }
    @Override public MetAssignmentSet getMetAssignmentSet() { return this; }

    @Override
    public WQConsistencyCheck checkConsistency(WQConsistencyCheck consistencyCheck, MetStationSet metStationSet)
    {
        // Returns the given check unchanged and adds nothing.
        return consistencyCheck;
    }

    /** Cells are counted from the upstream end of the reach; -1 off the reach. */
    @Override
    public int findCellForStreamStation(SubDomain subDom, double station)
    {
        // Only a null subdomain gives -1.
        if (subDom == null)
            return -1;
        // Stations decrease going downstream, so the distance from the top is the upstream station
        // minus this one.
        double fromTop = subDom.getUpstreamStation() - station;
        // Uses the first cell's length for every cell, and the cast truncates toward zero. For
        // example, an upstream station of 1000, a station of 850 and a 100 cell length give 150 /
        // 100 = 1.5, so cell 1.
        int cell = (int) (fromTop / subDom.getCellLength()[0]);
        // Clamped to 0 to numCells - 1, so a station above the top falls in cell 0 and one past
        // the bottom falls in the last cell.
        return Math.max(0, Math.min(subDom.getNumCells() - 1, cell));
    }

    /**
     * A single station set, the one given to the constructor.
     */
    @Override public Set<Integer> getStationSetIds() { return Set.of(_metStationSetId); }

    @Override
    public Integer getMetStationId(int stationSetId, SubDomainRef subDomainRef)
    {
        // Every subdomain maps to the same station in that set; any other set id gives null,
        // whatever the ref.
        return stationSetId == _metStationSetId ? _metStationId : null;
    }

    @Override
    public Set<? extends SubDomainRef> getSubDomainRefs(int stationSetId)
    {
        // An unknown set id gives an empty set.
        return stationSetId == _metStationSetId ? getSubDomainRefs() : Set.of();
    }

    @Override
    public Set<? extends SubDomainRef> getSubDomainRefs()
    {
        // A LinkedHashSet keeps the refs in subdomain order and drops refs that are equal.
        Set<SubDomainRef> refs = new LinkedHashSet<>();
        _subDomains.forEach(s -> refs.add(s.getRef()));
        return refs;
    }
}
