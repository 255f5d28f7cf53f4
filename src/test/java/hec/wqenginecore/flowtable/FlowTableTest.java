/*
 * Checks the flow-table parser on a text table of rivers, reaches, stations and flow profiles.
 * Lookups by river, reach and station interpolate area, top width and velocity on flow. They
 * return the result in the units asked for. A table without a river column takes its single river
 * from its header. A location that is not in the table gives -Float.MAX_VALUE.
 */
package hec.wqenginecore.flowtable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.Units;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlowTableTest
{
    private static final double SQ_FT_TO_M2 = 0.3048 * 0.3048;

    /**
     * Finds the flowtable.txt test resource on the classpath and parses it from its file path.
     */
    static FlowTable parse() throws Exception
    {
        Path file = Paths.get(FlowTableTest.class.getResource("/flowtable.txt").toURI());
        return FlowTable.parseFromPath(file);
    }

    @Test
    void parsesAndInterpolatesInTheUnitsAsked() throws Exception
    {
        FlowTable table = parse();
        assertEquals(2, table.getRiverCount());
        assertEquals(2, table.getReachesCount());
        assertEquals(3, table.getRiverStationsCount());
        assertEquals(2, table.getProfilesCount());
        assertEquals(List.of("North", "South"), table.getRiverNames());
        assertEquals(List.of("Upper", "Lower"), table.getReachNames());
        assertEquals(List.of("200", "100"), table.getRiverStations());

        // North/Upper/200 has two profiles: 100 cfs over 50 sq ft, and 10 + 290 cfs over 5 + 95 sq ft.
        assertEquals(75 * SQ_FT_TO_M2, table.getFlowArea("North", "Upper", "200", 200, new Units("m2")), 1e-9);
        // In sq ft the same lookup gives the unconverted 75. Flow 200 lies halfway between the
        // profiles at 100 and 300, so the area lies halfway between 50 and 100.
        assertEquals(75, table.getFlowArea("North", "Upper", "200", 200, new Units("sq ft")), 1e-9);
        assertEquals(35 * 0.3048, table.getTopWidth("North", "Upper", "200", 300, new Units("m")), 1e-9);
        // The expected velocity is the flow divided by the interpolated area, 200 / 75 ft/s.
        assertEquals(200 / 75.0, table.getVelocity("North", "Upper", "200", 200, new Units("ft/s")), 1e-9);
        // Rows of one station on another river stay apart.
        assertEquals(25, table.getFlowArea("South", "Lower", "100", 50, new Units("sq ft")), 1e-9);
        // Station 100 on North/Upper gives 40 at flow 100, not the South value, so lookups key on
        // river and reach as well as station.
        assertEquals(40, table.getFlowArea("North", "Upper", "100", 100, new Units("sq ft")), 1e-9);
        // Beyond the last profile the last value holds.
        assertEquals(100, table.getFlowArea("North", "Upper", "200", 1000, new Units("sq ft")), 1e-9);
    }

    @Test
    void singleRiverTableTakesItsRiverFromThePlanLineAndUnknownLocationsGiveTheMarker(@TempDir Path dir) throws Exception
    {
        // The same table without its river column, declaring one river.
        List<String> lines = Files.readAllLines(Paths.get(FlowTableTest.class.getResource("/flowtable.txt").toURI()));
        // From index 9 on, each line longer than 12 characters loses its first 12 characters,
        // which drops the river column. The other lines keep their text, except that the river
        // count becomes 1.
        List<String> oneRiver = IntStream.range(0, lines.size()).mapToObj(i -> i >= 9 && lines.get(i).length() > 12
                ? lines.get(i).substring(12) : lines.get(i).replace("rivers = 2", "rivers = 1")).collect(Collectors.toList());
        Path file = dir.resolve("oneRiver.txt");
        Files.write(file, oneRiver);
        FlowTable table = FlowTable.parseFromPath(file);

        assertEquals(List.of("North"), table.getRiverNames());
        assertEquals(25, table.getFlowArea("North", "Lower", "100", 50, new Units("sq ft")), 1e-9);
        // South is not in the one-river table, so the marker comes back unconverted even though m2
        // is asked for.
        assertEquals(-Float.MAX_VALUE, table.getFlowArea("South", "Lower", "100", 50, new Units("m2")));
        // Station 300 is absent, so the top-width lookup also gives the marker.
        assertEquals(-Float.MAX_VALUE, table.getTopWidth("North", "Upper", "300", 50, new Units("m")));
    }
}
