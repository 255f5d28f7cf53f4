/*
 * Checks that the native engine named by the WQLibraries system property loads and answers calls,
 * and that the library loader runs on this Java runtime.
 */
package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.wqenginecore.utility.NativeLibraryLoader;

import org.junit.jupiter.api.Test;

class NativeLoadTest
{
    @Test
    void adapterLoadsTheNativeEngineNamedByWQLibraries()
    {
        // The test run must set WQLibraries to WQnative before the adapter is created.
        assertEquals("WQnative", System.getProperty("WQLibraries"));
        WQEngineAdapter engine = new WQEngineAdapter();
        assertEquals(WQEngineAdapter.RTNVAL.SUCCESS, engine.initCompute(0, WQFlowComputeType.INSTANTANEOUS.id()));
        assertArrayEquals(new int[] {0, 1, 0}, engine.getVersionNumber());
    }

    @Test
    void libraryLoaderStartsOnARuntimeWithoutTheClassLoaderInternals()
    {
        NativeLibraryLoader.loadLibraries(new String[] {"WQnative"});
    }
}
