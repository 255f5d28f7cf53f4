package hec.wqenginecore;

import hec.wqenginecore.geometry.RegionRef;

import java.util.Collection;

/**
 * Interface for region management. Regions are a user defined set of unique
 * elements used for parameter definitions.
 */
public interface RegionSet {

	/**
	 * Gives the region used when no user-defined region applies.
	 */
	public Region getDefaultRegion();

	public Collection<? extends Region> getRegions();

	public RegionRef buildRef(Region region);

	/**
	 * Resolves a RegionRef back to its Region; getRegion(int) does the same by id.
	 */
	public Region getRegion(RegionRef ref);

	public Region getRegion(int id);
}
