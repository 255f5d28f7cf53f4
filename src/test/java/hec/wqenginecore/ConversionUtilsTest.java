/*
 * Checks the static unit conversions that met inputs pass through: in-place array conversions,
 * humidity to vapour pressure in millibars, and solar radiation from time and place. Expected
 * values are built from the same arithmetic the comments trace. The missing marker must come
 * through each array conversion unchanged.
 */
package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.UnitsConversionException;
import hec.heclib.util.HecTime;

import org.junit.jupiter.api.Test;

class ConversionUtilsTest
{
    /**
     * The missing marker, which the array conversions are expected to leave as it is.
     */
    private static final double MISSING = -Float.MAX_VALUE;

    @Test
    void metValuesConvertToEngineUnitsAndMissingValuesStay() throws Exception
    {
        double[] radiation = {100, MISSING};
        ConversionUtils.convertCalPerCm2PerDayToWattPerM2(radiation);
        // 100 cal/cm2/day times 4.1868 J per cal and 10000 cm2 per m2, over 86400 s per day, is
        // about 48.46 W/m2.
        assertArrayEquals(new double[] {100 * 4.1868 * 10000 / 86400, MISSING}, radiation, 1e-9);

        double[] energy = {1, Double.NaN};
        ConversionUtils.convertMJPerM2PerDayToWPerM2(energy);
        // 1 MJ/m2/day is 1e6 J over 86400 s, about 11.57 W/m2; the NaN entry must stay NaN.
        assertEquals(1e6 / 86400, energy[0], 1e-9);
        assertTrue(Double.isNaN(energy[1]));

        double[] wind = {10};
        ConversionUtils.knotsToMetersPerSecond(wind);
        assertEquals(5.1444, wind[0], 1e-4);
        // Reset to 10 because the knots conversion changed the array in place.
        wind[0] = 10;
        ConversionUtils.mphToMetersPerSecond(wind);
        assertEquals(4.4704, wind[0], 1e-9);

        double[] pressure = {101.325, MISSING};
        ConversionUtils.convertKPaToAtm(pressure);
        assertArrayEquals(new double[] {1.0, MISSING}, pressure, 1e-6);
        double[] pascals = {202650};
        ConversionUtils.convertPaToAtm(pascals);
        assertEquals(2.0, pascals[0], 1e-6);

        assertEquals(1.0, ConversionUtils.elevationToPressureAtm(0), 1e-6);
        // At 1000 m the pressure must come out near 89875 Pa, within 1 Pa, while a missing
        // elevation gives back the missing marker.
        assertEquals(89875, ConversionUtils.elevationToPressurePa(1000), 1);
        assertEquals(MISSING, ConversionUtils.elevationToPressurePa(MISSING));
    }

    @Test
    void humidityBecomesVapourPressure() throws Exception
    {
        // Saturation vapour pressure at 20 deg C: 7.5 × 20 / 257.3 ≈ 0.583, 10^0.583 ≈ 3.83, times
        // 6.11 ≈ 23.4 mb; 50 % humidity then gives half of it.
        double esat20 = 6.11 * Math.pow(10.0, 7.5 * 20 / (237.3 + 20));
        assertEquals(esat20 / 2, ConversionUtils.rhAndTempToMb(50, 20, "%"), 1e-9);
        assertEquals(esat20 / 2, ConversionUtils.rhAndTempToMb(50, 20, "Relative Humidity"), 1e-9);
        // A wet bulb at the air temperature means saturated air.
        assertEquals(esat20, ConversionUtils.rhAndTempToMb(20, 20, "Wetbulb deg C"), 1e-9);
        // A unit outside the handled set throws rather than passing the value through.
        assertThrows(UnitsConversionException.class, () -> ConversionUtils.rhAndTempToMb(50, 20, "g/kg"));

        double[] dewPoint = {0, 20};
        ConversionUtils.airTempToSatVapPresMb(dewPoint);
        // At 0 deg C the exponent is zero, so the result is 6.11 exactly.
        assertArrayEquals(new double[] {6.11, esat20}, dewPoint, 1e-9);

        double[] varying = {50, 100, MISSING};
        ConversionUtils.convertRHandTempToMb(varying, false, new double[] {20, 20, 20}, false, "%");
        assertArrayEquals(new double[] {esat20 / 2, esat20, MISSING}, varying, 1e-9);

        double[] constantHumidity = {50, 50};
        // With humidity flagged constant, its first value is paired with each temperature, so the
        // results are half of 23.4 and half of 6.11.
        ConversionUtils.convertRHandTempToMb(constantHumidity, true, new double[] {20, 0}, false, "%");
        assertArrayEquals(new double[] {esat20 / 2, 6.11 / 2}, constantHumidity, 1e-9);

        double[] constantAirT = {50, 100};
        // With air temperature flagged constant, its single value serves every humidity entry.
        ConversionUtils.convertRHandTempToMb(constantAirT, false, new double[] {20}, true, "%");
        assertArrayEquals(new double[] {esat20 / 2, esat20}, constantAirT, 1e-9);
    }

    @Test
    void solarRadiationFollowsTheSun() throws Exception
    {
        double noon = ConversionUtils.computeSolarRaditation(new HecTime("21JUN2020 1200"), 38.5, -121.5, -120, 0, 10, 0);
        // Only the last argument changes, from 0 to 1, and the overcast result must be under half
        // the clear one.
        double cloudyNoon = ConversionUtils.computeSolarRaditation(new HecTime("21JUN2020 1200"), 38.5, -121.5, -120, 0, 10, 1);
        double winterNoon = ConversionUtils.computeSolarRaditation(new HecTime("21DEC2020 1200"), 38.5, -121.5, -120, 0, 10, 0);
        // 1361 W/m2 is about the solar constant, so a clear summer noon must fall between 900 and
        // that flux.
        assertTrue(noon > 900 && noon < 1361, "clear summer noon: " + noon);
        assertTrue(cloudyNoon < noon / 2, "overcast: " + cloudyNoon);
        assertTrue(winterNoon > 0 && winterNoon < noon, "winter noon: " + winterNoon);
        // Midnight gives exactly zero, not a small positive value.
        assertEquals(0, ConversionUtils.computeSolarRaditation(new HecTime("21JUN2020 2400"), 38.5, -121.5, -120, 0, 10, 0));
        // Polar night: no sunrise to compute.
        assertThrows(UnitsConversionException.class,
                () -> ConversionUtils.computeSolarRaditation(new HecTime("21DEC2020 1200"), 80, 0, 0, 0, 10, 0));
    }
}
