package hec.wqenginecore.example;

import hec.heclib.util.HecTime;
import hec.wqenginecore.DataProvider;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.dataSource.constant.ConstantData;
import hec.wqenginecore.dataSource.elevation.ElevationData;
import hec.wqenginecore.dataSource.table.TableData;

/**
 * Returns the values a data source holds: a constant's value, an elevation, or a copy of a
 * table's values (the adapter converts the array it is given in place). Other sources have none.
 */
public class ExampleDataProvider implements DataProvider
{
    @Override
    public double[] getDataValues(Data data, HecTime startTime, HecTime endTime)
    {
        // The time window is ignored. Constants and elevations come back as one-element arrays.
        if (data instanceof ConstantData)
            return new double[] {((ConstantData) data).getConstantValue()};
        if (data instanceof ElevationData)
            return new double[] {((ElevationData) data).getElevation()};
        if (data instanceof TableData)
            return ((TableData) data).getValues().clone();
        // Null for any other kind of data source.
        return null;
    }
}
