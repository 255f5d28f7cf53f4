package hec.wqenginecore;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;

import java.util.List;

/**
 * This interface defines the connection between a data object and a
 * {@code geometry.GeometryBoundaryRef}. To completely define a {@code (@link
 * BoundaryCondition}, it must specify a constituent by {@code contituentId} and
 * a {@code GeometryBoundaryRef}. Set this object to use the
 * {@code selectedDataSourceSetting} from the list of {@code dataSources} to get
 * the source data required to define the boundary condition.
 *
 *
 */
public interface BoundaryCondition
{
    /**
     * The related extent-boundary reference.
     * 
     * @return obj
     */
    SubDomainBoundaryRef getBoundaryRef();

    /**
     * The constituent's id.
     * 
     * @return id
     */
    int getConstituentId();

    /**
     * Returns all the possible data sources that can be used to define the
     * boundary condition.
     * 
     * @return list
     */
    List<Data> getDataSources();

    /**
     * The data sources used to compute the input variables.
     * 
     * @param list
     */
    void setDataSources(List<Data> list);

    /**
     * All the units used by all possible dataSources.
     * 
     * @return array
     */
    String[] getUnits();

    /**
     * The selected {@code EngineDataObject} to use to create the resultant
     * {@code hec.wqenginecore.BoundaryCondition}.
     * 
     * @return data
     */
    Data getSelectedDataSource();

    /**
     * Sets the {@code selectedDataSource}.
     * 
     * @param obj
     */
    void setSelectedDataSource(Data obj);

    /**
     * Get the setting source for the selected data source.
     * 
     * @return setting
     */
    String getSelectedDataSourceSetting();
    
    /**
     * Sets the setting that goes with the selected data source, read back through
     * getSelectedDataSourceSetting.
     */
    void setSelectedDataSourceSetting(String setting);

    /**
     * Get the data units used by the selected data source.
     * 
     * @return units
     */
    String getSelectedDataUnits();
}
