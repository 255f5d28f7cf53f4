package hec.wqenginecore;

import static hec.wqenginecore.WQEngineAdapter.RTNVAL.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.wqenginecore.example.ExampleModel;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineInputsTest
{
    @TempDir
    Path _dir;

    @Test
    void metStationsAndDataArriveInEngineUnits() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setMetStations(model.getMetStation(), model.getGeometry()));
        assertEquals(SUCCESS, engine.setMetData(model.getMetStation(), model.getProvider(), model.getTime()));

        assertEquals(List.of("numStations=1 stationIds[1]"), EngineLog.calls(_dir, "jniSetMetStationIds"));
        assertEquals(List.of("subDomainId=1 metStationId=1", "subDomainId=2 metStationId=1"),
                EngineLog.calls(_dir, "jniSetWQSubdomainMetStation"));
        List<String> constants = EngineLog.calls(_dir, "jniSetMetDataConstant");
        // Pressure from an elevation of 100 m, cloudiness as given, wind from 10 mph.
        assertEquals("metStationId=1 metType=1 data=0.988201", constants.get(0));
        // Vapour pressure from a constant 50 % at the first air temperature, 15 deg C.
        assertEquals("metStationId=1 metType=3 data=8.52921", constants.get(1));
        assertEquals("metStationId=1 metType=5 data=0.3", constants.get(2));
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
        assertEquals(SUCCESS, engine.setInitialConditions(model.getInitialConditions(), model.getGeometry(), model.getConstituents()));

        assertEquals(List.of("subDomainTypeId=1 interpMethodId=1", "subDomainTypeId=2 interpMethodId=1"),
                EngineLog.calls(_dir, "jniSetICInterpMethod"));
        assertEquals("resIdx=2 ivar=1 numElev=2 elev[2] values[2]", EngineLog.calls(_dir, "jniSetICReservoir").get(0));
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

        assertEquals(List.of("subDomainId=1 upstreamValue=5 downstreamValue=5"), EngineLog.calls(_dir, "jniSetReachDispersionCoefs"));
        assertEquals(List.of("subDomainId=2 methodId=2"), EngineLog.calls(_dir, "jniSetResVertMixingMethod"));
        assertEquals(List.of("subDomId=2 dzmin=1e-06 A1=1e-05 A2=4.6 dzmax=-9999"), EngineLog.calls(_dir, "jniSetDispersionWindParameters"));
    }

    @Test
    void massInjectionSitesArriveWithTheirLoads() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setMassInjectionData(model.getMassInjection(), model.getMassInjection().getSites(),
                model.getGeometry(), model.getConstituents(), model.getProvider(), model.getTime()));

        assertEquals(List.of("numInjections=1 massInjectionIds[1]"), EngineLog.calls(_dir, "jniSetMassInjectionIds"));
        // Station 600 of a reach of 4 x 250 m counted from its upstream end at 1000 lies in cell 1.
        assertEquals(List.of("massInjectionId=1 subDomainId=1 isDistributed=0 cellNum=1"), EngineLog.calls(_dir, "jniSetMIGeometryReach"));
        assertEquals(List.of("massInjectionId=1 constituentId=2 value=100"), EngineLog.calls(_dir, "jniSetMIConcConstant"));
        assertEquals(List.of(""), EngineLog.calls(_dir, "jniInitializeMassInjections"));
    }
}
