/*
 * Id, name, position, reference elevation and nearest meridian that the station kinds share.
 */
package hec.wqenginecore.metstation;

public interface Station {
  int getId();
  String getName();
  double getLatitude();
  double getLongitude();
  double getReferenceElevation();
  int getNearestMeridian();
}
