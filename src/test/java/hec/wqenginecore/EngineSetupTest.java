/*
 * Checks the adapter's setup calls (run settings, geometry, boundaries, junctions, regions,
 * constituents and parameters) by the native calls and arguments they leave in the log. It also
 * covers refusals on null input and two special cases: a local diversion, and a region with or
 * without its own parameter setting. Each test starts from EngineLog.start on a fresh folder.
 */
package hec.wqenginecore;

import static hec.wqenginecore.WQEngineAdapter.RTNVAL.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import static hec.wqenginecore.WQEngineAdapter.RTNVAL.FAIL;

import hec.wqenginecore.example.ExampleBoundary;
import hec.wqenginecore.example.ExampleGeometry;
import hec.wqenginecore.example.ExampleJunction;
import hec.wqenginecore.example.ExampleMetStation;
import hec.wqenginecore.example.ExampleModel;
import hec.wqenginecore.example.ExampleParameters;
import hec.wqenginecore.example.ExampleRegion;
import hec.wqenginecore.example.Refs;
import hec.wqenginecore.geometry.BoundaryType;
import hec.wqenginecore.geometry.MetAssignmentSet;
import hec.wqenginecore.geometry.SubDomainBoundary;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineSetupTest
{
    @TempDir
    Path _dir;

    @Test
    void computeStartsWithItsSettings() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setNumThreads(4));
        assertEquals(SUCCESS, engine.setSolutionOrder(2));
        assertEquals(SUCCESS, engine.setConservationType(ConservationType.CONSERVE_CONCENTRATION.getId()));
        // The run spans 0000 to 0300 with 3600-second steps for both flow and water quality.
        assertEquals(SUCCESS, engine.setRunTimeInfo(model.getTime()));
        // The library name and folder are sent with their lengths: "GC" gives 2, and the folder
        // gives the length of its absolute path.
        assertEquals(SUCCESS, engine.setParamFilePaths("GC", _dir));
        // The version comes back as three numbers.
        assertEquals(3, engine.getVersionNumber().length);

        // jniInit comes from EngineLog.start, with unit system 0 and the flow compute type id of
        // INSTANTANEOUS, logged as 2.
        assertEquals(List.of("unitSystem=0 flowComputeType=2"), EngineLog.calls(_dir, "jniInit"));
        assertEquals(List.of("nThreads=4"), EngineLog.calls(_dir, "jniSetNumThreads"));
        assertEquals(List.of("solnOrder=2"), EngineLog.calls(_dir, "jniSetSolutionOrder"));
        assertEquals(List.of("consType=2"), EngineLog.calls(_dir, "jniSetConservationType"));
        assertEquals(List.of("startTime=21JUN2020 0000 endTime=21JUN2020 0300 deltaTsec=3600 wqdeltaTsec=3600"),
                EngineLog.calls(_dir, "jniSetRunTimeInfo"));
        String folder = _dir.toAbsolutePath().toString();
        assertEquals(List.of("libraryName=GC libraryNameLength=2 pathName=" + folder + " pathNameLength=" + folder.length()),
                EngineLog.calls(_dir, "jniSetParamFilePath"));
    }

    @Test
    void geometryReachesTheEngine() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setGeoData(model.getGeometry()));
        assertEquals(SUCCESS, engine.setBoundaryGeoData(model.getGeometry()));
        assertEquals(SUCCESS, engine.setWQJnctGeoData(model.getGeometry()));
        assertEquals(SUCCESS, engine.setWQRegions(model.getGeometry()));

        // The reach has 4 cells and 5 faces, 3 of them internal; the reservoir has 5 cells and 6
        // faces, 4 internal; in each case the two end faces are the ones not counted as internal.
        assertEquals(List.of(
                "subDomainId=1 subDomainType=1 numCells=4 numFaces=5 numFacesInternal=3 faceCells[5] cellFaces[4] bcIdx[2] l[4]",
                "subDomainId=2 subDomainType=2 numCells=5 numFaces=6 numFacesInternal=4 faceCells[6] cellFaces[5] bcIdx[2] l[5]"),
                EngineLog.calls(_dir, "jniSetSubDomainGeo"));
        // Only the reservoir gets elevation-storage-area tables and outlet data.
        assertEquals(List.of("subDomId=2 nStor=4 elevStor[4] nArea=4 elevArea[4] storInterpType=1"),
                EngineLog.calls(_dir, "jniSetResElevStorArea"));
        assertEquals(List.of("subDomId=2 parentElemId=0 n=1 elevs[1] areas[1]"), EngineLog.calls(_dir, "jniSetResOutletData"));
        // Each boundary lists the subdomains on its two sides, with -1 where there is none: the
        // inflow feeds subdomain 1 only, boundary 2 joins reach 1 to reservoir 2, and boundary 3
        // leaves the reservoir.
        assertEquals(List.of("boundaryIdx=1 boundaryType=1 subDomainIds[2]=-1,1", "boundaryIdx=2 boundaryType=6 subDomainIds[2]=1,2",
                "boundaryIdx=3 boundaryType=4 subDomainIds[2]=2,-1"), EngineLog.calls(_dir, "jniSetSubDomainBoundary"));
        assertEquals(List.of("subDomId=2 n=1 bcIds[1]"), EngineLog.calls(_dir, "jniSetResOutletBCData"));
        assertEquals(List.of("junctionIdx=1 numBoundaries=1 boundaryIds[1]"), EngineLog.calls(_dir, "jniSetSubDomainJunction"));
        // Both subdomains fall in region 1.
        assertEquals(List.of("subDomainId=1 regionId=1", "subDomainId=2 regionId=1"), EngineLog.calls(_dir, "jniSetWQSubdomainRegion"));
    }

    @Test
    void constituentsAndParametersReachTheEngine() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        assertEquals(SUCCESS, engine.setWQConstituentData(model.getConstituents(), model.getOutputOptions()));
        assertEquals(SUCCESS, engine.setWQParameterData(model.getParameters(), model.getGeometry()));

        assertEquals(List.of("useHeatBudget=1"), EngineLog.calls(_dir, "jniSetPathwaysTemperature"));
        assertEquals(List.of("useGcPathways=0"), EngineLog.calls(_dir, "jniSetPathwaysGC"));
        assertEquals(List.of("numConstituents=2 constituentIds[2]"), EngineLog.calls(_dir, "jniSetWQConstituentInfo"));
        // The region's own value, and no theta.
        assertEquals(List.of("paramId=101 numRegions=1 valByRegion[1] thetaByRegion[1] first=0.6,-9999"),
                EngineLog.calls(_dir, "jniSetWQParameterValuesReal"));
        assertEquals(List.of("paramOptId=201 numRegions=1 valByRegion[1] first=2"), EngineLog.calls(_dir, "jniSetWQParameterValuesInteger"));
        // The one pathway counted here is the heat budget pathway that EngineRunTest reads by
        // name.
        assertEquals(1, engine.getNumberWQPathways());
    }

    @Test
    void missingGeometryOrSetsAreRefused() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleGeometry geo = model.getGeometry();
        // Each null geometry, set or time input returns FAIL.
        assertEquals(FAIL, engine.setGeoData(null));
        assertEquals(FAIL, engine.setBoundaryGeoData(null));
        assertEquals(FAIL, engine.setWQJnctGeoData(null));
        assertEquals(FAIL, engine.setWQRegions(null));
        assertEquals(FAIL, engine.setRunTimeInfo(null));
        assertEquals(FAIL, engine.setWQConstituentData(null, model.getOutputOptions()));
        assertEquals(FAIL, engine.setWQParameterData(null, geo));
        assertEquals(FAIL, engine.setMetStations(null, geo));
        // A null geometry also fails setMetStations.
        assertEquals(FAIL, engine.setMetStations(model.getMetStation(), null));
        assertEquals(FAIL, engine.setBoundaryConcentrations(null, geo, model.getProvider(), model.getTime()));
        assertEquals(FAIL, engine.setDispersionDataReaches(model.getDispersion(), null));
        assertEquals(FAIL, engine.setDispersionDataReservoirs(null, geo));
        assertEquals(FAIL, engine.setMassInjectionData(model.getMassInjection(), null, geo, model.getConstituents(),
                model.getProvider(), model.getTime()));
        assertEquals(FAIL, engine.updateHydro(null, 0));
        // jniInit appears once, from the start, and no subdomain ids were sent.
        assertEquals(List.of("unitSystem=0 flowComputeType=2"), EngineLog.calls(_dir, "jniInit"));
        assertEquals(List.of(), EngineLog.calls(_dir, "jniSetWQSubdomainIds"));
    }

    @Test
    void localDiversionPointsAtItsJunctionAndStationsNeedAnAssignmentSet() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        // A local diversion on the reach whose downstream diversion junction is 7.
        ExampleBoundary diversion = new ExampleBoundary(4, "Diversion", BoundaryType.LOCAL_DIVERSION, ExampleModel.REACH, -1)
        {
            @Override
            public int getDsDiversionJnctId()
            {
                return 7;
            }
        };
        ExampleJunction junction = new ExampleJunction(7, "Canal", List.of(diversion));
        // A geometry of the reach, the diversion and junction 7, with the model's region, whose
        // met assignment set is null.
        ExampleGeometry geo = new ExampleGeometry(List.of(model.getReach()), List.<SubDomainBoundary>of(diversion), List.of(junction),
                (ExampleRegion) model.getGeometry().getRegionSet(), ExampleMetStation.SET_ID, ExampleModel.MET_STATION)
        {
            @Override
            public MetAssignmentSet getMetAssignmentSet()
            {
                return null;
            }
        };
        assertEquals(SUCCESS, engine.setBoundaryGeoData(geo));
        // The local diversion is logged as type 10, and its second slot holds the junction id 7 in
        // place of a downstream subdomain.
        assertEquals(List.of("boundaryIdx=4 boundaryType=10 subDomainIds[2]=1,7"), EngineLog.calls(_dir, "jniSetSubDomainBoundary"));

        // The stations are registered, but with no assignment set the call fails.
        assertEquals(FAIL, engine.setMetStations(model.getMetStation(), geo));
        // The ids call shows the stations went out before the missing assignment set made the call
        // fail.
        assertEquals(List.of("numStations=1 stationIds[1]"), EngineLog.calls(_dir, "jniSetMetStationIds"));
    }

    @Test
    void regionWithoutItsOwnSettingTakesTheGlobalOne() throws Exception
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        ExampleModel model = new ExampleModel();
        ExampleParameters parameters = new ExampleParameters();
        // The real parameter has only a global value, with a null region and a theta of 1.024, and
        // the region takes both.
        parameters.setValue(ExampleModel.PARAMETER, null, 0.5, 1.024);
        // The option has a region value of 3 and a global value of 2 set after it; the region's
        // own 3 is still sent, so the order of setting does not decide which value wins.
        parameters.setOption(ExampleModel.PARAMETER_OPTION, new Refs.RegionId(ExampleModel.REGION), 3);
        parameters.setOption(ExampleModel.PARAMETER_OPTION, null, 2);
        assertEquals(SUCCESS, engine.setWQParameterData(parameters, model.getGeometry()));

        assertEquals(List.of("paramId=101 numRegions=1 valByRegion[1] thetaByRegion[1] first=0.5,1.024"),
                EngineLog.calls(_dir, "jniSetWQParameterValuesReal"));
        assertEquals(List.of("paramOptId=201 numRegions=1 valByRegion[1] first=3"), EngineLog.calls(_dir, "jniSetWQParameterValuesInteger"));
    }
}
