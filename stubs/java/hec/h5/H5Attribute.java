package hec.h5;

/**
 * Stand-in for the HEC HDF5 wrapper's attribute calls, which are not served by any registry. An
 * attribute belongs to a file, group or dataset of the in-memory tree; its value is stored there
 * when written. Sizes and counts are taken from the value itself.
 */
public class H5Attribute
{
    /**
     * @param locId a file, group or dataset handle
     */
    public static int create_string(int locId, String name, int count, int length) throws H5Constants.H5InterfaceException
    {
        return create(locId, name, 0, count);
    }

    public static int create(int locId, String name, int dataTypeId, int count) throws H5Constants.H5InterfaceException
    {
        return H5Tree.open(new H5Tree.Attribute(H5Tree.get(locId, H5Tree.Node.class), name));
    }

    public static void write_scalar(int attrId, String value) throws H5Constants.H5InterfaceException
    {
        write(attrId, value);
    }

    /**
     * @param charset the value is kept as a Java string, which jhdf writes in UTF-8
     */
    public static void write_scalar(int attrId, String value, String charset) throws H5Constants.H5InterfaceException
    {
        write(attrId, value);
    }

    public static void write_scalar(int attrId, double value) throws H5Constants.H5InterfaceException
    {
        write(attrId, value);
    }

    public static void write_scalar(int attrId, int value) throws H5Constants.H5InterfaceException
    {
        write(attrId, value);
    }

    public static void close(int attrId) throws H5Constants.H5InterfaceException
    {
        H5Tree.close(attrId, H5Tree.Attribute.class);
    }

    private static void write(int attrId, Object value) throws H5Constants.H5InterfaceException
    {
        H5Tree.Attribute attribute = H5Tree.get(attrId, H5Tree.Attribute.class);
        attribute._holder._attributes.put(attribute._name, value);
    }
}
