/*
 * Supplies the array of values for a Data source between two times.
 */
package hec.wqenginecore;

import hec.heclib.util.HecTime;
import hec.wqenginecore.dataSource.Data;

public interface DataProvider {

    public double[] getDataValues(Data data, HecTime startTime, HecTime endTime);

}
