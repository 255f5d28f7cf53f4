package hec.wqenginecore.dispersion;

/**
 * Either vertical mixing calculated from density profiles
 * or an alternate method is used.
 */
public enum VerticalMixingType {

    /**
     * The toString labels are for display only. Code should compare the enum constants, not these
     * strings.
     */
    FROM_DENSITY_PROFILE("From Density Profile"),
    ALTERNATE_METHOD("Alternate Method");


    private String _name;

    private VerticalMixingType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }

}
