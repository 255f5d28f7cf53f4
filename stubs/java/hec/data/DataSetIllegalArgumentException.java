package hec.data;

/**
 * Stand-in for the data library's illegal argument exception, which is not served by any
 * registry. Thrown by {@link Units} for a unit string it does not know.
 */
public class DataSetIllegalArgumentException extends Exception
{
    public DataSetIllegalArgumentException(String message)
    {
        super(message);
    }
}
