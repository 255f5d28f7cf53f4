/*
 * Stores one elevation value as a Data source that Jackson writes under the key elevation, and
 * registers the class with TypeResolver by its simple class name. isDefined holds only when the
 * base Data checks pass and RMAConst.isValidValue accepts the stored elevation.
 */
package hec.wqenginecore.dataSource.elevation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

import rma.util.RMAConst;

@JsonInclude(JsonInclude.Include.NON_NULL)

public class ElevationData extends Data {
    public static class ElevationDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration{
        @Override
        public Class getTypeClass() {
            return ElevationData.class;
        }
        @Override
        public String getTypeId() {
            return ElevationData.class.getSimpleName();
        }
    }

    /**
     * Starts at negative infinity until setElevation is called; the getter is JsonIgnore, so this
     * field annotation alone carries the value in JSON.
     */
    @JsonProperty("elevation")
    private double _elevation=Double.NEGATIVE_INFINITY;

    public static final String TYPE = "ElevationData";
    public static final String NAME = "Elevation";

    public ElevationData() {
        super(TYPE,NAME);
    }

    @Override
    @JsonIgnore
    public boolean isDefined() {
        return super.isDefined() &&
                RMAConst.isValidValue(_elevation);
    }

    @JsonIgnore
    public double getElevation() {
        return _elevation;
    }

    public void setElevation(double elevation) {
        this._elevation = elevation;
    }

}
