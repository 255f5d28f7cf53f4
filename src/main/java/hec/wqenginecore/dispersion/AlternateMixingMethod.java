package hec.wqenginecore.dispersion;

/**
 * The alternate methods for vertical mixing in reservoirs. The id is the method id the engine
 * takes in jniSetResVertMixingMethod.
 */
public enum AlternateMixingMethod {

    /**
     * The ids reach the engine as methodId: STABILITY logs 1, WIND logs 2.
     */
    STABILITY(1),
    WIND(2);


    private final int _id;

    private AlternateMixingMethod(int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }

}
