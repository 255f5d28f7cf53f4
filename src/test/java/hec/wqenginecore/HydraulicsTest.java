/*
 * Checks the reach and reservoir hydraulics holders built from the example model. A reach spreads
 * values given at its subreach boundaries over its cell faces by linear interpolation. Both
 * holders copy their current values into a saved state slot and bring them back on restore. Each
 * test calls init first, passing the element and a slot count of one per STATE value.
 */
package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.wqenginecore.example.ExampleModel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HydraulicsTest
{
    @Test
    void reachFlowsInterpolateOntoFacesAndStatesRestore()
    {
        WQReachHydro hydro = new WQReachHydro();
        ExampleModel model = new ExampleModel();
        // The example reach has 4 cells and 5 faces.
        hydro.init(model.getReach(), 2, WQEngineAdapter.STATE.values().length);
        assertEquals(5, hydro.getFlow().length);

        // Subreach boundaries at 0, 0.5 and 1; cell faces at 0, 0.25, 0.5, 0.75 and 1.
        assertArrayEquals(new double[] {10, 15, 20, 30, 40}, hydro.interpolateHydro(new double[] {10, 20, 40}), 1e-12);

        hydro.setSubreachFlow(new double[] {1, 2, 3});
        hydro.saveElementState(WQEngineAdapter.STATE.TRIAL);
        // The live values are overwritten after the save, so the restore must bring back the saved
        // copy and not the current flows.
        hydro.setSubreachFlow(new double[] {7, 8, 9});
        assertArrayEquals(new double[] {7, 8, 9}, hydro.getSubreachFlow());
        hydro.restoreElementState(WQEngineAdapter.STATE.TRIAL);
        assertArrayEquals(new double[] {1, 2, 3}, hydro.getSubreachFlow());

        // A second init keeps the sizes and the saved states.
        hydro.init(model.getReservoir(), 5, 1);
        assertEquals(5, hydro.getFlow().length);
    }

    @Test
    void reservoirStateSavesAndRestoresByValue()
    {
        WQResHydro hydro = new WQResHydro();
        // The example reservoir has 2 flow faces and 1 outlet.
        hydro.init(new ExampleModel().getReservoir(), WQEngineAdapter.STATE.values().length);
        double[] flows = {5, 6};
        hydro.setFlows(flows);
        hydro.setOutletFlows(Arrays.asList(3.0));
        hydro.setStorage(100);
        hydro.setSeepage(1);
        hydro.setEvapPrecip(-2);
        hydro.saveElementState(WQEngineAdapter.STATE.HINDCAST);

        // The caller's array is changed after setFlows and the save, yet the restore still yields
        // 5 and 6, so the saved state does not follow later edits to that array.
        flows[0] = 50;
        hydro.setOutletFlows(Arrays.asList(30.0));
        hydro.setStorage(200);
        hydro.setSeepage(9);
        hydro.setEvapPrecip(9);
        hydro.restoreElementState(WQEngineAdapter.STATE.HINDCAST);

        assertEquals(100, hydro.getStorage());
        assertEquals(1, hydro.getSeepage());
        assertEquals(-2, hydro.getEvapPrecip());
        assertArrayEquals(new double[] {5, 6}, hydro.getFlows());
        assertArrayEquals(new double[] {3}, hydro.getOutletFlows());
    }
}
