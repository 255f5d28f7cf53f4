/*
 * Names a series in a DSS file by its DSS path and file path, both written to JSON under keys
 * containing spaces while their getters are JsonIgnore. isDefined needs the base Data checks, a
 * non-empty DSS path and a file path; the copy constructor carries over both paths, units and comp
 * type.
 */
package hec.wqenginecore.dataSource.timeSeries;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

import java.nio.file.Path;
import java.nio.file.Paths;

public class DssData extends Data{
    @JsonProperty("DSS Path")
    String _dssPath="";
    @JsonProperty("DSS File Path")
    Path _dssFilePath =null;

    public static final String TYPE = "DSSData";
    public static final String NAME = "DSS";

    public DssData(){
        super(TYPE,NAME);
    }
    public DssData(DssData dssData){
        this();
        setDssFilePath(dssData.getDssFilePath());
        setDssPath(dssData.getDssPath());
        setAvailableUnits(dssData.getAvailableUnits());
        setUnits(dssData.getUnits());
        setCompType(dssData.getCompType());
    }

    @Override
    public boolean isDefined(){
        if (!super.isDefined())
            return false;
        if (_dssPath==null || _dssPath.isEmpty())
            return false;
        if (_dssFilePath==null)
            return false;
        return true;
    }

    @JsonIgnore
    public String getDssPath() {
        return _dssPath;
    }

    public void setDssPath(String dssPath) {
        this._dssPath = dssPath;
    }

    @JsonIgnore
    public String getDssFilePath() {
        // Returns the path as stored, without resolving it to an absolute path, and an empty
        // string when none is set.
        return _dssFilePath!=null ? _dssFilePath.toString(): "";
    }

    public void setDssFilePath(String dssFilePath){
        this._dssFilePath=dssFilePath!=null && !dssFilePath.isEmpty() ? Paths.get(dssFilePath):null;
    }

    /**
     * Reads the inherited _compType field directly.
     */
    @Override
    public int getCompType(){
        return _compType;
    }

    /**
     * The registered id is the simple name DssData, which differs in case from the TYPE constant
     * DSSData.
     */
    public static class DssDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration{
        @Override
        public Class getTypeClass() {
            return DssData.class;
        }
        @Override
        public String getTypeId() {
            return DssData.class.getSimpleName();
        }
    }
}
