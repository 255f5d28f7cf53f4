/*
 * Base for named, unit-bearing data sources that Jackson reads and writes polymorphically. The
 * type id is written as a property and resolved through TypeResolver, while the internal type
 * string is kept out of the JSON. Subclasses pass their type through the protected constructors.
 */
package hec.wqenginecore.dataSource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import hec.wqenginecore.WQFlowComputeType;
import hec.wqenginecore.jackson.TypeResolver;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(TypeResolver.class)
public class Data
{
   @JsonIgnore protected final String _type;        //type of the data object
   @JsonProperty("units") private String _units;            //units
   @JsonProperty("name")private String _name;              //name of the data
   @JsonProperty("description") private String _description;        //description of the data
   @JsonProperty("compType") protected int _compType;
   /**
    * Package-private and starts as an empty array, not null; the getter and setter hand the same
    * array in and out without copying.
    */
   String[] _availableUnits = new String[0];

   protected Data( String type )
   {
      _type = type;
      // Name and description start empty but units stay null, so a fresh object is not defined
      // until units are set.
      _name = "";
      _description = "";
   }
   protected Data( String type, String name )
   {
      this(type);
      _name = name;
   }

   @JsonIgnore public String getType()
   {
      return _type;
   }

   public final void setName( String name )
   {
      _name = name;
   }

   public String getName()
   {
      return _name;
   }

   public String getUnits()
   {
      return _units;
   }

   public void setUnits( String units )
   {
      _units = units;
   }

   public String[] getAvailableUnits()
   {
      return _availableUnits;
   }

   public void setAvailableUnits( String[] availableUnits )
   {
      _availableUnits = availableUnits;
   }

   public String getDescription()
   {
      return _description;
   }

   public void setDescription( String description )
   {
      _description = description;
   }
   
   public int getCompType(){ return WQFlowComputeType.INSTANTANEOUS.id(); }
   public void setCompType( int compType )
   {
      _compType = compType;
   }

   @JsonIgnore public boolean isDefined()
   {
   
      boolean defined = true;
   
      // Only units decide this: null or empty units make the data undefined, whatever the name or
      // value.
      if( _units == null || _units.isEmpty() )
      {
         defined = false;
      }
      return defined;
   }

}
