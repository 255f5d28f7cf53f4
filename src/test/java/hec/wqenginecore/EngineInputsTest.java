/*
 * Drives the adapter's input calls (met stations and data, initial and boundary conditions,
 * dispersion and mass injection) with the example model. It then reads the engine log back by call
 * name to check which native calls were made and with what values. Each test starts a fresh engine
 * on its own temporary folder, so the log holds only that test's calls. Refused inputs are checked
 * both by the FAIL return and by the matching native call being absent from the log.
 */
package hec.wqenginecore;

import static hec.wqenginecore.WQEngineAdapter.RTNVAL.FAIL;
import static hec.wqenginecore.WQEngineAdapter.RTNVAL.SUCCESS;
import static hec.wqenginecore.example.ExampleModel.constant;
import static hec.wqenginecore.example.ExampleModel.table;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.dataSource.latlong.LatLongData;
import hec.wqenginecore.dataSource.obs.ObservedData;
import hec.wqenginecore.dispersion.AlternateMixingMethod;
import hec.wqenginecore.dispersion.ReachDispersionType;
import hec.wqenginecore.dispersion.ReachDispersionValues;
import hec.wqenginecore.dispersion.ValueByReachType;
import hec.wqenginecore.example.ExampleBoundaryConditions;
import hec.wqenginecore.example.ExampleDispersion;
import hec.wqenginecore.example.ExampleMassInjection;
import hec.wqenginecore.example.ExampleMetStation;
import hec.wqenginecore.example.ExampleModel;
import hec.wqenginecore.example.Refs;
import hec.wqenginecore.massinjection.MassInjectionReservoirType;
import hec.wqenginecore.metstation.MetVariable;
import hec.wqenginecore.metstation.MetVariableTypes;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineInputsTest
{
    /**
     * The four hourly times of the example run, 0000 to 0300, so tables built on them hold one
     * value per record and show up in the log as recordLen=4.
     */
    private static final String[] HOURS = {"21JUN2020 0000", "21JUN2020 0100", "21JUN2020 0200", "21JUN2020 0300"};

    @TempDir
    Path _dir;

    /** Sends the met data of a station with this one variable. */
    private static WQEngineAdapter.RTNVAL sendMet(WQEngineAdapter engine, ExampleModel model, MetVariableTypes type, Data data)
    {
        // A new station on every call, at elevation 100, so the one variable under test is the
        // only one present and a humidity has no air temperature beside it.
        ExampleMetStation station = new ExampleMetStation(ExampleModel.MET_STATION, "Test", 38.5, -121.5, 100);
        station.addVariable(type.getName(), data);
        return engine.setMetData(station, model.getProvider(), model.getTime());
    }

    @Test
    void metStationsAndDataArriveInEngineUnits() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // Registers the station and assigns it to both subdomains before its data go out.
        assertEquals(SUCCESS, engine.setMetStations(model.getMetStation(), model.getGeometry()));
        assertEquals(SUCCESS, engine.setMetData(model.getMetStation(), model.getProvider(), model.getTime()));

        assertEquals(List.of("numStations=1 stationIds[1]"), EngineLog.calls(_dir, "jniSetMetStationIds"));
        assertEquals(List.of("subDomainId=1 metStationId=1", "subDomainId=2 metStationId=1"),
                EngineLog.calls(_dir, "jniSetWQSubdomainMetStation"));
        // Constants are logged in the order their variables were sent, so indices 0 to 3 are
        // pressure, humidity, cloudiness and wind, and each metType equals the MetVariableTypes
        // id. The humidity value is half the saturation pressure at 15 deg C: 6.11 × 10^(112.5 /
        // 252.3) ≈ 17.06, halved ≈ 8.529.
        List<String> constants = EngineLog.calls(_dir, "jniSetMetDataConstant");
        // Pressure from an elevation of 100 m, cloudiness as given, wind from 10 mph.
        assertEquals("metStationId=1 metType=1 data=0.988201", constants.get(0));
        // Vapour pressure from a constant 50 % at the first air temperature, 15 deg C.
        assertEquals("metStationId=1 metType=3 data=8.52921", constants.get(1));
        assertEquals("metStationId=1 metType=5 data=0.3", constants.get(2));
        // 10 mph times 0.44704 gives 4.4704 m/s.
        assertEquals("metStationId=1 metType=6 data=4.4704", constants.get(3));
        // Air temperature from 59 deg F, shortwave radiation as given.
        assertEquals(List.of("metStationId=1 metType=2 recordLen=4 data[4] dataTypeId=2 first=15",
                "metStationId=1 metType=4 recordLen=4 data[4] dataTypeId=2 first=0"), EngineLog.calls(_dir, "jniSetMetDataTimeSeries"));
    }

    @Test
    void initialConditionsReachReservoirsAndBoundaries() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // Interpolation is set per subdomain type, the reservoir gets an elevation profile, and
        // the reach values can be read back at the inflow junction.
        assertEquals(SUCCESS, engine.setInitialConditions(model.getInitialConditions(), model.getGeometry(), model.getConstituents()));

        assertEquals(List.of("subDomainTypeId=1 interpMethodId=1", "subDomainTypeId=2 interpMethodId=1"),
                EngineLog.calls(_dir, "jniSetICInterpMethod"));
        // The reservoir, subdomain 2, gets a two-point profile for variable 1, the water
        // temperature.
        assertEquals("resIdx=2 ivar=1 numElev=2 elev[2] values[2]", EngineLog.calls(_dir, "jniSetICReservoir").get(0));
        // Reads back what the engine holds at the river-inflow junction: 15 deg C and a tracer of
        // 1.
        assertEquals(15.0, engine.getConstitResultAtJnct(ExampleModel.RIVER_INFLOW, ExampleModel.WATER_TEMPERATURE));
        assertEquals(1.0, engine.getConstitResultAtJnct(ExampleModel.RIVER_INFLOW, ExampleModel.TRACER));
    }

    @Test
    void boundaryConcentrationsArriveConstantOrAsSeries() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setBoundaryConcentrations(model.getBoundaryConditions(), model.getGeometry(),
                model.getProvider(), model.getTime()));

        // The constant tracer value of 5 at the inflow can be read back directly, while the water
        // temperature goes out only as a series.
        assertEquals(5.0, engine.getConstitResultAtJnct(ExampleModel.RIVER_INFLOW, ExampleModel.TRACER));
        // Water temperature from 59 deg F.
        assertEquals(List.of("bcIdx=1 ivar=1 recLen=4 data[4] dataTypeId=2 first=15"), EngineLog.calls(_dir, "jniSetBoundaryConcTS"));
    }

    @Test
    void dispersionReachesReachesAndReservoirs() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setDispersionDataReaches(model.getDispersion(), model.getGeometry()));
        assertEquals(SUCCESS, engine.setDispersionDataReservoirs(model.getDispersion(), model.getGeometry()));

        // The model's reach gets the single value 5 at both its upstream and downstream ends.
        assertEquals(List.of("subDomainId=1 upstreamValue=5 downstreamValue=5"), EngineLog.calls(_dir, "jniSetReachDispersionCoefs"));
        // Method id 2 is the id of AlternateMixingMethod.WIND, and the wind parameters go to the
        // same reservoir.
        assertEquals(List.of("subDomainId=2 methodId=2"), EngineLog.calls(_dir, "jniSetResVertMixingMethod"));
        assertEquals(List.of("subDomId=2 dzmin=1e-06 A1=1e-05 A2=4.6 dzmax=-9999"), EngineLog.calls(_dir, "jniSetDispersionWindParameters"));
    }

    @Test
    void massInjectionSitesArriveWithTheirLoads() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // The sites are passed apart from the injection data; here they are all of the model's
        // sites.
        assertEquals(SUCCESS, engine.setMassInjectionData(model.getMassInjection(), model.getMassInjection().getSites(),
                model.getGeometry(), model.getConstituents(), model.getProvider(), model.getTime()));

        assertEquals(List.of("numInjections=1 massInjectionIds[1]"), EngineLog.calls(_dir, "jniSetMassInjectionIds"));
        // Station 600 of a reach of 4 x 250 m counted from its upstream end at 1000 lies in cell 1.
        assertEquals(List.of("massInjectionId=1 subDomainId=1 isDistributed=0 cellNum=1"), EngineLog.calls(_dir, "jniSetMIGeometryReach"));
        // Constituent 2, the tracer, gets a constant load of 100.
        assertEquals(List.of("massInjectionId=1 constituentId=2 value=100"), EngineLog.calls(_dir, "jniSetMIConcConstant"));
        // Initialization is logged once, with no arguments, after the sites are set.
        assertEquals(List.of(""), EngineLog.calls(_dir, "jniInitializeMassInjections"));
    }

    @Test
    void metValuesThatCannotBeSentAreRefused() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // Negative wind, a temperature in kelvin and radiation in lux each fail, and every call
        // uses a new station, so no earlier variable carries over.
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.WIND_SPEED, constant(-1, "m/s")));
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.AIR_TEMPERATURE, constant(290, "K")));
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.SHORTWAVE_RADIATION, constant(100, "lux")));
        // Relative humidity needs an air temperature.
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.HUMIDITY, constant(50, "%")));
        // Lat/long and observed data sources are refused even when their units would do.
        LatLongData latLong = new LatLongData();
        latLong.setUnits("W/m2");
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.SHORTWAVE_RADIATION, latLong));
        ObservedData observed = new ObservedData();
        observed.setUnits("fraction");
        assertEquals(FAIL, sendMet(engine, model, MetVariableTypes.CLOUDINESS, observed));
        // None of the refused values reached the engine as a constant.
        assertEquals(List.of(), EngineLog.calls(_dir, "jniSetMetDataConstant"));
    }

    @Test
    void metUnitsChooseTheirConversion() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // Dew point in deg F, humidity in kPa, pressure in mb, radiation in Cal/cm2/day and wind
        // in knots each pick their own conversion; the logged constants below follow this call
        // order.
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.HUMIDITY, constant(50, "Dewpt deg F")));
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.HUMIDITY, constant(1, "kPa")));
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.ATMOSPHERIC_PRESSURE, constant(1013.25, "mb")));
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.SHORTWAVE_RADIATION, constant(100, "Cal/cm2/day")));
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.WIND_SPEED, constant(10, "knots")));
        // A missing value is not a negative one.
        assertEquals(SUCCESS, sendMet(engine, model, MetVariableTypes.WIND_SPEED, constant(-Float.MAX_VALUE, "m/s")));

        List<String> sent = EngineLog.calls(_dir, "jniSetMetDataConstant");
        // A dew point of 50 deg F (10 deg C) is saturated at 10 deg C.
        assertEquals(6.11 * Math.pow(10, 75 / 247.3), EngineLog.value(sent.get(0), "data"), 1e-4);
        // 1 kPa is 10 mb.
        assertEquals(10, EngineLog.value(sent.get(1), "data"), 1e-9);
        // 1013.25 mb is one standard atmosphere.
        assertEquals(1, EngineLog.value(sent.get(2), "data"), 1e-6);
        assertEquals(100 * 4.1868 * 10000 / 86400, EngineLog.value(sent.get(3), "data"), 1e-3);
        // 10 knots at 1852 m per nautical mile over 3600 s is about 5.144 m/s.
        assertEquals(10 * 1852 / 3600.0, EngineLog.value(sent.get(4), "data"), 1e-4);
        // The tolerance is wide because the log holds rounded text of a value near -3.4e38.
        assertEquals(-Float.MAX_VALUE, EngineLog.value(sent.get(5), "data"), 1e33);
    }

    @Test
    void metVariableWithoutItsSelectedSourceSendsMissingValues() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleMetStation station = new ExampleMetStation(ExampleModel.MET_STATION, "Test", 38.5, -121.5, 100);
        // The variable names "Gauge" as its selected source but returns no selected data, though
        // its source list holds a constant of 2 m/s.
        station.getVariables().add(new MetVariable()
        {
            @Override public String getType() { return MetVariableTypes.WIND_SPEED.getName(); }
            @Override public List<Data> getDataSources() { return List.of(constant(2, "m/s")); }
            @Override public String getSelectedDataSourceName() { return "Gauge"; }
            @Override public Data getSelectedData() { return null; }
            @Override public String[] getUnits() { return new String[] {"m/s"}; }
            @Override public double getMaxAllowedVal() { return Double.MAX_VALUE; }
            @Override public double getMinAllowedVal() { return 0; }
        });
        assertEquals(SUCCESS, engine.setMetData(station, model.getProvider(), model.getTime()));
        // A four-record series is sent with its first value logged as -inf, so the unselected
        // constant of 2 is not used.
        assertEquals(List.of("metStationId=1 metType=6 recordLen=4 data[4] dataTypeId=2 first=-inf"),
                EngineLog.calls(_dir, "jniSetMetDataTimeSeries"));
    }

    @Test
    void temperatureSeriesInOtherUnitsIsRefusedAndBoundariesOutsideAreSkipped() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleBoundaryConditions outside = new ExampleBoundaryConditions();
        // Boundary 99 is not in the model geometry; its condition is skipped and the call still
        // succeeds.
        outside.add(new Refs.BoundaryId(99), ExampleModel.TRACER, constant(1, "mg/L"));
        assertEquals(SUCCESS, engine.setBoundaryConcentrations(outside, model.getGeometry(), model.getProvider(), model.getTime()));
        assertEquals(List.of(), EngineLog.calls(_dir, "jniSetBoundaryConcConstant"));

        ExampleBoundaryConditions wrongUnits = new ExampleBoundaryConditions();
        // A water-temperature table in mg/L makes the whole call fail, and no series is sent.
        wrongUnits.add(model.getRiverInflow().getRef(), ExampleModel.WATER_TEMPERATURE, table(HOURS, "mg/L", 1, 2, 3, 4));
        assertEquals(FAIL, engine.setBoundaryConcentrations(wrongUnits, model.getGeometry(), model.getProvider(), model.getTime()));
        assertEquals(List.of(), EngineLog.calls(_dir, "jniSetBoundaryConcTS"));
    }

    @Test
    void dispersionByReachNeedsEveryReachAndReservoirsNeedSettings() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleDispersion dispersion = new ExampleDispersion();
        dispersion.setDispersionType(ReachDispersionType.BY_REACH);
        dispersion.setValueByReachType(ValueByReachType.LINEAR_INTERP);
        // By-reach dispersion with no reach values fails.
        assertEquals(FAIL, engine.setDispersionDataReaches(dispersion, model.getGeometry()));
        ReachDispersionValues values = new ReachDispersionValues();
        values.setReachId(ExampleModel.REACH);
        values.setConstant(5);
        values.setUpperEnd(8);
        values.setLowerEnd(2);
        dispersion.setReachValues(List.of(values));
        // With linear interpolation the end values 8 and 2 are sent, not the constant 5.
        assertEquals(SUCCESS, engine.setDispersionDataReaches(dispersion, model.getGeometry()));
        assertEquals(List.of("subDomainId=1 upstreamValue=8 downstreamValue=2"), EngineLog.calls(_dir, "jniSetReachDispersionCoefs"));

        // The same dispersion, still without reservoir mixing settings, fails for reservoirs.
        assertEquals(FAIL, engine.setDispersionDataReservoirs(dispersion, model.getGeometry()));
        dispersion.setReservoirMixing(model.getReservoir().getRef(), AlternateMixingMethod.STABILITY, 0);
        assertEquals(SUCCESS, engine.setDispersionDataReservoirs(dispersion, model.getGeometry()));
        // STABILITY's id 1 becomes the method id, and the stability parameters go to the same
        // subdomain.
        assertEquals(List.of("subDomainId=2 methodId=1"), EngineLog.calls(_dir, "jniSetResVertMixingMethod"));
        assertEquals(List.of("subDomId=2 Ecrit=2e-07 A1=3e-06 A3=0.7"), EngineLog.calls(_dir, "jniSetDispersionStabilityParameters"));
    }

    @Test
    void massInjectionSitesAreSkippedPlacedOrRefused() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleMassInjection injections = new ExampleMassInjection();
        // Site 1 has a load only on constituent 9 and no subdomain; it is skipped rather than
        // refused, so the call succeeds without sending any ids.
        injections.addSite(1, "Salt", 600).setLoad(9, constant(1, "kg/day"));
        assertEquals(SUCCESS, engine.setMassInjectionData(injections, injections.getSites(), model.getGeometry(),
                model.getConstituents(), model.getProvider(), model.getTime()));
        assertEquals(List.of(), EngineLog.calls(_dir, "jniSetMassInjectionIds"));

        // A reservoir site placed by a depth of 5, which the log shows as isDepth=1 value=5.
        ExampleMassInjection.Site deep = injections.addSite(2, "Deep", 0);
        deep.setSubDomainRef(model.getReservoir().getRef());
        deep.setReservoirPosition(MassInjectionReservoirType.Depth, 5);
        deep.setLoad(ExampleModel.TRACER, constant(1, "kg/day"));
        ExampleMassInjection.Site atJunction = injections.addSite(3, "Entry", 0);
        // The junction site is logged in subdomain 2 with cell -1 instead of a cell number.
        atJunction.setSubDomainJunctionRef(new Refs.JunctionId(ExampleModel.JUNCTION));
        atJunction.setLoad(ExampleModel.TRACER, table(HOURS, "kg/day", 1, 2, 3, 4));
        assertEquals(SUCCESS, engine.setMassInjectionData(injections, injections.getSites(), model.getGeometry(),
                model.getConstituents(), model.getProvider(), model.getTime()));
        // Only sites 2 and 3 are counted; site 1 is still skipped.
        assertEquals(List.of("numInjections=2 massInjectionIds[2]"), EngineLog.calls(_dir, "jniSetMassInjectionIds"));
        assertEquals(List.of("massInjectionId=2 subDomainId=2 isDepth=1 value=5"), EngineLog.calls(_dir, "jniSetMIGeometryReservoir"));
        assertEquals(List.of("massInjectionId=3 subDomainId=2 isDistributed=0 cellNum=-1"), EngineLog.calls(_dir, "jniSetMIGeometryReach"));
        // The table load goes out as a four-record series.
        assertEquals(List.of("massInjectionId=3 constituentId=2 recordLength=4 data[4] dataTypeId=2"), EngineLog.calls(_dir, "jniSetMIConcTS"));

        // A site in neither a subdomain nor a junction fails the load.
        injections.addSite(4, "Nowhere", 0).setLoad(ExampleModel.TRACER, constant(1, "kg/day"));
        assertEquals(FAIL, engine.setMassInjectionData(injections, injections.getSites(), model.getGeometry(),
                model.getConstituents(), model.getProvider(), model.getTime()));
    }
}
