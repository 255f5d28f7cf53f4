/*
 * Describes a time series read from a range of an Excel worksheet: file path, worksheet, time and
 * value columns, and top and bottom rows. Each is written to JSON through its field annotation
 * while the getters are JsonIgnore. The copy constructor rebuilds a new instance through the
 * setters, and isDefined gates use on the base Data checks plus non-empty names and positive row
 * bounds.
 */
package hec.wqenginecore.dataSource.excel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

import java.nio.file.Path;
import java.nio.file.Paths;

@JsonInclude(JsonInclude.Include.NON_NULL)

public class ExcelData extends Data{
    /**
     * Kept as a Path but exposed as a String; null means no file, and isDefined does not look at
     * it.
     */
    @JsonProperty("filePath")
    Path _excelFilePath =null;
    @JsonProperty("worksheetName")
    String _worksheetName="";
    @JsonProperty("timeColumn")
    String _timeColumn="";
    @JsonProperty("valueColumn")
    String _valueColumn="";
    /**
     * Both rows start at 0, which isDefined rejects, so each bound must be set to a positive value
     * before the source counts as defined.
     */
    @JsonProperty("topRow")
    int _topRow=0;
    @JsonProperty("bottomRow")
    int _bottomRow=0;

    public static final String TYPE = "ExcelData";
    public static final String NAME = "Excel Worksheet";

    public ExcelData(){
        super(TYPE,NAME);
    }

    /**
     * Copies the file path, sheet, columns, rows and both unit settings from the source; the file
     * path passes through getExcelFilePath, so a relative path becomes absolute in the copy.
     */
    public ExcelData(ExcelData excelData){
        this();
        setBottomRow(excelData.getBottomRow());
        setExcelFilePath(excelData.getExcelFilePath());
        setTimeColumn(excelData.getTimeColumn());
        setTopRow(excelData.getTopRow());
        setValueColumn(excelData.getValueColumn());
        setWorksheetName(excelData.getWorksheetName());
        setAvailableUnits(excelData.getAvailableUnits());
        setUnits(excelData.getUnits());
    }

    @JsonIgnore
    public String getExcelFilePath() {
        // Relative paths resolve against the working directory, so after
        // setExcelFilePath("data.xlsx") this returns an absolute path; a null path, which a null
        // or empty string also produces, reads back as an empty string.
        return _excelFilePath!=null ? _excelFilePath.toFile().getAbsolutePath() : "";
    }

    public void setExcelFilePath(String excelFilePath) {
        _excelFilePath = excelFilePath!=null && !excelFilePath.isEmpty() ? Paths.get(excelFilePath):null;
    }

    @JsonIgnore
    public String getWorksheetName() {
        return _worksheetName;
    }

    public void setWorksheetName(String worksheetName) {
        this._worksheetName = worksheetName;
    }

    @JsonIgnore
    public String getTimeColumn() {
        return _timeColumn;
    }

    public void setTimeColumn(String timeColumn) {
        this._timeColumn = timeColumn;
    }

    @JsonIgnore
    public String getValueColumn() {
        return _valueColumn;
    }

    public void setValueColumn(String valueColumn) {
        this._valueColumn = valueColumn;
    }

    @JsonIgnore
    public int getTopRow() {
        return _topRow;
    }

    public void setTopRow(int topRow) {
        this._topRow = topRow;
    }

    @JsonIgnore
    public int getBottomRow() {
        return _bottomRow;
    }

    public void setBottomRow(int bottomRow) {
        this._bottomRow = bottomRow;
    }

    @JsonIgnore
    @Override
    public boolean isDefined(){
        // Returns false at once when the base checks fail, so the field tests below only run on a
        // base-defined source.
        boolean defined=super.isDefined();
        if (!defined) return false;
        defined&= !_worksheetName.isEmpty();
        defined&= !_timeColumn.isEmpty();
        defined&= !_valueColumn.isEmpty();
        defined&= _topRow>0;
        defined&= _bottomRow>0;
        return defined;
    }

    public static class ExcelDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration{
        @Override
        public Class getTypeClass() {
            return ExcelData.class;
        }
        @Override
        public String getTypeId() {
            return ExcelData.class.getSimpleName();
        }
    }
}
