/*
 * Declares a named set of initial conditions stored under two kinds of keys: a subdomain reference
 * together with a depth, or a subdomain boundary reference. Each key holds one condition per
 * constituent id. Reservoirs and reaches each carry their own interpolation type.
 */
package hec.wqenginecore;

import hec.model.RunTimeWindow;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;
import java.util.Set;

//<GC IcName="" IcDescription="" GeometryFilename="" IcLocations="1" ConstituentCount="1" ReservoirInterpolationType="0" ReachInterpolationType="0">
public interface InitialConditionSet  {

  String getName();

  String getDescription();

  Set<Integer> getConstituentIds();

  InterpolationType getReservoirInterpolationType();

  InterpolationType getReachInterpolationType();

  /**
   * Gives the depths recorded for a subdomain, taken either as the object or, in the next method,
   * as its reference; a depth from here is meant to be passed to getConditions(sr, depth).
   */
  Set<Double> getDepths(SubDomain s);

  Set<Double> getDepths(SubDomainRef sr);

  Collection<InitialCondition> getConditions(SubDomainRef sr, Double depth);

  Collection<InitialCondition> getConditions(SubDomainBoundaryRef ref);

  InitialCondition getCondition(SubDomainRef sr, Double depth, int consituentId);

  InitialCondition getCondition(SubDomainBoundaryRef ref, int consituentId);

  Set<SubDomainRef> getSubDomainRefs();

  Set<SubDomainBoundaryRef> getSubDomainBoundaryRefs();

  /**
   * Checks the set against the geometry, constituents, boundary conditions and data available in
   * the run window, with fullRemap passed through as a flag.
   */
  WQConsistencyCheck checkConsistency(Geometry geometry,
      ConstituentSet constituentSet,
      boolean fullRemap,
      BoundaryConditionSet boundaryConditionSet,
      DataProvider provider,
      RunTimeWindow window);
}
