package hec.wqenginecore.dispersion;

/**
 * Whether to use a constant dispersion value per reach or a linearly interpolated value
 * based on values supplied for both the lower and upper end.
 */
public enum ValueByReachType {

    /**
     * The toString labels are for display only. The enum names are what identify the constant.
     */
    CONSTANT("Constant"),
    LINEAR_INTERP("Linearly Interpolated");


    private String _name;

    private ValueByReachType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }

}
