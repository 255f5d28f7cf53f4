package hec.wqenginecore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts an engine whose native stand-in logs to a file in the given folder, and reads that log
 * back by call name.
 */
final class EngineLog
{
    private EngineLog()
    {
    }

    static WQEngineAdapter start(Path dir)
    {
        WQEngineAdapter engine = new WQEngineAdapter();
        // The log file is set first so that the init call is logged too.
        assertEquals(WQEngineAdapter.RTNVAL.SUCCESS, engine.setLogFile(dir.resolve("engine.log").toString()));
        // Unit system 0 and INSTANTANEOUS, which the log shows as flowComputeType=2.
        assertEquals(WQEngineAdapter.RTNVAL.SUCCESS, engine.initCompute(0, WQFlowComputeType.INSTANTANEOUS.id()));
        return engine;
    }

    /** The logged lines of one native call, without its name. */
    static List<String> calls(Path dir, String call) throws IOException
    {
        // Matching the exact name or the name plus a space keeps jniInit from also catching
        // jniInitializeMassInjections.
        return Files.readAllLines(dir.resolve("engine.log")).stream().filter(l -> l.equals(call) || l.startsWith(call + " "))
                .map(l -> l.substring(call.length()).trim()).collect(Collectors.toList());
    }

    /** The number logged after key= in a line. */
    static double value(String line, String key)
    {
        // Takes the text after the first key= up to the next space; the key must be in the line.
        String rest = line.substring(line.indexOf(key + "=") + key.length() + 1);
        return Double.parseDouble(rest.split(" ")[0]);
    }
}
