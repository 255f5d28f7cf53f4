/*
 * Groups observation stations under an id, a name and an editable description, with an active
 * subset.
 */
package hec.wqenginecore.observed;

import java.util.List;

public interface ObsStationSet {

  int getId();

  List<ObsStation> getStations();

  List<ObsStation> getActiveStations();

  String getName();

  String getDescription();

  void setDescription(String description);
}
