package hec.data;

/**
 * Stand-in for the data library's parameter value bean, which is not served by any registry: a
 * value with its parameter id, unit system and display precision. The unit system starts unset
 * (Integer.MIN_VALUE, which RMAConst counts as invalid).
 */
public class ParamDouble
{
    private int _unitSystem = Integer.MIN_VALUE;
    private double _value;
    private int _parameterId;
    private int _precision;

    public int getUnitSystem() { return _unitSystem; }
    public void setUnitSystem(int unitSystem) { _unitSystem = unitSystem; }
    public double getValue() { return _value; }
    public void setValue(double value) { _value = value; }
    public int getParameterId() { return _parameterId; }
    public void setParameterId(int parameterId) { _parameterId = parameterId; }
    public int getPrecision() { return _precision; }
    public void setPrecision(int precision) { _precision = precision; }
}
