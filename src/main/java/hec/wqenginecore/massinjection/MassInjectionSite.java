/*
 * Identifies a mass injection site by id and name and places it by stream station.
 */
package hec.wqenginecore.massinjection;

public interface MassInjectionSite {

  int getId();

  String getName();

  double getStreamStation();
}
