/*
 * Checks the text form of the output-variable flags. Written options read back to the same flags,
 * and reading stops at the end marker. Copies and clones are separate objects. Unknown keys,
 * unreadable values and loose spacing in the key=value lines do not stop the read.
 */
package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class OutputVariableOptionsTest
{
    @Test
    void optionsWriteReadCopyAndClone() throws Exception
    {
        OutputVariableOptions options = new OutputVariableOptions();
        options.setOutputCellFlow(true);
        options.setOutputHeatBudget(true);
        options.setOutputNsmVaribles(true);
        StringWriter text = new StringWriter();
        try (BufferedWriter writer = new BufferedWriter(text))
        {
            options.writeOutputVariableOptions(writer);
        }

        // A line is appended after the written block, so the test can see whether reading stops at
        // the block's end marker or runs on into later text.
        BufferedReader reader = new BufferedReader(new StringReader(text + "CellVolume=true\n"));
        // The caller consumes the begin marker itself, so readOutputVariableOptions starts at the
        // first key line.
        assertEquals(OutputVariableOptions.BEGIN_OUTPUT_VARIABLES, reader.readLine());
        OutputVariableOptions read = new OutputVariableOptions();
        read.readOutputVariableOptions(reader);
        assertTrue(read.shouldOutputCellFlow() && read.shouldOutputHeatBudget() && read.shouldOutputNsmVaribles());
        assertFalse(read.shouldOutputCellVolume() || read.shouldOutputCellVelocity() || read.shouldOutputCellMass()
                || read.shouldOutputNsmPathways() || read.shouldOutputGeneralPathways());
        // Reading stopped at the end marker.
        assertEquals("CellVolume=true", reader.readLine());

        OutputVariableOptions copy = new OutputVariableOptions();
        copy.copyFrom(read);
        // copyFrom(null) must leave the flags as they were, as the next assertion shows.
        copy.copyFrom(null);
        assertTrue(copy.shouldOutputCellFlow() && copy.shouldOutputNsmVaribles());
        OutputVariableOptions clone = copy.clone();
        assertNotSame(copy, clone);
        // Clearing a flag on the clone leaves the original set, so the two share no flag state.
        clone.setOutputCellFlow(false);
        assertTrue(copy.shouldOutputCellFlow());
        assertTrue(clone.shouldOutputHeatBudget());
    }

    @Test
    void readingSkipsUnknownKeysAndTakesBadValuesAsFalse() throws Exception
    {
        OutputVariableOptions options = new OutputVariableOptions();
        // CellVolume starts true, so the test can show an unreadable value clearing it instead of
        // being skipped.
        options.setOutputCellVolume(true);
        options.readOutputVariableOptions(new BufferedReader(new StringReader(
                "Colour=true\nCellVolume=maybe\n cellflow = TRUE\nGeneralPathways\n")));
        assertFalse(options.shouldOutputCellVolume());
        assertTrue(options.shouldOutputCellFlow());
        assertFalse(options.shouldOutputGeneralPathways());
    }
}
