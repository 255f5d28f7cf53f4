/*
 * One observed variable: its display name, its units, its candidate data sources and the one
 * selected.
 */
package hec.wqenginecore.observed;

import hec.wqenginecore.dataSource.Data;

import java.util.List;

public interface ObsVariable {

    String getDisplayName();
    String getUnits();
    
    List<Data> getDataSources();
    String getSelectedDataSourceName();
    Data getSelectedData();

}
