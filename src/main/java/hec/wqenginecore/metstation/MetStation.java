/*
 * Describes a weather station: its location, reference elevation and nearest meridian, whether it
 * is active, its variables, and the listeners told of its property changes.
 */
package hec.wqenginecore.metstation;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface MetStation {


  int getId();

  boolean isActive();

  List<MetVariable> getVariables();

  String getName();

  double getLatitude();

  double getLongitude();

  double getReferenceElevation();

  int getNearestMeridian();

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
