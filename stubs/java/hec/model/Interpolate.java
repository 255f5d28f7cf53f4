package hec.model;

/**
 * Stand-in for the HEC model library's interpolation helper, which is not served by any registry.
 */
public class Interpolate
{
    /**
     * Linear interpolation over the first n points of x (ascending) and y; a value outside the
     * range of x gets the end value of y.
     */
    public static double linearInterpolate(double[] x, double[] y, double value, int n)
    {
        if (value <= x[0])
            return y[0];
        for (int i = 1; i < n; i++)
        {
            if (value <= x[i])
                return y[i - 1] + (y[i] - y[i - 1]) * (value - x[i - 1]) / (x[i] - x[i - 1]);
        }
        return y[n - 1];
    }
}
