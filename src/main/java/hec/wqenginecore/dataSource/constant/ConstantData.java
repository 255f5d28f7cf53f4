/*
 * A data source holding one constant value, registered with TypeResolver under its simple class
 * name so that JSON can name it as its type.
 */
package hec.wqenginecore.dataSource.constant;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

import rma.util.RMAConst;

@JsonInclude( JsonInclude.Include.NON_NULL )
public class ConstantData extends Data
{
   public final static String TYPE = "ConstantData";
   public final static String NAME = "Constant Value";

   @JsonProperty("value")
   private double _constantValue = Double.NEGATIVE_INFINITY;

   public ConstantData()
   {
      super( TYPE, NAME );
   }
   public ConstantData( ConstantData constantData )
   {
      // Copies the value, the units list and the units. Name and description come from this() as
      // the fixed NAME and an empty string, and the units list array is shared, not cloned.
      this();
      setConstantValue( constantData.getConstantValue() );
      setAvailableUnits( constantData.getAvailableUnits() );
      setUnits( constantData.getUnits() );
   }

   public static class ConstantDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration
   {
      @Override
      public Class getTypeClass()
      {
         return ConstantData.class;
      }

      @Override
      public String getTypeId()
      {
         return ConstantData.class.getSimpleName();
      }
   }

   @JsonIgnore
   public double getConstantValue()
   {
      return _constantValue;
   }

   public void setConstantValue( double constantValue )
   {
      _constantValue = constantValue;
   }

   @Override
   @JsonIgnore
   public boolean isDefined()
   {

      // Needs both the base unit check and a value that RMAConst.isValidValue accepts.
      return super.isDefined() && RMAConst.isValidValue( _constantValue );
   }

}
