package hec.wqenginecore;

import hec.wqenginecore.geometry.RegionRef;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;

/**
 * Interface for region management. Regions are a user defined set of unique
 * elements used for parameter definitions.
 */
public interface Region {

	public int getId();

	public String getName();

	public String getDescription();

	public Collection<SubDomainRef> getElements();

	/**
	 * Tests membership of one SubDomainRef among the elements of this region.
	 */
	public boolean contains(SubDomainRef element);

	public RegionRef buildRef();
}
