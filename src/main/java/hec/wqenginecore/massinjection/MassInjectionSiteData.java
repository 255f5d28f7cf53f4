package hec.wqenginecore.massinjection;

import hec.wqenginecore.Constituent;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainJunctionRef;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Per-site injection settings: which constituents it carries, where it sits in the geometry, and
 * how reservoir injections are positioned.
 */
public interface MassInjectionSiteData {

  /**
   * copy all MassInjectionData for the constituents in the list
   *
   * @param source
   * @param constituents
   */
  void copyFrom(MassInjectionSiteData source, List<Constituent> constituents);

  /**
   * add an alternative list of available constituents, all constituents will be
   * added as available inputs
   *
   * @param constituents
   */
  void setConstituents(List<Constituent> constituents);

  /**
   * set the constituent ids for resolving with setConstituents
   *
   * @param ids
   */
  void setConstituentIds(Collection<Integer> ids);

  /**
   * for shape file loaders
   *
   * @return
   */
  Set<Integer> getConstituentIds();

  /**
   * Builds the constituent list for this site, with the existing constituents passed in.
   */
  List<Constituent> getConstituents(List<Constituent> existing);

  boolean hasConstituent(Constituent constituent);

  MassInjectionConstituentData getMassInjectionConstituentData(Constituent c);

  MassInjectionConstituentData getMassInjectionConstituentData(int id);

  /**
   * Location is held as references; getSubDomain and getSubDomainJunction resolve them against a
   * given Geometry.
   */
  void setSubDomainRef(SubDomainRef subDomainRef);

  SubDomainRef getSubDomainRef();

  void setSubDomainJunctionRef(SubDomainJunctionRef junctionRef);

  SubDomainJunctionRef getSubDomainJunctionRef();

  SubDomain getSubDomain(Geometry geometry);

  SubDomainJunction getSubDomainJunction(Geometry geometry);

  MassInjectionType getMassInjectionType();

  /**
   * Tells which of the depth and elevation values below applies.
   */
  MassInjectionReservoirType getMassInjectionReservoirType();

  double getReservoirInjectionDepth();

  double getReservoirInjectionElevation();
}
