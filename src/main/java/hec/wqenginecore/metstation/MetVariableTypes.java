package hec.wqenginecore.metstation;

/**
 * The met variable types the engine takes. The id is the engine's met type id, and the name is
 * the type text a {@link MetVariable#getType()} carries.
 */
public enum MetVariableTypes {

  /**
   * Each name must match a variable's type text exactly; the ids 1 to 6 reach the engine as
   * metType.
   */
  ATMOSPHERIC_PRESSURE(1, "Atmospheric Pressure"),
  AIR_TEMPERATURE(2, "Air Temperature"),
  HUMIDITY(3, "Humidity"),
  SHORTWAVE_RADIATION(4, "Shortwave Radiation"),
  CLOUDINESS(5, "Cloudiness"),
  WIND_SPEED(6, "Wind Speed");

  private final int _id;
  private final String _name;

  private MetVariableTypes(int id, String name) {
    _id = id;
    _name = name;
  }

  public int getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }
}
