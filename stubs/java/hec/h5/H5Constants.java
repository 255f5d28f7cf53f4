package hec.h5;

/**
 * Stand-in for the HEC HDF5 wrapper's constants class, which is not served by any registry; only
 * its exception is used here.
 */
public class H5Constants
{
    /**
     * Thrown for a handle that is not open or a call the stand-in cannot carry out.
     */
    public static class H5InterfaceException extends Exception
    {
        public H5InterfaceException(String message)
        {
            super(message);
        }

        public H5InterfaceException(String message, Throwable cause)
        {
            super(message, cause);
        }
    }
}
