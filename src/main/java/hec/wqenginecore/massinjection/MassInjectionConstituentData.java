package hec.wqenginecore.massinjection;

import hec.wqenginecore.dataSource.Data;

import java.util.List;

/**
 * Per-constituent input for a mass injection site: the candidate data sources and which one, with
 * what units, is chosen.
 */
public interface MassInjectionConstituentData {

  /**
   * the user selectable data sources for the data set
   *
   * @return
   */
  List<Data> getDataSources();

  /**
   * the id of the currently selected data
   *
   * @return
   */
  String getSelectedDataSourceSetting();

  /**
   * Units of the selected data, kept apart from the data source itself.
   */
  String getSelectedDataUnits();

  /**
   * most mass injection data source is a const value, but the
   * MassInjectionConstituentData can hold one and is provided for convienance
   * @return 
   */
  Data getSelectedDataSource();

  void setDataSources(List<Data> dataSources);

  /**
   * the user selected data source for the data set
   *
   * @param selectedDataSource
   */
  void setSelectedDataSource(Data selectedDataSource);

  /**
   * the user selected data source for the data set
   *
   * @param selectedDataSource
   */
  void setSelectedDataSourceSetting(String selectedDataSource);

  void setSelectedDataUnits(String units);
}
