/*
 * Checks the warning and error counters of the consistency check for a named dataset. Also checks
 * the defaults an abstract library subclass inherits when it overrides only the parameter-group
 * methods.
 */
package hec.wqenginecore.libraries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.wqenginecore.Constituent;
import hec.wqenginecore.WQConsistencyCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ConsistencyAndLibraryTest
{
    @Test
    void consistencyCheckCountsMessages()
    {
        WQConsistencyCheck check = new WQConsistencyCheck("Geometry");
        assertFalse(check.hasWarningsOrErrors());
        // The error list is null, not empty, until the first error is added.
        assertNull(check.getErrorMessages());
        check.addWarningMessage("reach without met station");
        assertTrue(check.hasWarnings() && !check.hasErrors() && check.hasWarningsOrErrors());
        check.addErrorMessage("no boundary");
        check.addErrorMessage("no region");
        assertEquals(1, check.getNumWarnings());
        assertEquals(List.of("no boundary", "no region"), check.getErrorMessages());
        assertEquals("Geometry", check.getDatasetName());
    }

    @Test
    void libraryBaseHasEmptyDefaults()
    {
        // The subclass overrides only the parameter-group methods, so every other call below runs
        // the base class defaults.
        AbstractWQLibrary library = new AbstractWQLibrary("GC", "General constituents")
        {
            @Override
            public Set<Integer> getParameterGroupIds()
            {
                return Set.of();
            }

            @Override
            public String getParameterGroupName(Integer id)
            {
                return null;
            }
        };
        List<Constituent> selected = new ArrayList<>();
        // By default addRequired hands back the very list it was given.
        assertSame(selected, library.addRequired(selected));
        assertTrue(library.listConstituents().isEmpty());
        assertTrue(library.getParameters(selected).isEmpty());
        assertTrue(library.getParameterOptions(selected).isEmpty());
        // toString gives the short name, which is the first constructor argument; the second
        // argument is the description.
        assertEquals("GC", library.toString());
        assertEquals("General constituents", library.getDescription());
    }
}
