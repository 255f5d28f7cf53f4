package hec.wqenginecore.geometry;

import hec.wqenginecore.Region;
import hec.wqenginecore.RegionSet;

/**
 * A reference of heatSourceRegion in a RegionSet.
 * 
 *
 */
public interface RegionRef {
    /**
     * Return the region it references. 
     * @return Region
     */
    Region getRegion(RegionSet regionSet);
}
