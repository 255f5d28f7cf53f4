/*
 * Marks a mass injection as applied at a point or as distributed.
 */
package hec.wqenginecore.massinjection;

public enum MassInjectionType {
  Point,
  Distrbuted
}
