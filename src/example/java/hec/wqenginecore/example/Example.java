/*
 * Runs one full water quality computation against the native engine and counts the steps that
 * fail. run first configures the adapter: log, compute type, threads, solution order,
 * conservation, run time and parameter files. It then hands the adapter the geometry and the
 * model's data sets, loads step-0 hydraulics and initial cell volumes, and opens the HDF5 output
 * with WQIO. The step loop advances the shared ExampleTime and model hydraulics, saves hindcast
 * state, updates hydro, computes and writes a snapshot. Afterwards a trial parameter change is
 * undone with restoreState, results are read, and the file and engine are closed. Each result
 * passed to check is printed, and an unsuccessful one adds to the count that run returns and main
 * turns into the exit code.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.ConservationType;
import hec.wqenginecore.WQEngineAdapter;
import hec.wqenginecore.WQEngineAdapter.RTNVAL;
import hec.wqenginecore.WQFlowComputeType;
import hec.wqenginecore.WQIO;
import hec.wqenginecore.WQTime;
import hec.wqenginecore.WqIoHydroType;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Plays the host's part: builds the example model, drives a run through WQEngineAdapter in the
 * order it expects, writes the run to HDF5 with WQIO, and prints each step's return code, a few
 * results, and the output and log file paths.
 *
 * Run it with the native engine on the library path and named by WQLibraries, for example
 * -Djava.library.path=target/native -DWQLibraries=WQnative. The one argument is the output folder
 * (default target/example).
 */
public class Example
{
    /**
     * Unit system code given to both initCompute and WQIO.initHDF5Results, so the engine and the
     * results file are set up with the same one.
     */
    private static final int SI = 0;

    private final PrintStream _out;
    /**
     * Number of check calls whose result was unsuccessful; run returns it.
     */
    private int _failures;

    private Example(PrintStream out)
    {
        _out = out;
    }

    public static void main(String[] args) throws IOException
    {
        // Only the first argument is read; any others are ignored.
        Path outputDir = Paths.get(args.length > 0 ? args[0] : "target/example");
        int failures = run(new ExampleModel(), outputDir, System.out);
        // Exit status is 0 only when no checked step failed, otherwise 1.
        System.exit(failures == 0 ? 0 : 1);
    }

    /**
     * @return the number of steps that did not succeed
     */
    public static int run(ExampleModel model, Path outputDir, PrintStream out) throws IOException
    {
        // Creates any missing parent folders and does nothing if the folder exists; an IOException
        // here ends the run before the engine is touched.
        Files.createDirectories(outputDir);
        // Resolved to absolute paths, so the paths handed to the engine and WQIO, and printed at
        // the end, do not depend on the working directory.
        Path log = outputDir.resolve("example.log").toAbsolutePath();
        Path hdf5 = outputDir.resolve("example.h5").toAbsolutePath();
        Example example = new Example(out);
        WQEngineAdapter engine = new WQEngineAdapter();
        ExampleGeometry geo = model.getGeometry();
        ExampleTime time = model.getTime();

        example.check("setLogFile", engine.setLogFile(log.toString()));
        example.check("initCompute", engine.initCompute(SI, WQFlowComputeType.INSTANTANEOUS.id()));
        example.check("setNumThreads", engine.setNumThreads(1));
        example.check("setSolutionOrder", engine.setSolutionOrder(2));
        example.check("setConservationType", engine.setConservationType(ConservationType.CONSERVE_MASS.getId()));
        example.check("setRunTimeInfo", engine.setRunTimeInfo(time));
        example.check("setParamFilePaths", engine.setParamFilePaths("GC", outputDir));
        // Joins the version numbers with dots, for example {1, 4, 0} becomes "1.4.0"; the same
        // string is later passed to WQIO.init.
        String version = Arrays.stream(engine.getVersionNumber()).mapToObj(String::valueOf).collect(Collectors.joining("."));
        out.println("engine version " + version);

        // The same geometry object is passed to every geometry setter; it also serves as the met
        // assignment set that setMetStations can reach through it.
        example.check("setGeoData", engine.setGeoData(geo));
        example.check("setBoundaryGeoData", engine.setBoundaryGeoData(geo));
        example.check("setWQJnctGeoData", engine.setWQJnctGeoData(geo));
        example.check("setWQRegions", engine.setWQRegions(geo));
        example.check("setWQConstituentData", engine.setWQConstituentData(model.getConstituents(), model.getOutputOptions()));
        example.check("setWQParameterData", engine.setWQParameterData(model.getParameters(), geo));
        example.check("setMetStations", engine.setMetStations(model.getMetStation(), geo));
        example.check("setMetData", engine.setMetData(model.getMetStation(), model.getProvider(), time));
        example.check("setInitialConditions",
                engine.setInitialConditions(model.getInitialConditions(), geo, model.getConstituents()));
        example.check("setBoundaryConcentrations",
                engine.setBoundaryConcentrations(model.getBoundaryConditions(), geo, model.getProvider(), time));
        example.check("setDispersionDataReaches", engine.setDispersionDataReaches(model.getDispersion(), geo));
        example.check("setDispersionDataReservoirs", engine.setDispersionDataReservoirs(model.getDispersion(), geo));
        example.check("setMassInjectionData", engine.setMassInjectionData(model.getMassInjection(),
                model.getMassInjection().getSites(), geo, model.getConstituents(), model.getProvider(), time));
        // The return value of this call is not passed to check, so it never counts toward the
        // failures.
        engine.setResThermalMixing(true);

        // Model hydraulics are set for step 0 before updateHydro reads geo; the loop repeats this
        // pairing for steps 1 to STEPS with 1 as the second argument.
        model.setHydraulics(0);
        example.check("updateHydro", engine.updateHydro(geo, 0));
        example.check("setInitialCellVolumes", engine.setInitialCellVolumes());
        example.check("setParam (all)", engine.setParam(ExampleModel.WATER_TEMPERATURE, 15.0));
        example.check("setParam (subdomain)", engine.setParam(ExampleModel.WATER_TEMPERATURE, ExampleModel.RESERVOIR, 14.0));
        example.check("setParam (cell)", engine.setParam(ExampleModel.WATER_TEMPERATURE, ExampleModel.REACH, 0, 16.0));

        // WQIO is opened only after the engine is fully configured, because initHDF5Results takes
        // the engine as an argument.
        WQIO wqio = new WQIO(hdf5.toString());
        example.check("WQIO.init", wqio.init(version));
        example.check("WQIO.writeGeoHDF5", wqio.writeGeoHDF5(geo));
        example.check("WQIO.initHDF5Results",
                wqio.initHDF5Results(geo, model.getConstituents(), SI, model.getOutputOptions(), engine));

        // Steps run from 1 to STEPS inclusive; step 0 was the starting state loaded above.
        for (int step = 1; step <= ExampleModel.STEPS; step++)
        {
            time.setStep(step);
            model.setHydraulics(step);
            // Each pass overwrites the single HINDCAST slot before hydro is updated, so only the
            // most recent save survives the loop.
            example.check("step " + step + " saveState", engine.saveState(WQEngineAdapter.STATE.HINDCAST));
            example.check("step " + step + " updateHydro", engine.updateHydro(geo, 1));
            example.check("step " + step + " computeStep", engine.computeStep(step, 1));
            // The snapshot index is step - 1, so step 1 writes index 0 and the last step writes
            // index STEPS - 1.
            example.check("step " + step + " saveSnapshot", wqio.saveSnapshot(engine, geo, model.getConstituents(), time,
                    WQTime.TIME_STEP_INFO.END_OF_STEP, step - 1, model.getOutputOptions()));
        }
        // A trial change, then back to the state saved before the last step.
        engine.setParam(ExampleModel.WATER_TEMPERATURE, 99.0);
        // Results below are read after this restore, so they come from the restored state and not
        // from the 99.0 trial value.
        example.check("restoreState", engine.restoreState(WQEngineAdapter.STATE.HINDCAST));

        int end = WQTime.TIME_STEP_INFO.END_OF_STEP.id;
        out.println("reach water temperature by cell "
                + Arrays.toString(engine.getConstitResult(ExampleModel.REACH, ExampleModel.WATER_TEMPERATURE, end, 4)));
        out.println("reach water temperature mean "
                + engine.getConstitResultAtReach(ExampleModel.REACH, ExampleModel.WATER_TEMPERATURE));
        out.println("tracer at river inflow " + engine.getConstitResultAtJnct(ExampleModel.RIVER_INFLOW, ExampleModel.TRACER));
        // Only the first element of the returned array is printed.
        out.println("reservoir water surface elevation " + engine.getHydroResult(ExampleModel.RESERVOIR,
                WqIoHydroType.WATER_SFC_ELEV.getId(), end, 1)[0]);
        for (int p = 0; p < engine.getNumberWQPathways(); p++)
            out.println("pathway " + p + ": " + engine.getPathwayName(p) + " (" + engine.getPathwayUnits(p) + ")");

        // The results file is closed before finalizeCompute.
        example.check("WQIO.closeFile", wqio.closeFile());
        example.check("finalizeCompute", engine.finalizeCompute());
        out.println("output file " + hdf5);
        out.println("log file " + log);
        return example._failures;
    }

    private void check(String step, RTNVAL rtn)
    {
        // RTNVAL results are printed by their toString and judged by isSuccess.
        report(step, rtn.toString(), rtn.isSuccess());
    }

    private void check(String step, boolean worked)
    {
        // Overload for the calls that report success as a boolean.
        report(step, worked ? "SUCCESS" : "FAIL", worked);
    }

    private void report(String step, String result, boolean worked)
    {
        // The step name is left-aligned and padded to 28 characters so the results line up in one
        // column.
        _out.printf("%-28s %s%n", step, result);
        if (!worked)
            _failures++;
    }
}
