/*
 * Stores initial values in two nested maps. Reservoir profiles run from reservoir ref to elevation
 * to constituent id. Reach values run from boundary ref to constituent id. Both setters also
 * record the constituent id in a sorted set. Both interpolation types are reported as linear. The
 * getCondition methods return null for missing keys. The getConditions methods assume the keys
 * exist.
 */
package hec.wqenginecore.example;

import hec.model.RunTimeWindow;
import hec.wqenginecore.BoundaryConditionSet;
import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.DataProvider;
import hec.wqenginecore.InitialCondition;
import hec.wqenginecore.InitialConditionSet;
import hec.wqenginecore.InterpolationType;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Initial values: reservoir profiles by elevation, and reach values at boundaries. Both are
 * interpolated linearly.
 */
public class ExampleInitialConditions implements InitialConditionSet
{
    /**
     * Elevations are held in a TreeMap, so each reservoir's levels come back in ascending order.
     */
    private final Map<SubDomainRef, Map<Double, Map<Integer, InitialCondition>>> _profiles = new LinkedHashMap<>();
    private final Map<SubDomainBoundaryRef, Map<Integer, InitialCondition>> _atBoundaries = new LinkedHashMap<>();
    /**
     * Sorted union of constituent ids from both setters; ids are never removed.
     */
    private final Set<Integer> _constituentIds = new TreeSet<>();

    public void setProfileValue(SubDomainRef reservoir, double elevation, int constituentId, Double value)
    {
        // Setting the same reservoir, elevation and constituent again replaces the earlier value;
        // the value may be null.
        _profiles.computeIfAbsent(reservoir, r -> new TreeMap<>()).computeIfAbsent(elevation, e -> new LinkedHashMap<>())
                .put(constituentId, new Value(constituentId, value));
        _constituentIds.add(constituentId);
    }

    public void setBoundaryValue(SubDomainBoundaryRef boundary, int constituentId, Double value)
    {
        // Setting the same boundary and constituent again replaces the earlier value.
        _atBoundaries.computeIfAbsent(boundary, b -> new LinkedHashMap<>()).put(constituentId, new Value(constituentId, value));
        _constituentIds.add(constituentId);
    }

    @Override public String getName() { return "Example initial conditions"; }
    @Override public String getDescription() { return getName(); }
    @Override public Set<Integer> getConstituentIds() { return _constituentIds; }
    @Override public InterpolationType getReservoirInterpolationType() { return InterpolationType.LINEAR; }
    @Override public InterpolationType getReachInterpolationType() { return InterpolationType.LINEAR; }
    @Override public Set<Double> getDepths(SubDomain s) { return getDepths(s.getRef()); }

    @Override
    public Set<Double> getDepths(SubDomainRef sr)
    {
        // Returns null for a reservoir with no profile; otherwise a live view of its elevations in
        // ascending order.
        return _profiles.containsKey(sr) ? _profiles.get(sr).keySet() : null;
    }

    @Override
    public Collection<InitialCondition> getConditions(SubDomainRef sr, Double depth)
    {
        // Throws NullPointerException if the reservoir or elevation was never set.
        return _profiles.get(sr).get(depth).values();
    }

    @Override
    public Collection<InitialCondition> getConditions(SubDomainBoundaryRef ref)
    {
        // Throws NullPointerException for a boundary that was never set.
        return _atBoundaries.get(ref).values();
    }

    @Override
    public InitialCondition getCondition(SubDomainRef sr, Double depth, int consituentId)
    {
        // Missing reservoir, elevation or constituent each fall through to null.
        return _profiles.getOrDefault(sr, Map.of()).getOrDefault(depth, Map.of()).get(consituentId);
    }

    @Override
    public InitialCondition getCondition(SubDomainBoundaryRef ref, int consituentId)
    {
        return _atBoundaries.getOrDefault(ref, Map.of()).get(consituentId);
    }

    @Override public Set<SubDomainRef> getSubDomainRefs() { return _profiles.keySet(); }
    @Override public Set<SubDomainBoundaryRef> getSubDomainBoundaryRefs() { return _atBoundaries.keySet(); }

    @Override
    public WQConsistencyCheck checkConsistency(Geometry geometry, ConstituentSet constituentSet, boolean fullRemap,
            BoundaryConditionSet boundaryConditionSet, DataProvider provider, RunTimeWindow window)
    {
        // Performs no checks and returns a result carrying only the set's name.
        return new WQConsistencyCheck(getName());
    }

    /**
     * Immutable pairing of a constituent id with its value.
     */
    private record Value(int constituentId, Double override) implements InitialCondition
    {
        @Override public int getConstituentId() { return constituentId; }
        @Override public Double getOverride() { return override; }
    }
}
