package rma.util;

/**
 * Stand-in for the RMA utility library's constants class, which is not served by any registry.
 * Tells real values from missing-data markers.
 */
public class RMAConst
{
    /**
     * @return false for NaN, infinities and markers at or below -Float.MAX_VALUE
     */
    public static boolean isValidValue(double value)
    {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value > -Float.MAX_VALUE;
    }

    /**
     * @return false for the missing marker Integer.MIN_VALUE
     */
    public static boolean isValidValue(int value)
    {
        return value != Integer.MIN_VALUE;
    }
}
