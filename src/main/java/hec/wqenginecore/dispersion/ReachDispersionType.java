package hec.wqenginecore.dispersion;

/**
 * Whether reach dispersion values apply globally to the system or by reach (specific to each reach)
 */
public enum ReachDispersionType {

    /**
     * The display strings returned by toString are kept separate from the constant names, so
     * changing a label does not change the enum name.
     */
    GLOBAL("Global"),
    BY_REACH("By Reach");


    private String _name;

    private ReachDispersionType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }

}
