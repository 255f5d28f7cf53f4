/*
 * Keeps the run's constituents in a map keyed by id, in the order they were added. Lookups by id
 * return null for unknown ids. Simple is a basic advected, injectable constituent with a name and
 * unit.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.Constituent;
import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.metstation.MetStationSet;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The constituents of the run, by id.
 */
public class ExampleConstituents implements ConstituentSet
{
    /**
     * Insertion order drives getConstituentList; adding a constituent with an existing id replaces
     * it but keeps its first position.
     */
    private final Map<Integer, Constituent> _constituents = new LinkedHashMap<>();

    @Override public int size() { return _constituents.size(); }
    @Override public String getName() { return "Example constituents"; }
    @Override public String getDescription() { return "Water temperature and a tracer"; }
    /**
     * A live view of the map values, so later additions show up in it.
     */
    @Override public Collection<Constituent> getConstituentList() { return _constituents.values(); }
    @Override public void addConstituent(Constituent constituent) { _constituents.put(constituent.getId(), constituent); }
    @Override public Constituent getConstituent(Integer id) { return _constituents.get(id); }
    /**
     * Performs no checks and returns a result carrying only the set's name.
     */
    @Override public WQConsistencyCheck checkConsistency(MetStationSet stations) { return new WQConsistencyCheck(getName()); }
    @Override public boolean hasConstituent(Integer id) { return _constituents.containsKey(id); }

    /**
     * An advected constituent with a name and units.
     */
    public static class Simple implements Constituent
    {
        private final int _id;
        private final String _name;
        private final String _unit;

        public Simple(int id, String name, String unit)
        {
            _id = id;
            _name = name;
            _unit = unit;
        }

        @Override public int getId() { return _id; }
        @Override public String getName() { return _name; }
        @Override public String getDisplayName() { return _name; }
        @Override public String getUnit() { return _unit; }
        @Override public String getLibraryName() { return ""; }
        /**
         * Every Simple constituent reports a reference value of 0.0.
         */
        @Override public Double getReferenceValue() { return 0.0; }
        @Override public Boolean getIsAdvected() { return true; }
        /**
         * Reported as advected and injected but not evaporated.
         */
        @Override public Boolean getIsInjected() { return true; }
        @Override public Boolean getIsEvaporated() { return false; }
    }
}
