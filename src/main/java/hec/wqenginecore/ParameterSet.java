package hec.wqenginecore;

import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.RegionRef;

import java.util.Collection;
import java.util.Set;

/**
 * Interface for the collection of all Parameter and ParameterOptions assigned
 * to a group of constituent models. This interface provides access and allows
 * for queries of the parameters based on IDs or RegionRefs.
 */
public interface ParameterSet {

	public String getName();

	/**
	 * Problems found are gathered in the returned WQConsistencyCheck as warnings and errors rather
	 * than thrown.
	 */
	public WQConsistencyCheck checkConsistency(final Geometry wqGeometry, final ConstituentSet constituentSet);

	public String getDescription();

	public Set<Integer> getParameterIds();

	public Set<Integer> getParameterOptionIds();

	/**
	 * Looks up by the same ids that getParameterIds returns.
	 */
	public ParameterSetting getParameterSetting(int id);

	public Collection<? extends ParameterSetting> getParameterSettings();

	public ParameterOptionSetting getParameterOptionSetting(int id);

	public Collection<? extends ParameterOptionSetting> getParameterOptionSettings();

	/**
	 * Region-scoped form of the lookup; RegionRef comes from Region.buildRef or
	 * RegionSet.buildRef.
	 */
	public ParameterSetting getParameterSetting(int id, RegionRef region);

	public Collection<? extends ParameterSetting> getParameterSettings(RegionRef region);

	public ParameterOptionSetting getParameterOptionSetting(int id, RegionRef region);

	public Collection<? extends ParameterOptionSetting> getParameterOptionSettings(RegionRef region);
}
