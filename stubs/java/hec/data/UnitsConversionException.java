package hec.data;

/**
 * Stand-in for the units library's conversion exception, which is not served by any registry.
 * Thrown when values cannot be converted between two units.
 */
public class UnitsConversionException extends Exception
{
    public UnitsConversionException(String message)
    {
        super(message);
    }
}
