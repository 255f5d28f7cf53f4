/*
 * Describes one weather station that always reports itself active and acts as its own station set,
 * so getStations and getActiveStations each return a one-element list of this object. Variables
 * are added in order with addVariable. Each one holds a single data source that is also its
 * selected source, name and unit.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.WQConsistencyCheck;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.metstation.MetStation;
import hec.wqenginecore.metstation.MetStationSet;
import hec.wqenginecore.metstation.MetVariable;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * One active met station; it is also the station set, of just itself.
 */
public class ExampleMetStation implements MetStation, MetStationSet
{
    /**
     * ExampleModel passes this set id to the geometry together with the station id.
     */
    public static final int SET_ID = 1;

    private final int _id;
    private final String _name;
    private final double _latitude;
    private final double _longitude;
    private final double _elevation;
    /**
     * Returned live by getVariables, so callers also see variables added later.
     */
    private final List<MetVariable> _variables = new ArrayList<>();

    public ExampleMetStation(int id, String name, double latitude, double longitude, double elevation)
    {
        _id = id;
        _name = name;
        _latitude = latitude;
        _longitude = longitude;
        _elevation = elevation;
    }

    /** Adds a variable of the given type whose one data source is the selected one. */
    public void addVariable(String type, Data data)
    {
        _variables.add(new Variable(type, data));
    }

    @Override public int getId() { return _id; }
    @Override public boolean isActive() { return true; }
    @Override public List<MetVariable> getVariables() { return _variables; }
    @Override public String getName() { return _name; }
    @Override public double getLatitude() { return _latitude; }
    @Override public double getLongitude() { return _longitude; }
    @Override public double getReferenceElevation() { return _elevation; }
    /**
     * Rounds the longitude to the nearest multiple of 15 degrees, one hour of time zone: -121.5 /
     * 15 = -8.1, which rounds to -8, giving -120.
     */
    @Override public int getNearestMeridian() { return (int) Math.round(_longitude / 15) * 15; }
    @Override public void addPropertyChangeListener(PropertyChangeListener listener) { }
    @Override public void removePropertyChangeListener(PropertyChangeListener listener) { }

    @Override public List<MetStation> getStations() { return List.of(this); }
    @Override public List<MetStation> getActiveStations() { return List.of(this); }
    @Override public String getDescription() { return _name; }
    @Override public WQConsistencyCheck checkConsistency() { return new WQConsistencyCheck(_name); }

    private static class Variable implements MetVariable
    {
        private final String _type;
        private final Data _data;

        Variable(String type, Data data)
        {
            _type = type;
            _data = data;
        }

        @Override public String getType() { return _type; }
        /**
         * A new immutable list on each call, holding the one source.
         */
        @Override public List<Data> getDataSources() { return List.of(_data); }
        @Override public String getSelectedDataSourceName() { return _data.getName(); }
        @Override public Data getSelectedData() { return _data; }
        /**
         * One unit, that of the single data source.
         */
        @Override public String[] getUnits() { return new String[] {_data.getUnits()}; }
        /**
         * Together with the minimum below, the bounds span the full finite double range.
         */
        @Override public double getMaxAllowedVal() { return Double.MAX_VALUE; }
        @Override public double getMinAllowedVal() { return -Double.MAX_VALUE; }
    }
}
