package hec.h5;

import ncsa.hdf.hdf5lib.HDF5Constants;

/**
 * Stand-in for the HEC HDF5 wrapper's dataset calls, which are not served by any registry.
 * Datasets live in the in-memory tree that H5File.close writes out; they start with nrows blank
 * rows and grow as writes arrive at later rows. 2-D datasets hold doubles, 1-D ones floats or
 * doubles as their type says, or strings. The chunking, element size and compression flags are
 * ignored.
 */
public class H5Dataset
{
    public static int create_2D_dataset(int locId, String name, int nrows, int ncols, int dataTypeId,
            boolean chunkInTime, int kindNbytes, boolean compressed) throws H5Constants.H5InterfaceException
    {
        return create(locId, name, new H5Tree.Dataset(nrows, () -> new double[ncols]));
    }

    public static int create_1D_dataset(int locId, String name, int nrows, int dataTypeId, int kindNbytes,
            boolean compressed) throws H5Constants.H5InterfaceException
    {
        Object blank = dataTypeId == HDF5Constants.H5T_NATIVE_FLOAT ? (Object) 0.0f : (Object) 0.0d;
        return create(locId, name, new H5Tree.Dataset(nrows, () -> blank));
    }

    public static int create_1D_dataset_string(int locId, String name, int nrows, int strLen, boolean compressed)
            throws H5Constants.H5InterfaceException
    {
        return create(locId, name, new H5Tree.Dataset(nrows, () -> ""));
    }

    /**
     * Copies ncols values of each of the nrows rows of vals into the dataset from startrow and
     * startcol on.
     */
    public static void write_2D_array_double(int dsId, int startrow, int startcol, int nrows, int ncols,
            double[][] vals) throws H5Constants.H5InterfaceException
    {
        H5Tree.Dataset dataset = H5Tree.get(dsId, H5Tree.Dataset.class);
        for (int i = 0; i < nrows; i++)
            System.arraycopy(vals[i], 0, (double[]) dataset.row(startrow + i), startcol, ncols);
    }

    public static void write_1D_array_double(int dsId, int startrow, int nrows, double[] vals)
            throws H5Constants.H5InterfaceException
    {
        H5Tree.Dataset dataset = H5Tree.get(dsId, H5Tree.Dataset.class);
        for (int i = 0; i < nrows; i++)
            dataset.set(startrow + i, vals[i]);
    }

    public static void write_1D_array(int dsId, int startrow, int nrows, float[] vals)
            throws H5Constants.H5InterfaceException
    {
        H5Tree.Dataset dataset = H5Tree.get(dsId, H5Tree.Dataset.class);
        for (int i = 0; i < nrows; i++)
            dataset.set(startrow + i, vals[i]);
    }

    public static void write_1D_array_string(int dsId, int startrow, int nrows, int strLen, String[] vals)
            throws H5Constants.H5InterfaceException
    {
        H5Tree.Dataset dataset = H5Tree.get(dsId, H5Tree.Dataset.class);
        for (int i = 0; i < nrows; i++)
            dataset.set(startrow + i, vals[i]);
    }

    /**
     * Releases the handle; the dataset stays in the tree.
     */
    public static void close(int dsId) throws H5Constants.H5InterfaceException
    {
        H5Tree.close(dsId, H5Tree.Dataset.class);
    }

    private static int create(int locId, String name, H5Tree.Dataset dataset) throws H5Constants.H5InterfaceException
    {
        H5Tree.get(locId, H5Tree.Group.class)._children.put(name, dataset);
        return H5Tree.open(dataset);
    }
}
