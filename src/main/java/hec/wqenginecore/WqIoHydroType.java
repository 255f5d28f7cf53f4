/*
 * Lists hydraulic output quantities, each with a display name, SI and English units, and a
 * negative numeric id.
 */
package hec.wqenginecore;

public enum WqIoHydroType
{
   CELL_VOLUME("Cell volume", "m3", "ft3", -1),
   CELL_FLOW("Cell flow", "m3/s", "cfs", -2),
   CELL_VELOCITY("Cell velocity", "m/s", "ft/s", -3),
   WATER_SFC_ELEV("Water Surface Elevation", "m", "ft", -6);
   
   private final String _name;
   private final String _units_SI;
   private final String _units_English;
   private final int _id;
   
   private WqIoHydroType(String name, String unitsSI, String unitsEnglish, int id )
   {
      _name = name;
      _units_SI = unitsSI;
      _units_English = unitsEnglish;
      _id = id;
   }
   
   public String getName(){ return _name;}
   
   /**
    * Any value other than 1, including 0 or negatives, returns the SI units; for example,
    * CELL_FLOW gives cfs for 1 and m3/s otherwise.
    */
   public String getUnits( int unitSystem )
   {
      // 1 selects English units
      if( unitSystem == 1 )
         return _units_English;
      
      //otherwise default to metric
      return _units_SI;
   }
   
   public int getId(){ return _id;}
   
   @Override
   public String toString(){ return _name; }

}
