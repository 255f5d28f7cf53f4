/*
 * Groups met stations under an id, name and description, with an active subset and a consistency
 * check.
 */
package hec.wqenginecore.metstation;

import hec.wqenginecore.WQConsistencyCheck;

import java.util.List;

public interface MetStationSet {

  List<MetStation> getStations();

  List<MetStation> getActiveStations();

  int getId();

  String getName();

  String getDescription();

  WQConsistencyCheck checkConsistency();
}
