package hec.h5;

/**
 * Stand-in for the HEC HDF5 wrapper's group calls, which are not served by any registry: a group
 * in the in-memory tree that H5File.close writes out.
 */
public class H5Group
{
    /**
     * @param locId a file or group handle
     * @return the new group's handle
     */
    public static int create(int locId, String name) throws H5Constants.H5InterfaceException
    {
        H5Tree.Group group = new H5Tree.Group();
        H5Tree.get(locId, H5Tree.Group.class)._children.put(name, group);
        return H5Tree.open(group);
    }

    /**
     * Releases the handle; the group stays in the tree.
     */
    public static void close(int groupId) throws H5Constants.H5InterfaceException
    {
        H5Tree.close(groupId, H5Tree.Group.class);
    }
}
