/*
 * Checks that stability and wind dispersion defaults built for unit system 1 are rescaled by
 * length, while the system 0 values and the dimensionless coefficients stay as they are.
 */
package hec.wqenginecore.dispersion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DispersionDefaultsTest
{
    /**
     * Feet in one meter. Each default is divided or multiplied by this once per length dimension
     * it carries.
     */
    private static final double FT_PER_M = 1 / 0.3048;

    @Test
    void englishDefaultsScaleByLength()
    {
        StabilityDispersionData stability = new StabilityDispersionData(1);
        assertEquals(2.0e-7 / FT_PER_M, stability.getEcrit(), 1e-15);
        assertEquals(3.0e-6 * FT_PER_M * FT_PER_M, stability.getA1(), 1e-15);
        assertEquals(0.7, stability.getA3());
        // Unit system 0 keeps the unscaled default.
        assertEquals(2.0e-7, new StabilityDispersionData(0).getEcrit());

        WindDispersionData wind = new WindDispersionData(1);
        assertEquals(1.0e-6 * FT_PER_M * FT_PER_M, wind.getDzmin(), 1e-15);
        assertEquals(1.0e-5 * FT_PER_M, wind.getA1(), 1e-15);
        assertEquals(4.6, wind.getA2());
        assertEquals(Double.NEGATIVE_INFINITY, wind.getDzmax());
    }
}
