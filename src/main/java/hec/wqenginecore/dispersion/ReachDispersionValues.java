package hec.wqenginecore.dispersion;

/**
 * Plain value holder for one reach. Both the constant and the lower and upper end values are
 * always stored, and which of them applies is decided by ValueByReachType rather than by this
 * class. Fields default to zero until they are set.
 */
public class ReachDispersionValues {

    /**
     * This is matched against reach ids in the geometry, so it must hold a real reach id for the
     * values to take effect.
     */
    private int _reachId;
    private double _constant;
    private double _lowerEnd;
    private double _upperEnd;

    /**
     * Get the unique id of the reach associated with these values.
     * @return
     */
    public int getReachId() {
        return _reachId;
    }

    public void setReachId(int reachId) {
        _reachId = reachId;
    }

    /**
     * Get a constant dispersion value for all times.  This value may not be used
     * if a reach has ValueByReachType as LINEAR_INTERP.
     * @return
     */
    public double getConstant() {
        return _constant;
    }

    public void setConstant(double constant) {
        _constant = constant;
    }

    /**
     * Get the low flow end value for linearly interpolated dispersion values.
     * @return
     */
    public double getLowerEnd() {
        return _lowerEnd;
    }

    public void setLowerEnd(double lowerEnd) {
        _lowerEnd = lowerEnd;
    }

    /**
     * Get the upper flow end value for linearly interpolated dispersion values.
     * @return
     */
    public double getUpperEnd() {
        return _upperEnd;
    }

    public void setUpperEnd(double upperEnd) {
        _upperEnd = upperEnd;
    }
}
