/*
 * Holds boundary concentration settings as a flat list of conditions, each pairing a boundary ref
 * and a constituent id with its data sources. Each lookup, by boundary, by constituent, or by
 * both, filters that list in insertion order. The overloads that take objects turn them into a ref
 * or an id and reuse the id-based lookups. The consistency check reports nothing beyond the set's
 * name.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.BoundaryCondition;
import hec.wqenginecore.BoundaryConditionSet;
import hec.wqenginecore.Constituent;
import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Boundary concentrations: one data source per constituent and boundary.
 */
public class ExampleBoundaryConditions implements BoundaryConditionSet
{
    /**
     * Insertion order is kept and duplicates are allowed; two conditions for the same boundary and
     * constituent can coexist, and single lookups return the one added first.
     */
    private final List<BoundaryCondition> _conditions = new ArrayList<>();

    /**
     * Each added condition starts with that data source as its only source and as the selected
     * one.
     */
    public void add(SubDomainBoundaryRef boundary, int constituentId, Data data)
    {
        _conditions.add(new Condition(boundary, constituentId, data));
    }

    @Override public String getName() { return "Example boundary conditions"; }
    @Override public String getDescription() { return getName(); }

    @Override
    public Set<Integer> getConstituentIds()
    {
        // Collected into a TreeSet, so ids come back sorted and without repeats.
        return _conditions.stream().map(BoundaryCondition::getConstituentId).collect(Collectors.toCollection(TreeSet::new));
    }

    @Override
    public Collection<BoundaryCondition> getBoundaryConditions(SubDomainBoundaryRef ref)
    {
        // Matching relies on the ref's equals; a ref type that does not override it matches only
        // the very same instance.
        return _conditions.stream().filter(c -> c.getBoundaryRef().equals(ref)).collect(Collectors.toList());
    }

    @Override
    public Collection<BoundaryCondition> getBoundaryConditions(int constituentId)
    {
        return _conditions.stream().filter(c -> c.getConstituentId() == constituentId).collect(Collectors.toList());
    }

    @Override
    public BoundaryCondition getBoundaryCondition(int constituentId, SubDomainBoundaryRef ref)
    {
        // Returns the earliest-added match, or null when that boundary has no condition for the
        // constituent.
        return getBoundaryConditions(ref).stream().filter(c -> c.getConstituentId() == constituentId).findFirst().orElse(null);
    }

    /**
     * Returns the backing list itself, so changes made by the caller change this set.
     */
    @Override public Collection<BoundaryCondition> getBoundaryConditions() { return _conditions; }
    @Override public Collection<BoundaryCondition> getBoundaryConditions(SubDomainBoundary boundary) { return getBoundaryConditions(boundary.getRef()); }
    @Override public Collection<BoundaryCondition> getBoundaryConditions(Constituent constituent) { return getBoundaryConditions(constituent.getId()); }

    @Override
    public BoundaryCondition getBoundaryCondition(Constituent constituent, SubDomainBoundary boundary)
    {
        return getBoundaryCondition(constituent.getId(), boundary.getRef());
    }

    @Override
    public BoundaryCondition getRiverInflowBoundaryCondition(Constituent constituent, SubDomainBoundary boundary)
    {
        // Returns null for any boundary that is not an inflow, even if a condition exists for it.
        return boundary.isInflow() ? getBoundaryCondition(constituent, boundary) : null;
    }

    @Override public void addBoundaryConditions(Collection<BoundaryCondition> boundaryConditions) { _conditions.addAll(boundaryConditions); }
    /**
     * Condition does not override equals, so only the same condition instances are removed.
     */
    @Override public void removeBoundaryConditions(Collection<BoundaryCondition> boundaryConditions) { _conditions.removeAll(boundaryConditions); }

    @Override
    public WQConsistencyCheck checkConsistency(Geometry geometry, ConstituentSet consSet)
    {
        return new WQConsistencyCheck(getName());
    }

    /**
     * Mutable record of one boundary concentration; the data-source list, the selected source and
     * the setting string can each be replaced on their own.
     */
    private static class Condition implements BoundaryCondition
    {
        private final SubDomainBoundaryRef _boundary;
        private final int _constituentId;
        private List<Data> _dataSources;
        private Data _selected;
        private String _setting;

        Condition(SubDomainBoundaryRef boundary, int constituentId, Data data)
        {
            _boundary = boundary;
            _constituentId = constituentId;
            // Wrapped in an ArrayList so the list can be changed later; List.of throws
            // NullPointerException if data is null.
            _dataSources = new ArrayList<>(List.of(data));
            _selected = data;
            // The setting starts as the data source's name.
            _setting = data.getName();
        }

        @Override public SubDomainBoundaryRef getBoundaryRef() { return _boundary; }
        @Override public int getConstituentId() { return _constituentId; }
        @Override public List<Data> getDataSources() { return _dataSources; }
        /**
         * Replacing the list does not change the selected source or the setting.
         */
        @Override public void setDataSources(List<Data> list) { _dataSources = list; }
        /**
         * Gives one unit string per data source, in list order.
         */
        @Override public String[] getUnits() { return _dataSources.stream().map(Data::getUnits).toArray(String[]::new); }
        @Override public Data getSelectedDataSource() { return _selected; }
        @Override public void setSelectedDataSource(Data obj) { _selected = obj; }
        @Override public String getSelectedDataSourceSetting() { return _setting; }
        @Override public void setSelectedDataSourceSetting(String setting) { _setting = setting; }
        @Override public String getSelectedDataUnits() { return _selected.getUnits(); }
    }
}
