/*
 * Stores parameter values and integer options, each either global or for one region, and answers
 * lookups by id alone or by id and region. Setting a value or option again for the same id and
 * scope replaces the earlier one. The id getters merge every scope into one sorted set. The single
 * and collection getters each read one scope, with no fallback from a region to the global
 * setting.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.ParameterOptionSetting;
import hec.wqenginecore.ParameterSet;
import hec.wqenginecore.ParameterSetting;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.RegionRef;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Parameter values and options, global or for one region.
 */
public class ExampleParameters implements ParameterSet
{
    /**
     * Global settings by id, in the order first set.
     */
    private final Map<Integer, ParameterSetting> _global = new LinkedHashMap<>();
    /**
     * Each region gets its own id map on first use; region refs are matched through their equals
     * and hashCode.
     */
    private final Map<RegionRef, Map<Integer, ParameterSetting>> _byRegion = new HashMap<>();
    private final Map<Integer, ParameterOptionSetting> _globalOptions = new LinkedHashMap<>();
    private final Map<RegionRef, Map<Integer, ParameterOptionSetting>> _optionsByRegion = new HashMap<>();

    /** @param region null for the global setting */
    public void setValue(int parameterId, RegionRef region, Double value, Double theta)
    {
        // Value or theta may be null, as theta is for the region in ExampleModel. A null region
        // writes the global map. Otherwise the region's map is created on first use, and a later
        // call with the same id replaces the setting.
        ParameterSetting setting = new Value(parameterId, value, theta);
        (region == null ? _global : _byRegion.computeIfAbsent(region, r -> new LinkedHashMap<>())).put(parameterId, setting);
    }

    /** @param region null for the global setting */
    public void setOption(int optionId, RegionRef region, int option)
    {
        // Same scoping as setValue: a null region writes the global options.
        ParameterOptionSetting setting = new Option(optionId, option);
        (region == null ? _globalOptions : _optionsByRegion.computeIfAbsent(region, r -> new LinkedHashMap<>())).put(optionId, setting);
    }

    @Override public String getName() { return "Example parameters"; }
    @Override public String getDescription() { return getName(); }

    @Override
    public WQConsistencyCheck checkConsistency(Geometry wqGeometry, ConstituentSet constituentSet)
    {
        return new WQConsistencyCheck(getName());
    }

    @Override
    public Set<Integer> getParameterIds()
    {
        // The TreeSet sorts the ids and drops repeats, so an id set both globally and for a
        // region, like 101 in ExampleModel, appears once.
        Set<Integer> ids = new TreeSet<>(_global.keySet());
        _byRegion.values().forEach(m -> ids.addAll(m.keySet()));
        return ids;
    }

    @Override
    public Set<Integer> getParameterOptionIds()
    {
        Set<Integer> ids = new TreeSet<>(_globalOptions.keySet());
        _optionsByRegion.values().forEach(m -> ids.addAll(m.keySet()));
        return ids;
    }

    /**
     * Global scope only, so an id set only for a region gives null here.
     */
    @Override public ParameterSetting getParameterSetting(int id) { return _global.get(id); }
    @Override public Collection<? extends ParameterSetting> getParameterSettings() { return _global.values(); }
    @Override public ParameterOptionSetting getParameterOptionSetting(int id) { return _globalOptions.get(id); }
    @Override public Collection<? extends ParameterOptionSetting> getParameterOptionSettings() { return _globalOptions.values(); }

    @Override
    public ParameterSetting getParameterSetting(int id, RegionRef region)
    {
        // An empty map stands in for a region without settings, so an unknown region gives null
        // instead of throwing.
        return _byRegion.getOrDefault(region, Map.of()).get(id);
    }

    @Override
    public Collection<? extends ParameterSetting> getParameterSettings(RegionRef region)
    {
        // An unknown region yields an empty list; a known one yields a live view of its settings.
        return _byRegion.containsKey(region) ? _byRegion.get(region).values() : List.of();
    }

    @Override
    public ParameterOptionSetting getParameterOptionSetting(int id, RegionRef region)
    {
        return _optionsByRegion.getOrDefault(region, Map.of()).get(id);
    }

    @Override
    public Collection<? extends ParameterOptionSetting> getParameterOptionSettings(RegionRef region)
    {
        return _optionsByRegion.containsKey(region) ? _optionsByRegion.get(region).values() : List.of();
    }

    /**
     * Records compare equal when parameter id, value and theta all match.
     */
    private record Value(int parameterId, Double value, Double theta) implements ParameterSetting
    {
        @Override public int getParameterId() { return parameterId; }
        @Override public Double getValue() { return value; }
        @Override public Double getTheta() { return theta; }
    }

    private record Option(int optionId, Integer option) implements ParameterOptionSetting
    {
        @Override public int getParameterOptionId() { return optionId; }
        /**
         * Option is boxed from the int given to setOption, so it is never null here.
         */
        @Override public Integer getOption() { return option; }
    }
}
