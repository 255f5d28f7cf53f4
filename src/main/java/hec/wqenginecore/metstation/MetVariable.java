/*
 * One variable of a met station: its type, candidate data sources, the selected data, its units
 * and its allowed value range.
 */
package hec.wqenginecore.metstation;

import hec.wqenginecore.dataSource.Data;

import java.util.List;

public interface MetVariable {


  String getType();

  List<Data> getDataSources();

  String getSelectedDataSourceName();

  Data getSelectedData();
  
  String[] getUnits();
  
  double getMaxAllowedVal();
  
  double getMinAllowedVal();
}
