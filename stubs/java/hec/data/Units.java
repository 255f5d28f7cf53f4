package hec.data;

import java.util.HashMap;
import java.util.Map;

import rma.util.RMAConst;

/**
 * Stand-in for the units library's Units class, which is not served by any registry. It knows the
 * units this code and its inputs name (temperature, pressure, length, area, volume, flow, velocity
 * and radiation) and converts between units of one dimension through that dimension's SI unit.
 * Values that RMAConst counts as invalid (missing-data markers) are left as they are.
 */
public class Units
{
    private static final Map<String, Unit> UNITS = new HashMap<>();

    static
    {
        add("Temperature", 1.0, 0.0, "deg C");
        add("Temperature", 5.0 / 9.0, -32.0, "deg F");
        add("Pressure", 101325.0, 0.0, "atm");
        add("Pressure", 1000.0, 0.0, "kPa");
        add("Pressure", 100.0, 0.0, "mb");
        add("Pressure", 1.0, 0.0, "Pa");
        add("Length", 1.0, 0.0, "m");
        add("Length", 0.3048, 0.0, "ft");
        add("Area", 1.0, 0.0, "m2");
        add("Area", 0.3048 * 0.3048, 0.0, "ft2", "sq ft");
        add("Volume", 1.0, 0.0, "m3");
        add("Volume", 0.3048 * 0.3048 * 0.3048, 0.0, "ft3");
        add("Flow", 1.0, 0.0, "m3/s");
        add("Flow", 0.3048 * 0.3048 * 0.3048, 0.0, "cfs");
        add("Velocity", 1.0, 0.0, "m/s");
        add("Velocity", 0.3048, 0.0, "ft/s");
        add("Radiation", 1.0, 0.0, "W/m2");
    }

    private final String _units;

    /**
     * @param units a unit name such as "deg C", "cfs" or "sq ft"
     * @throws DataSetIllegalArgumentException if the unit is not known
     */
    public Units(String units) throws DataSetIllegalArgumentException
    {
        if (!UNITS.containsKey(units))
            throw new DataSetIllegalArgumentException("Units not recognized: " + units);
        _units = units;
    }

    @Override
    public String toString()
    {
        return _units;
    }

    /**
     * @return true when both units are known and measure the same dimension
     */
    public static boolean canConvertBetweenUnits(String fromUnits, String toUnits)
    {
        Unit from = UNITS.get(fromUnits);
        Unit to = UNITS.get(toUnits);
        return from != null && to != null && from._dimension.equals(to._dimension);
    }

    /**
     * Converts the values in place.
     */
    public static void convertUnits(double[] values, String fromUnits, String toUnits) throws UnitsConversionException
    {
        for (int i = 0; i < values.length; i++)
            values[i] = convertUnits(values[i], fromUnits, toUnits);
    }

    public static double convertUnits(double value, String fromUnits, String toUnits) throws UnitsConversionException
    {
        if (!canConvertBetweenUnits(fromUnits, toUnits))
            throw new UnitsConversionException("Cannot convert from \"" + fromUnits + "\" to \"" + toUnits + "\"");
        if (!RMAConst.isValidValue(value))
            return value;
        Unit from = UNITS.get(fromUnits);
        Unit to = UNITS.get(toUnits);
        double si = (value + from._offset) * from._factor;
        return si / to._factor - to._offset;
    }

    private static void add(String dimension, double factor, double offset, String... names)
    {
        for (String name : names)
            UNITS.put(name, new Unit(dimension, factor, offset));
    }

    /**
     * A unit's value v is (v + offset) * factor in its dimension's SI unit.
     */
    private static class Unit
    {
        private final String _dimension;
        private final double _factor;
        private final double _offset;

        private Unit(String dimension, double factor, double offset)
        {
            _dimension = dimension;
            _factor = factor;
            _offset = offset;
        }
    }
}
