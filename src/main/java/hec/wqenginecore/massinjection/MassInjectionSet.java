package hec.wqenginecore.massinjection;

import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.geometry.Geometry;

import java.util.Collection;
import java.util.List;

/**
 * A named group of mass injection sites; sites can be recorded by id first and resolved to objects
 * later.
 */
public interface MassInjectionSet {

  /**
   * Builds the site list for this set, with the existing sites passed in.
   */
  List<MassInjectionSite> getMassInjectionSiteList(List<MassInjectionSite> existing);

  String getName();

  String getDescription();

  /**
   * ie used to delay resolving the MassInjection set till later TODO: this is
   * an anti-pattern, use if necessary, the see should use a selected instead
   *
   * @param id
   */
  boolean has(Integer id);

  /**
   * ie used to delay resolving the MassInjection set till later, could resolve
   * after constituent set is loaded.
   *
   * @param id
   */
  void addMassInjectionSiteId(int id);

  /**
   * for resolving siteIds
   *
   * @param site
   */
  boolean addMassInjectionSite(MassInjectionSite site);

  boolean hasMassInjectionSite(int id);

  void setMassInjectionSiteList(Collection<MassInjectionSite> sites);

  /**
   * Looks up the per-site data held for the given site.
   */
  MassInjectionSiteData getMassInjectionSiteData(MassInjectionSite site);

  WQConsistencyCheck checkConsistency(List<MassInjectionSite> modelSites, Geometry geometry, ConstituentSet constituents);
}
