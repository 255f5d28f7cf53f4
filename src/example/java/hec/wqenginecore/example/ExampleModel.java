/*
 * Builds the whole example in its constructor. A four-cell reach and a five-layer reservoir meet
 * at one boundary, with an inflow and an outflow boundary at the ends. The constructor also sets
 * up two constituents, parameters, met data, initial and boundary conditions, dispersion, one
 * injection site and output options. The integer constants tie these parts together, so a
 * subdomain's flow faces, a junction and a condition all name the same boundary id. The getters
 * hand the parts to a host, and setHydraulics fills the reach and reservoir hydraulics and the
 * boundary flows for a given step.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.OutputVariableOptions;
import hec.wqenginecore.WQEngineAdapter;
import hec.wqenginecore.WQReachHydro;
import hec.wqenginecore.WQResHydro;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.dataSource.constant.ConstantData;
import hec.wqenginecore.dataSource.elevation.ElevationData;
import hec.wqenginecore.dataSource.table.TableData;
import hec.wqenginecore.dispersion.AlternateMixingMethod;
import hec.wqenginecore.geometry.BoundaryType;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainType;

import java.time.LocalDateTime;
import java.util.List;

/**
 * A tiny model: a reach of four cells flowing into a reservoir of five layers with one outlet,
 * water temperature and a tracer, one region, one met station, and three hourly steps.
 */
public class ExampleModel
{
    /**
     * Ids are only unique within one kind: 1 is at once the reach, the river inflow, the junction,
     * the region, the met station, the injection site and water temperature.
     */
    public static final int REACH = 1;
    public static final int RESERVOIR = 2;
    public static final int RIVER_INFLOW = 1;
    public static final int REACH_TO_RESERVOIR = 2;
    public static final int RESERVOIR_OUTFLOW = 3;
    public static final int JUNCTION = 1;
    public static final int REGION = 1;
    public static final int WATER_TEMPERATURE = 1;
    public static final int TRACER = 2;
    public static final int PARAMETER = 101;
    public static final int PARAMETER_OPTION = 201;
    public static final int MET_STATION = 1;
    public static final int INJECTION_SITE = 1;
    /**
     * Three one-hour steps; the hourly tables below give four values, one for each step boundary
     * from step 0 to step 3.
     */
    public static final int STEPS = 3;

    /**
     * The reach runs from the river inflow boundary to the reach-to-reservoir boundary, and the
     * reservoir from that boundary to its outflow. Lengths are 4 x 250 = 1000 and 5 x 400 = 2000.
     */
    private final ExampleSubDomain _reach = new ExampleSubDomain(REACH, "Reach", SubDomainType.REACH_1D, 4, 250,
            RIVER_INFLOW, REACH_TO_RESERVOIR);
    private final ExampleSubDomain _reservoir = new ExampleSubDomain(RESERVOIR, "Reservoir", SubDomainType.RESERVOIR_1DV, 5, 400,
            REACH_TO_RESERVOIR, RESERVOIR_OUTFLOW);
    /**
     * The last two arguments are subdomain ids, with -1 where the boundary has no subdomain on
     * that side.
     */
    private final ExampleBoundary _riverInflow = new ExampleBoundary(RIVER_INFLOW, "River inflow", BoundaryType.RIVER_INFLOW, -1, REACH);
    private final ExampleBoundary _reachToReservoir = new ExampleBoundary(REACH_TO_RESERVOIR, "Reach to reservoir",
            BoundaryType.RIVER_2_RESERVOIR, REACH, RESERVOIR);
    private final ExampleBoundary _reservoirOutflow = new ExampleBoundary(RESERVOIR_OUTFLOW, "Reservoir outflow",
            BoundaryType.RESERVOIR_OUTFLOW, RESERVOIR, -1);
    private final ExampleGeometry _geometry;
    private final ExampleConstituents _constituents = new ExampleConstituents();
    private final ExampleParameters _parameters = new ExampleParameters();
    private final ExampleMetStation _metStation = new ExampleMetStation(MET_STATION, "Met station", 38.5, -121.5, 100);
    private final ExampleInitialConditions _initialConditions = new ExampleInitialConditions();
    private final ExampleBoundaryConditions _boundaryConditions = new ExampleBoundaryConditions();
    private final ExampleDispersion _dispersion = new ExampleDispersion();
    private final ExampleMassInjection _massInjection = new ExampleMassInjection();
    private final ExampleDataProvider _provider = new ExampleDataProvider();
    /**
     * Steps of 3600 seconds, matching the hourly tables.
     */
    private final ExampleTime _time = new ExampleTime(LocalDateTime.of(2020, 6, 21, 0, 0), STEPS, 3600);
    private final OutputVariableOptions _outputOptions = new OutputVariableOptions();

    public ExampleModel()
    {
        // Storage rises from 0 at elevation 100 to 6e6 at 130, and area from 0 to 3.5e5. The
        // single outlet sits at elevation 102 with area 10 and drains through the outflow
        // boundary.
        _reservoir.setReservoirData(new double[][] {{100, 0}, {110, 1e6}, {120, 3e6}, {130, 6e6}},
                new double[][] {{100, 0}, {110, 1.5e5}, {120, 2.5e5}, {130, 3.5e5}}, 102, 10, RESERVOIR_OUTFLOW);
        // The junction holds only the reach-to-reservoir boundary.
        ExampleJunction junction = new ExampleJunction(JUNCTION, "Reservoir entry", List.of(_reachToReservoir));
        ExampleRegion region = new ExampleRegion(REGION, "Whole system", List.of(_reach.getRef(), _reservoir.getRef()));
        List<SubDomainBoundary> boundaries = List.of(_riverInflow, _reachToReservoir, _reservoirOutflow);
        // The last two arguments are the station set id and the station id.
        _geometry = new ExampleGeometry(List.of(_reach, _reservoir), boundaries, List.of(junction), region,
                ExampleMetStation.SET_ID, MET_STATION);

        _constituents.addConstituent(new ExampleConstituents.Simple(WATER_TEMPERATURE, "Water Temperature", "deg C"));
        _constituents.addConstituent(new ExampleConstituents.Simple(TRACER, "Tracer", "mg/L"));

        // The region has its own rate without a theta; the option has only a global setting.
        _parameters.setValue(PARAMETER, null, 0.5, 1.024);
        // buildRef makes a new ref on each call, so region lookups in ExampleParameters' hash maps
        // depend on that ref type's equals and hashCode.
        _parameters.setValue(PARAMETER, region.buildRef(), 0.6, null);
        _parameters.setOption(PARAMETER_OPTION, null, 2);

        // One time per step boundary, paired by position with the four values of each table below.
        String[] hours = {"21JUN2020 0000", "21JUN2020 0100", "21JUN2020 0200", "21JUN2020 0300"};
        _metStation.addVariable("Air Temperature", table(hours, "deg F", 59, 62.6, 68, 64.4));
        _metStation.addVariable("Humidity", constant(50, "%"));
        // Atmospheric pressure is given by an elevation data source of 100 m, not by a table or a
        // constant.
        ElevationData elevation = new ElevationData();
        elevation.setElevation(100);
        elevation.setUnits("m");
        _metStation.addVariable("Atmospheric Pressure", elevation);
        _metStation.addVariable("Shortwave Radiation", table(hours, "W/m2", 0, 20, 80, 150));
        _metStation.addVariable("Wind Speed", constant(10, "mph"));
        _metStation.addVariable("Cloudiness", constant(0.3, "fraction"));

        // Temperature is 12 at elevation 100 and 18 at elevation 130, the bottom and top rows of
        // the reservoir tables.
        _initialConditions.setProfileValue(_reservoir.getRef(), 100, WATER_TEMPERATURE, 12.0);
        _initialConditions.setProfileValue(_reservoir.getRef(), 130, WATER_TEMPERATURE, 18.0);
        // The inflow starts at 15 for temperature and 1 for tracer, while its boundary condition
        // below holds the tracer at 5 mg/L.
        _initialConditions.setBoundaryValue(_riverInflow.getRef(), WATER_TEMPERATURE, 15.0);
        _initialConditions.setBoundaryValue(_riverInflow.getRef(), TRACER, 1.0);

        _boundaryConditions.add(_riverInflow.getRef(), TRACER, constant(5, "mg/L"));
        // Rises 1.8 deg F each hour, from 59 to 64.4, which is 15 to 18 deg C.
        _boundaryConditions.add(_riverInflow.getRef(), WATER_TEMPERATURE, table(hours, "deg F", 59, 60.8, 62.6, 64.4));

        _dispersion.setGlobalValue(5.0);
        _dispersion.setReservoirMixing(_reservoir.getRef(), AlternateMixingMethod.WIND, 0);

        // Station 600 lies inside the reach, whose stations run from 1000 at the upstream end down
        // to 0. The site carries a tracer load only.
        ExampleMassInjection.Site outfall = _massInjection.addSite(INJECTION_SITE, "Outfall", 600);
        outfall.setSubDomainRef(_reach.getRef());
        outfall.setLoad(TRACER, constant(100, "kg/day"));

        _outputOptions.setOutputCellVolume(true);
        _outputOptions.setOutputCellFlow(true);
        _outputOptions.setOutputCellVelocity(true);
        _outputOptions.setOutputHeatBudget(true);
    }

    /**
     * Sets the host's hydraulics for a step: subreach flows interpolated onto the reach faces, the
     * reservoir's storage and flows, and the boundary flows.
     */
    public void setHydraulics(int step)
    {
        // Inflow grows by 10 each step: 100 at step 0, 120 at step 2.
        double inflow = 100 + 10 * step;
        WQReachHydro reachHydro = _reach.getReachHydro();
        // Initialised on each call, before this step's flows are set.
        reachHydro.init(_reach, 2, WQEngineAdapter.STATE.values().length);
        // Three subreach flows, each 2 less than the one before, for example 120, 118 and 116 at
        // step 2.
        reachHydro.setSubreachFlow(new double[] {inflow, inflow - 2, inflow - 4});
        // The loop takes its count from the interpolated array and gives every face an area of 50
        // and a width of 20.
        double[] faceFlows = reachHydro.interpolateHydro(reachHydro.getSubreachFlow());
        for (int f = 0; f < faceFlows.length; f++)
        {
            reachHydro.setFlowFace(f, faceFlows[f]);
            reachHydro.setXSAreaFace(f, 50);
            reachHydro.setSfcWidthFace(f, 20);
        }

        double outflow = 90;
        WQResHydro resHydro = _reservoir.getResHydro();
        resHydro.init(_reservoir, WQEngineAdapter.STATE.values().length);
        // Storage adds 3600 * step times the current net inflow. At step 2 the reservoir gets 116
        // in and 90 out, so 2e6 + 7200 * 26 = 2,187,200.
        resHydro.setStorage(2e6 + 3600 * step * (inflow - 4 - outflow));
        // The reservoir's inflow is the reach's last subreach flow, inflow - 4, the same flow
        // saved on the reach-to-reservoir boundary.
        resHydro.setFlows(new double[] {inflow - 4, outflow});
        resHydro.setOutletFlows(List.of(outflow));

        // Boundary flows match the reach and reservoir: 120, 116 and 90 at step 2.
        _riverInflow.saveFlow(inflow);
        _reachToReservoir.saveFlow(inflow - 4);
        _reservoirOutflow.saveFlow(outflow);
    }

    public static ConstantData constant(double value, String units)
    {
        ConstantData data = new ConstantData();
        data.setConstantValue(value);
        data.setUnits(units);
        return data;
    }

    public static TableData table(String[] dates, String units, double... values)
    {
        TableData data = new TableData();
        // Dates and values go to setTimeSeries together, as in the hourly tables above.
        data.setTimeSeries(dates, values);
        data.setUnits(units);
        return data;
    }

    public ExampleSubDomain getReach() { return _reach; }
    public ExampleSubDomain getReservoir() { return _reservoir; }
    public ExampleBoundary getRiverInflow() { return _riverInflow; }
    public ExampleGeometry getGeometry() { return _geometry; }
    public ExampleConstituents getConstituents() { return _constituents; }
    public ExampleParameters getParameters() { return _parameters; }
    public ExampleMetStation getMetStation() { return _metStation; }
    public ExampleInitialConditions getInitialConditions() { return _initialConditions; }
    public ExampleBoundaryConditions getBoundaryConditions() { return _boundaryConditions; }
    public ExampleDispersion getDispersion() { return _dispersion; }
    public ExampleMassInjection getMassInjection() { return _massInjection; }
    public ExampleDataProvider getProvider() { return _provider; }
    public ExampleTime getTime() { return _time; }
    public OutputVariableOptions getOutputOptions() { return _outputOptions; }
}
