/*
 * Runs the engine through its steps on the example geometry and reads results back by cell,
 * junction, reach and pathway. startWithGeometry sends the geometry, then the constituents, then
 * the step-0 hydraulics, before any test sets values. The tests then set parameters, save or
 * restore state, and compute.
 */
package hec.wqenginecore;

import static hec.wqenginecore.WQEngineAdapter.RTNVAL.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.wqenginecore.example.ExampleModel;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineRunTest
{
    /**
     * Results are read at the end of a step.
     */
    private static final int END = WQTime.TIME_STEP_INFO.END_OF_STEP.id;
    private static final int REACH = ExampleModel.REACH;
    private static final int TEMPERATURE = ExampleModel.WATER_TEMPERATURE;

    @TempDir
    Path _dir;

    /** An engine that holds the example geometry and the hydraulics of step 0. */
    private WQEngineAdapter startWithGeometry(ExampleModel model)
    {
        WQEngineAdapter engine = EngineLog.start(_dir);
        assertEquals(SUCCESS, engine.setGeoData(model.getGeometry()));
        assertEquals(SUCCESS, engine.setWQConstituentData(model.getConstituents(), model.getOutputOptions()));
        // The step-0 hydraulics are loaded into the model before updateHydro sends them.
        model.setHydraulics(0);
        assertEquals(SUCCESS, engine.updateHydro(model.getGeometry(), 0));
        return engine;
    }

    @Test
    void runStepsWithStatesAndValues() throws Exception
    {
        ExampleModel model = new ExampleModel();
        WQEngineAdapter engine = startWithGeometry(model);
        assertEquals(SUCCESS, engine.setInitialCellVolumes());
        engine.setResThermalMixing(true);
        // Values go from broad to narrow: every subdomain 15, the reservoir 14, then cell 0 of the
        // reach 16; the narrower settings hold in the results below.
        assertEquals(SUCCESS, engine.setParam(TEMPERATURE, 15.0));
        assertEquals(SUCCESS, engine.setParam(TEMPERATURE, ExampleModel.RESERVOIR, 14.0));
        assertEquals(SUCCESS, engine.setParam(TEMPERATURE, REACH, 0, 16.0));
        // Saved before the first step, so restoring it after the 99 brings the earlier values back
        // and no result shows 99.
        assertEquals(SUCCESS, engine.saveState(WQEngineAdapter.STATE.TRIAL));
        assertEquals(SUCCESS, engine.computeStep(1, 1));
        assertEquals(SUCCESS, engine.setParam(TEMPERATURE, 99.0));
        assertEquals(SUCCESS, engine.restoreState(WQEngineAdapter.STATE.TRIAL));
        assertEquals(SUCCESS, engine.computeStep(2, 1));
        assertEquals(SUCCESS, engine.finalizeCompute());

        assertArrayEquals(new double[] {16, 15, 15, 15}, engine.getConstitResult(REACH, TEMPERATURE, END, 4));
        assertArrayEquals(new double[] {14, 14, 14, 14, 14}, engine.getConstitResult(ExampleModel.RESERVOIR, TEMPERATURE, END, 5));
        // Only one hydro update is logged, the one from startWithGeometry.
        assertEquals(List.of("subDomId=1 numFaces=5 q[5] A[5] sfcWidth[5] updateType=0"), EngineLog.calls(_dir, "jniUpdateReachHydro"));
        assertEquals(List.of("doThermalMixing=1"), EngineLog.calls(_dir, "jniSetResThermalMixing"));
        // Two computeStep calls give two steps.
        assertEquals(List.of("steps=2"), EngineLog.calls(_dir, "jniFinalizeCompute"));
    }

    @Test
    void resultsComeBackByCellJunctionReachAndPathway()
    {
        ExampleModel model = new ExampleModel();
        WQEngineAdapter engine = startWithGeometry(model);
        engine.setParam(TEMPERATURE, 15.0);
        engine.setParam(TEMPERATURE, REACH, 0, 16.0);

        assertArrayEquals(new double[] {16, 15, 15, 15}, engine.getConstitResult(REACH, TEMPERATURE, END, 4));
        // The reach value is the mean of its cells: (16 + 15 + 15 + 15) / 4 = 15.25.
        assertEquals(15.25, engine.getConstitResultAtReach(REACH, TEMPERATURE));
        // Subreach flows 100, 98, 96 interpolate onto faces 100, 99, 98, 97, 96; a cell takes its faces' mean.
        assertArrayEquals(new double[] {99.5, 98.5, 97.5, 96.5},
                engine.getHydroResult(REACH, WqIoHydroType.CELL_FLOW.getId(), END, 4), 1e-9);
        // Each velocity is the cell flow over 50, e.g. 99.5 / 50 = 1.99.
        assertArrayEquals(new double[] {99.5 / 50, 98.5 / 50, 97.5 / 50, 96.5 / 50},
                engine.getHydroResult(REACH, WqIoHydroType.CELL_VELOCITY.getId(), END, 4), 1e-9);
        // A storage of 2e6 lies halfway between 110 m (1e6) and 120 m (3e6).
        assertEquals(115, engine.getHydroResult(ExampleModel.RESERVOIR, WqIoHydroType.WATER_SFC_ELEV.getId(), END, 1)[0], 1e-9);

        assertEquals(1, engine.getNumberWQPathways());
        assertEquals("Heat budget pathway", engine.getPathwayName(0));
        assertEquals("W/m2", engine.getPathwayUnits(0));
        // Every one of the four reach cells shows zero for the single pathway.
        assertArrayEquals(new double[4], engine.getPathwayResult(REACH, 0, 4));
    }
}
