package hec.h5;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the HEC HDF5 wrapper's file calls, which are not served by any registry. create
 * makes (or empties) the file and opens an in-memory tree for it; close writes the whole tree to
 * the file with jhdf (io.jhdf:jhdf), so any HDF5 reader opens it.
 */
public class H5File
{
    /**
     * @param accessFlags the only mode used here is HDF5Constants.H5F_ACC_TRUNC, which this always
     *                    does
     * @return the file handle
     */
    public static int create(String fileName, int accessFlags) throws H5Constants.H5InterfaceException
    {
        Path path = Paths.get(fileName);
        try
        {
            Files.write(path, new byte[0]);
        }
        catch (IOException e)
        {
            throw new H5Constants.H5InterfaceException("Cannot create " + fileName, e);
        }
        return H5Tree.open(new H5Tree.FileNode(path));
    }

    public static void close(int fileId) throws H5Constants.H5InterfaceException
    {
        H5Tree.FileNode file = H5Tree.close(fileId, H5Tree.FileNode.class);
        try (WritableHdfFile out = HdfFile.write(file._path))
        {
            file.writeTo(out);
        }
        catch (RuntimeException e)
        {
            throw new H5Constants.H5InterfaceException("Cannot write " + file._path, e);
        }
    }
}
