/*
 * Holds the location inputs for a Lat-Long data source: latitude, longitude, nearest meridian, a
 * dust coefficient and an interval, registered with TypeResolver by simple class name. Only the
 * dust coefficient takes part in isDefined, beyond the base Data checks.
 */
package hec.wqenginecore.dataSource.latlong;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

import rma.util.RMAConst;

@JsonInclude(JsonInclude.Include.NON_NULL)

public class LatLongData extends Data {
    public static class LatLongDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration{
        @Override
        public Class getTypeClass() {
            return LatLongData.class;
        }
        @Override
        public String getTypeId() {
            return LatLongData.class.getSimpleName();
        }
    }

    /**
     * Defaults of 0.04 and 60 apply when JSON omits dustCoefficient or interval; the getters are
     * JsonIgnore, so these field annotations set the JSON keys.
     */
    @JsonProperty("dustCoefficient")
    private double _dustCoefficient=0.04;
    @JsonProperty("interval")
    private double _computeIntrval=60;
    /**
     * These fields have no annotation; under default Jackson settings their public getters and
     * setters carry them as latitude, longitude and nearestMeridian, and they default to zero.
     */
    private double _latitude;
    private double _longitude;
    private int _nearestMeridian;

    public static final String TYPE = "LatLongData";
    public static final String NAME = "Lat-Long";


    public LatLongData() {
        super(TYPE,NAME);
    }

    @JsonIgnore
    public double getDustCoefficient() {
        return _dustCoefficient;
    }

    public void setDustCoefficient(double dustCoefficient) {
        this._dustCoefficient = dustCoefficient;
    }

    @JsonIgnore
    public double getComputeIntrval() {
        return _computeIntrval;
    }
    public void setComputeIntrval(double computeIntrval) {
        this._computeIntrval = computeIntrval;
    }

    public double getLatitude() {
        return _latitude;
    }

    public void setLatitude(double latitude) {
        this._latitude = latitude;
    }

    public double getLongitude() {
        return _longitude;
    }

    public void setLongitude(double longitude) {
        this._longitude = longitude;
    }

    public int getNearestMeridian() {
        return _nearestMeridian;
    }

    public void setNearestMeridian(int nearestMeridian) {
        this._nearestMeridian = nearestMeridian;
    }

    @Override
    @JsonIgnore
    public boolean isDefined() {
        // Coordinates and meridian are not checked, so a source left at latitude 0 and longitude 0
        // still counts as defined.
        return super.isDefined() &&
                RMAConst.isValidValue(_dustCoefficient) ;
    }
}
