package hec.wqenginecore.dispersion;

import java.util.List;

/**
 * Applies to all reach sub-domains.  Includes the reach dispersion type (either
 * Global or ByReach) and for Global dispersion type, a single value of
 * dispersion, while for ByReach, either constant or linearly interpolated
 * values applied to each reach individually.
 */
public interface ReachDispersionSettings {

    /**
     * Set the reach dispersion type.  Either Global or ByReach.
     * @param dispersionType
     */
    public void setDispersionType(ReachDispersionType dispersionType);

    /**
     * Set the value by reach type.  Either constant or linearly interpolated.
     * @param valueByReachType
     */
    public void setValueByReachType(ValueByReachType valueByReachType);

    /**
     * Set a global value for all reaches of the system.
     * @param globalValue
     */
    public void setGlobalValue(double globalValue);

    /**
     * Set reach-specific values.  Each reach may be constant value or interpolated.
     * @param reachValues
     */
    public void setReachValues(List<ReachDispersionValues> reachValues);

    /**
     * Get the reach dispersion type.  Either Global or ByReach.
     * @return
     */
    public ReachDispersionType getDispersionType();

    /**
     * Get the value by reach type. Either Constant or Linearly interpolated.
     * @return
     */
    public ValueByReachType getValueByReachType();

    /**
     * Get a global single value for use in all reaches.
     * @return
     */
    public double getGlobalValue();

    /**
     * Get a list of dispersion values, one for each user-specified reach in the system.
     * How these values are used is governed by ReachDispersionType and ValueByReachType,
     * as described in other methods. A single ReachDispersionValues object holds both
     * a constant value (used when ValueByReachType is constant) as well as upper and lower
     * end points (used when ValueByReachType is linearly interpolated).
     * @return
     */
    public List<ReachDispersionValues> getReachValues();

}
