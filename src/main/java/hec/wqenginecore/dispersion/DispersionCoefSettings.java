package hec.wqenginecore.dispersion;

import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomainRef;

/**
 * Settings set that groups one reach-system configuration with per-reservoir vertical mixing
 * configuration. Reservoir settings are looked up by sub-domain, while the reach settings are a
 * single object for the whole system.
 */
public interface DispersionCoefSettings {

    /**
     * Get the id
     * @return id
     */
    public int getId();

    /**
     * Does a consistency check on itself in consideration of the supplied geometry.
     * @param geometry
     * @return consistency check result
     */
    public WQConsistencyCheck checkConsistency(Geometry geometry);

    /**
     * Get the name
     * @return name
     */
    public String getName();

    /**
     * Get the description
     * @return description
     */
    public String getDescription();

    /**
     * Get settings which apply to a reach system.
     * @return settings
     */
    public ReachDispersionSettings getReachSettings();

    /**
     * Get settings which apply to a particular reservoir.
     * @return settings
     */
    public ReservoirDispersionSettings getReservoirSettings(SubDomainRef subDomain);

}
