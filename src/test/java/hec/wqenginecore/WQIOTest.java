/*
 * Checks the HDF5 results file through the jhdf reader. A full example run writes geometry, a
 * version attribute and one row per output step in every result dataset. A file that cannot be
 * created makes each later WQIO call return false. A file closed after geometry alone keeps that
 * geometry. The tests call init, then writeGeoHDF5, then initHDF5Results, and closeFile ends the
 * file.
 */
package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.wqenginecore.example.Example;
import hec.wqenginecore.example.ExampleModel;

import io.jhdf.HdfFile;
import io.jhdf.api.Dataset;
import io.jhdf.api.Group;
import io.jhdf.api.Node;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WQIOTest
{
    /**
     * JUnit gives each test a fresh temporary directory, so the tests never see each other's
     * files.
     */
    @TempDir
    Path _dir;

    @Test
    void exampleRunWritesOneRowPerSnapshotWithUnits() throws Exception
    {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Example.run prints its progress to the captured stream and returns a count of failures.
        // The printed text becomes the assertion message, so a failing run shows what it wrote.
        int failures = Example.run(new ExampleModel(), _dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
        String output = printed.toString(StandardCharsets.UTF_8);
        assertEquals(0, failures, output);
        assertFalse(output.contains("FAIL"), output);

        try (HdfFile file = new HdfFile(_dir.resolve("example.h5")))
        {
            assertEquals("0.1.0", file.getAttribute("WQEngine Version").getData());
            // The reservoir geometry holds one coordinate row per cell, five rows here.
            Dataset coordinates = file.getDatasetByPath("Geometry/Subdomains/Reservoir/Cell Center Coordinate");
            assertEquals(5, ((double[][]) coordinates.getData()).length);

            Group results = (Group) file.getByPath("Results/Subdomains");
            // Missing values in the results are flagged with -9999.
            assertEquals(-9999.0, file.getByPath("Results").getAttribute("Invalid data flag").getData());
            assertEquals(List.of("21JUN2020 0100", "21JUN2020 0200", "21JUN2020 0300"),
                    List.of((String[]) file.getDatasetByPath("Results/Subdomains/Time Date Stamp").getData()));
            assertEquals(Set.of("Cell volume", "Cell flow", "Cell velocity", "Water Temperature", "Tracer", "Heat budget pathway"),
                    ((Group) results.getChild("Reach")).getChildren().keySet());
            for (String subDomain : List.of("Reach", "Reservoir"))
            {
                for (Node node : ((Group) results.getChild(subDomain)).getChildren().values())
                {
                    Dataset dataset = (Dataset) node;
                    // Every dataset in both subdomains must have a first dimension equal to the
                    // step count and must carry a Units attribute.
                    assertEquals(ExampleModel.STEPS, Array.getLength(dataset.getData()), dataset.getPath());
                    assertNotNull(dataset.getAttribute("Units"), dataset.getPath());
                }
            }
            double[][] temperature = (double[][]) file.getDatasetByPath("Results/Subdomains/Reach/Water Temperature").getData();
            // Row 2 is the third snapshot and column 0 is the first reach cell.
            assertEquals(16.0, temperature[2][0]);
            assertEquals("deg C", file.getDatasetByPath("Results/Subdomains/Reach/Water Temperature").getAttribute("Units").getData());
            double[] elevation = (double[]) file.getDatasetByPath("Results/Subdomains/Reservoir/Water Surface Elevation").getData();
            assertTrue(elevation[2] > elevation[0], "the reservoir fills");
        }
    }

    @Test
    void fileThatCannotBeCreatedWritesNothing()
    {
        ExampleModel model = new ExampleModel();
        // The parent folders do not exist, so the file cannot be created.
        WQIO wqio = new WQIO(_dir.resolve("missing/folder/run.h5").toString());
        assertFalse(wqio.init("0.1.0"));
        // Once init has failed, the later calls return false and write nothing.
        assertFalse(wqio.writeGeoHDF5(model.getGeometry()));
        assertFalse(wqio.initHDF5Results(model.getGeometry(), model.getConstituents(), 0, model.getOutputOptions(), null));
    }

    @Test
    void fileClosedWithoutResultsKeepsItsGeometry() throws Exception
    {
        Path path = _dir.resolve("geometry.h5");
        WQIO wqio = new WQIO(path.toString());
        assertTrue(wqio.init("0.1.0"));
        assertTrue(wqio.writeGeoHDF5(new ExampleModel().getGeometry()));
        // closeFile is called without initHDF5Results, and the geometry written earlier must still
        // be readable.
        wqio.closeFile();
        try (HdfFile file = new HdfFile(path))
        {
            assertEquals(5, ((double[][]) file.getDatasetByPath("Geometry/Subdomains/Reservoir/Cell Center Coordinate").getData()).length);
        }
    }
}
