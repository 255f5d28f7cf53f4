/*
 * Tells whether a reservoir mass injection is placed by depth or by elevation.
 */
package hec.wqenginecore.massinjection;

public enum MassInjectionReservoirType {
  Depth,
  Elevation
}
