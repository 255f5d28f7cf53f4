/*
 * Holds dispersion settings for the whole run. The object is its own reach settings, with a single
 * dispersion type, value-by-reach type, global value and per-reach value list. It also holds a map
 * of vertical mixing settings, one per reservoir ref. Reservoirs not given mixing through
 * setReservoirMixing return null from getReservoirSettings.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.dispersion.AlternateMixingMethod;
import hec.wqenginecore.dispersion.DispersionCoefSettings;
import hec.wqenginecore.dispersion.ReachDispersionSettings;
import hec.wqenginecore.dispersion.ReachDispersionType;
import hec.wqenginecore.dispersion.ReachDispersionValues;
import hec.wqenginecore.dispersion.ReservoirDispersionSettings;
import hec.wqenginecore.dispersion.StabilityDispersionData;
import hec.wqenginecore.dispersion.ValueByReachType;
import hec.wqenginecore.dispersion.VerticalMixingType;
import hec.wqenginecore.dispersion.WindDispersionData;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispersion settings: one reach system setting (this object) and a vertical mixing setting per
 * reservoir.
 */
public class ExampleDispersion implements DispersionCoefSettings, ReachDispersionSettings
{
    /**
     * Keyed by SubDomainRef, so lookups depend on the ref's equals and hashCode.
     */
    private final Map<SubDomainRef, ReservoirDispersionSettings> _reservoirs = new HashMap<>();
    /**
     * Defaults until changed: GLOBAL type, CONSTANT by reach, a global value of 0.0 and an empty
     * reach list.
     */
    private ReachDispersionType _dispersionType = ReachDispersionType.GLOBAL;
    private ValueByReachType _valueByReachType = ValueByReachType.CONSTANT;
    private double _globalValue;
    private List<ReachDispersionValues> _reachValues = new ArrayList<>();

    /** Gives the reservoir an alternate mixing method with the unit system's default data. */
    public void setReservoirMixing(SubDomainRef reservoir, AlternateMixingMethod method, int unitSystem)
    {
        // A second call for the same reservoir replaces its earlier setting, along with its
        // stability and wind data.
        _reservoirs.put(reservoir, new ReservoirMixing(method, unitSystem));
    }

    /**
     * Fixed id 1.
     */
    @Override public int getId() { return 1; }
    @Override public WQConsistencyCheck checkConsistency(Geometry geometry) { return new WQConsistencyCheck(getName()); }
    @Override public String getName() { return "Example dispersion"; }
    @Override public String getDescription() { return getName(); }
    /**
     * Returns this object, so changes made through the reach settings change this instance.
     */
    @Override public ReachDispersionSettings getReachSettings() { return this; }
    @Override public ReservoirDispersionSettings getReservoirSettings(SubDomainRef subDomain) { return _reservoirs.get(subDomain); }

    @Override public void setDispersionType(ReachDispersionType dispersionType) { _dispersionType = dispersionType; }
    @Override public void setValueByReachType(ValueByReachType valueByReachType) { _valueByReachType = valueByReachType; }
    @Override public void setGlobalValue(double globalValue) { _globalValue = globalValue; }
    /**
     * Stores the given list itself, not a copy.
     */
    @Override public void setReachValues(List<ReachDispersionValues> reachValues) { _reachValues = reachValues; }
    @Override public ReachDispersionType getDispersionType() { return _dispersionType; }
    @Override public ValueByReachType getValueByReachType() { return _valueByReachType; }
    @Override public double getGlobalValue() { return _globalValue; }
    @Override public List<ReachDispersionValues> getReachValues() { return _reachValues; }

    /**
     * Settings for one reservoir that start with the alternate-method mixing type. The mixing type
     * and method can be changed later.
     */
    private static class ReservoirMixing implements ReservoirDispersionSettings
    {
        /**
         * Stability and wind data are built once from the unit system and cannot be replaced.
         */
        private final StabilityDispersionData _stability;
        private final WindDispersionData _wind;
        private VerticalMixingType _verticalMixingType = VerticalMixingType.ALTERNATE_METHOD;
        private AlternateMixingMethod _method;

        ReservoirMixing(AlternateMixingMethod method, int unitSystem)
        {
            _method = method;
            _stability = new StabilityDispersionData(unitSystem);
            _wind = new WindDispersionData(unitSystem);
        }

        @Override public VerticalMixingType getVerticalMixingType() { return _verticalMixingType; }
        @Override public AlternateMixingMethod getAlternateMixingMethod() { return _method; }
        @Override public StabilityDispersionData getStabilityData() { return _stability; }
        @Override public WindDispersionData getWindData() { return _wind; }
        @Override public void setVerticalMixingType(VerticalMixingType verticalMixingType) { _verticalMixingType = verticalMixingType; }
        @Override public void setAlternateMixingMethod(AlternateMixingMethod alternateMixingMethod) { _method = alternateMixingMethod; }
    }
}
