package hec.wqenginecore.dispersion;

/**
 * Vertical mixing of reservoirs.  Provides dispersion defaults.
 */
public interface ReservoirDispersionSettings {

    /**
     * Whether vertical mixing should be modeled from density profiles
     * or alternate method should be used.
     * @return
     */
    public VerticalMixingType getVerticalMixingType();

    /**
     * A set of numerical options for how vertical mixing will be applied.
     * @return
     */
    public AlternateMixingMethod getAlternateMixingMethod();

    /**
     * Stability dispersion data.
     * @return
     */
    public StabilityDispersionData getStabilityData();

    /**
     * Wind dispersion data.
     * @return
     */
    public WindDispersionData getWindData();

    /**
     * Setters exist only for the mixing type and the alternate method. Stability and wind data are
     * changed through the objects returned by their getters.
     */
    public void setVerticalMixingType(VerticalMixingType verticalMixingType);

    public void setAlternateMixingMethod(AlternateMixingMethod alternateMixingMethod);
}
