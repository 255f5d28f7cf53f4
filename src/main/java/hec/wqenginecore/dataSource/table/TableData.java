/*
 * Holds a time series as parallel arrays of date strings and values, plus a variable name kept out
 * of JSON. setTimeSeries keeps the two arrays the same length when called, though JSON fills the
 * fields directly without that check, and isDefined requires both arrays to be non-empty on top of
 * the base Data checks.
 */
package hec.wqenginecore.dataSource.table;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

public class TableData extends Data{

    @JsonProperty("dates")
    String[] _dates =new String[0];
    @JsonProperty("values")
    double[] _values=new double[0];
    @JsonIgnore
    String _variableName="";

    public static final String TYPE = "TableData";
    public static final String NAME = "Table Data";

    public TableData(){
        super(TYPE,NAME);
    }
    /**
     * Copies name, description, available units and the series; the arrays are stored by
     * reference, so the copy shares them with the source.
     */
    public TableData(TableData tableData){
        this();
        setVariableName(tableData.getVariableName());
        setDescription(tableData.getDescription());
        setAvailableUnits(tableData.getAvailableUnits());
        setTimeSeries(tableData.getDates(),tableData.getValues());
    }

    public String[] getDates(){
        return _dates;
    }
    public double[] getValues(){
        return _values;
    }

    @Override
    public boolean isDefined(){
        if (!super.isDefined())
            return false;
        if (_dates==null || _dates.length==0)
            return false;
        if (_values==null || _values.length==0)
            return false;
        return true;
    }

    /**
     * Null arrays become empty, and unequal lengths throw before either field changes, so three
     * dates with two values leave the old series in place.
     */
    public void setTimeSeries(String[] dates, double[] values){
        if (dates==null)
            dates=new String[0];
        if(values==null){
            values=new double[0];
        }
        if (dates.length!=values.length)
            throw new RuntimeException("Invalid Table Data Time Series: arrays must be of equals size");
        _dates=dates;
        _values=values;
    }

    @JsonIgnore
    public String getVariableName(){
        return _variableName;
    }
    public void setVariableName(String name){
        _variableName=name;
    }

    public static class TableDataTypeResolverRegistration implements TypeResolver.TypeResolverRegistration{
        @Override
        public Class getTypeClass() {
            return TableData.class;
        }
        @Override
        public String getTypeId() {
            return TableData.class.getSimpleName();
        }
    }
}
