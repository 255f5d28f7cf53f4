package ncsa.hdf.hdf5lib;

/**
 * Stand-in for the HDF5 library's constants. The real class is served as
 * org.hdfgroup:hdf-java:2.6.1, but its static initialiser loads the native libjhdf5, which no
 * registry serves for Linux, so it cannot load here. These are the four constants WQIO reads; the
 * hec.h5 stand-in tells its data types apart by them.
 */
public class HDF5Constants
{
    /**
     * These are fixed numbers here, while the real class gets each value from the native HDF5
     * library when it loads.
     */
    public static final int H5F_ACC_TRUNC = 2;
    public static final int H5T_NATIVE_INT = 11;
    public static final int H5T_NATIVE_FLOAT = 12;
    public static final int H5T_NATIVE_DOUBLE = 13;
}
