/*
 * Wraps the native water-quality engine through JNI. A static block loads the native libraries,
 * and instance methods turn Java model objects (geometry, regions, constituents, parameters, met
 * stations, initial and boundary conditions, dispersion settings and mass injections) into flat id
 * and value arrays for the matching native setters. Most wrappers map the native int return code
 * to an RTNVAL. The multi-call setters stop at the first non-zero code and return it. Per the
 * native method notes, the log file is set first, setInitialCellVolumes follows all data,
 * updateHydro and computeStep then repeat, and finalizeCompute comes after at least one step.
 */
package hec.wqenginecore;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.util.HecTime;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.dataSource.constant.ConstantData;
import hec.wqenginecore.dispersion.AlternateMixingMethod;
import hec.wqenginecore.dispersion.DispersionCoefSettings;
import hec.wqenginecore.dispersion.ReachDispersionSettings;
import hec.wqenginecore.dispersion.ReachDispersionType;
import hec.wqenginecore.dispersion.ReachDispersionValues;
import hec.wqenginecore.dispersion.ReservoirDispersionSettings;
import hec.wqenginecore.dispersion.StabilityDispersionData;
import hec.wqenginecore.dispersion.ValueByReachType;
import hec.wqenginecore.dispersion.WindDispersionData;
import hec.wqenginecore.geometry.BoundaryType;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.MetAssignmentSet;
import hec.wqenginecore.geometry.RegionRef;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainRef;
import hec.wqenginecore.geometry.SubDomainType;
import hec.wqenginecore.massinjection.MassInjectionConstituentData;
import hec.wqenginecore.massinjection.MassInjectionReservoirType;
import hec.wqenginecore.massinjection.MassInjectionSet;
import hec.wqenginecore.massinjection.MassInjectionSite;
import hec.wqenginecore.massinjection.MassInjectionSiteData;
import hec.wqenginecore.massinjection.MassInjectionType;
import hec.wqenginecore.metstation.MetStation;
import hec.wqenginecore.metstation.MetStationSet;
import hec.wqenginecore.metstation.MetVariable;
import hec.wqenginecore.metstation.MetVariableTypes;
import hec.wqenginecore.utility.ClassLoaderLibraryLoader;
import hec.wqenginecore.utility.Unloadable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;

/**
 * This is the main JAVA API to the wqengine native library, WQnative.
 * 
 * The native libraries are loaded when this class is initialized.
 * 
 * If the libraries were loaded with the "WQUnload" system property set,
 * calling unloadLibraries will unload them again.
 */
public class WQEngineAdapter
{
    /**
     * Holds the loader only when the libraries were loaded with WQUnload set to true. It stays
     * null after a plain System.loadLibrary load, so unloadLibraries does nothing in that case.
     * loadLibraries and unloadLibraries are both static synchronized, so changes to this field are
     * serialized on the class lock.
     */
    private static Unloadable _libLoader = null;
    
    /**
    * Loads all the libraries when this class is first initialized.
    * It reads "WQLibraries" from the system properties to get the
    * library names, or uses a default list.
    */
    static
    {
        // Runs once when the class is initialized, before any native method can be called. A
        // failure to load here stops the class from initializing, so every native call needs this
        // step to succeed.
        loadLibraries();
    }

    /**
     * Builds the library list from the WQLibraries property, or from the default list, and loads
     * the names in list order. In unload mode it first releases any loader from an earlier call,
     * so calling it again reloads the libraries instead of stacking a second loader.
     */
    public synchronized static void loadLibraries()
    {
        // A comma-separated default list with WQnative last. Both load branches walk the list
        // front to back, so every earlier entry is loaded before WQnative.
        String libStr = "libiomp5md,libmmd,svml_dispmd,libifcoremd,libifcoremdd,WQnative";
        libStr = System.getProperty("WQLibraries", libStr);
        // The split does not trim, so "a, b" gives a second name with a leading space. An empty
        // property value gives one empty name.
        List<String> libs = Arrays.asList(libStr.split(","));
        
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case. A missing or misspelled value takes the plain loadLibrary path.
        boolean doTest = Boolean.getBoolean("WQUnload");
        if(doTest)
        {
            // Unloads the earlier libraries before a new loader replaces the field. Without this,
            // the old loader would be dropped and could no longer be unloaded here.
            if(_libLoader != null)
                unloadLibraries();
            
            // Each load in this mode gets a fresh ClassLoaderLibraryLoader, which is kept so
            // unloadLibraries can release exactly these libraries.
            _libLoader = new ClassLoaderLibraryLoader();
            _libLoader.load(libs);
        }
        else
        {
            // Here System.loadLibrary binds the libraries to this class's loader. Nothing is kept
            // in _libLoader, so unloadLibraries cannot undo this path.
            for(String lib : libs)
            {
                System.loadLibrary(lib);
            }
        }

    }

    /**
     * Releases the libraries only if they were loaded in WQUnload mode. Clearing the field
     * afterwards makes a second call a no-op and lets loadLibraries start fresh.
     */
    public synchronized static void unloadLibraries()
    {
        if(_libLoader != null)
        {
            _libLoader.unload();
            _libLoader = null;
        }
    }
    

    /**
     * jniSetLogFilename should be called first to set up the native log file
     *
     * @param logFilename
     * @param logFilenameLength
     * @return success value
     */
    public native int jniSetLogFilename(String logFilename, int logFilenameLength);

    /**
     *
     * @param unitSystem
     * @param flowComputeType
     * @return success value
     */
    public native int jniInit(int unitSystem, int flowComputeType);

    /**
     *
     * @param nThreads
     * @return success
     */
    public native int jniSetNumThreads(int nThreads);
    
    /**
     *
     * @param solnOrder
     * @return success
     */
    public native int jniSetSolutionOrder(int solnOrder);
    
    /**
     *
     * @param consType
     * @return success
     */
    public native int jniSetConservationType(int consType);
    
    /**
     *
     * @param numSubDomains
     * @param subDomainIds
     * @return success
     */
    public native int jniSetWQSubdomainIds(int numSubDomains, int[] subDomainIds);

    /**
     *
     * @param subDomainId
     * @param subDomainName
     * @param subDomainNameLength
     * @return success
     */
    public native int jniSetSubDomainName(int subDomainId, String subDomainName, int subDomainNameLength);
    
    /**
     *
     * @param subDomainId
     * @param subDomainType
     * @param numCells
     * @param numFaces
     * @param numFacesInternal
     * @param faceCells
     * @param cellFaces
     * @param bcIdx
     * @param l
     * @return success
     */
    public native int jniSetSubDomainGeo(int subDomainId, int subDomainType,
            int numCells, int numFaces, int numFacesInternal,
            int[][] faceCells, int[][] cellFaces, int[] bcIdx, double[] l);
    
    /**
     * setGeoData passes the outer array lengths as nStor and nArea, so each row of elevStor and
     * elevArea counts as one table point.
     */
    public native int jniSetResElevStorArea(int subDomId, int nStor, double[][] elevStor, int nArea, double[][] elevArea,  int storInterpType);
    
    /**
     * setGeoData sends this right after the elevation tables, and only for RESERVOIR_1DV
     * subdomains.
     */
    public native int jniSetResLength(int subDomId, double length);
    
    // Reservoir outlet elevation data
    public native int jniSetNumResParentOutletElems(int subDomId, int n);
    
    /**
     * parentElemId is the zero-based position of an outlet group in setGeoData's loop. elevs and
     * areas are parallel arrays, each holding n entries.
     */
    public native int jniSetResOutletData(int subDomId, int parentElemId, int n, double[] elevs, double[] areas);
    
    // Reservoir outlet BC data. Must call after calling SetSubDomainBoundary.
    public native int jniSetResOutletBCData(int subDomId, int n, int[] bcIds);
    
    /**
     *
     * @param numBoundaries
     * @param boundaryIds
     * @return success
     */
    public native int jniSetWQSubdomainBoundaryIds(int numBoundaries, int[] boundaryIds);
    
    /**
     * Set subdomain boundary data
     * @param boundaryIdx
     * @param boundaryType
     * @param subDomainIds
     * @return success
     */
    public native int jniSetSubDomainBoundary(int boundaryIdx, int boundaryType, int[] subDomainIds);
    
    /**
     * Set junction ids
     * @param numJunctions
     * @param junctionIds
     * @return success
     */
    public native int jniSetWQSubdomainJunctionIds(int numJunctions, int[] junctionIds);
    
    /**
     * Set subdomain junction data
     * @param junctionIdx
     * @param numBoundaries
     * @param boundaryIds
     * @return success
     */
    public native int jniSetSubDomainJunction(int junctionIdx, int numBoundaries, int[] boundaryIds);
    
    /**
     * Set region ids
     * @param numRegions
     * @param regionIds
     * @return success
     */
    public native int jniSetWQRegionIds(int numRegions, int[] regionIds);

  
    /**
     *
     * @param subDomainId
     * @param regionId
     * @return success
     */
    public native int jniSetWQSubdomainRegion(int subDomainId, int regionId);

    /**
     * Set run time information
     * @param startTime
     * @param endTime
     * @param deltaTsec
     * @param wqdeltaTsec
     * @return success value 
     */
    public native int jniSetRunTimeInfo(String startTime, String endTime,
            double deltaTsec, double wqdeltaTsec);
    

    /**
     *
     * @param libraryName
     * @param libraryNameLength
     * @param pathName
     * @param pathNameLength
     * @return success
     */
    public native int jniSetParamFilePath(String libraryName, int libraryNameLength,
            String pathName, int pathNameLength);
    
    /**
     *
     * @param useHeatBudget
     */
    public native void jniSetPathwaysTemperature(boolean useHeatBudget);
    
    /**
     *
     * @param useGcPathways
     */
    public native void jniSetPathwaysGC(boolean useGcPathways);
    
    /**
     *
     * @param useNsm1Pathways
     */
    public native void jniSetPathwaysNSM1(boolean useNsm1Pathways);
    
    /**
     *
     * @param numConstituents
     * @param constituentIds
     * @return success
     */
    public native int jniSetWQConstituentInfo(int numConstituents, int[] constituentIds);
    
    /**
     *
     * @param paramId
     * @param numRegions
     * @param valByRegion
     * @param thetaByRegion
     * @return success
     */
    public native int jniSetWQParameterValuesReal(int paramId, int numRegions, double[] valByRegion, 
            double[] thetaByRegion);
    
    /**
     *
     * @param paramOptId
     * @param numRegions
     * @param valByRegion
     * @return success
     */
    public native int jniSetWQParameterValuesInteger(int paramOptId, int numRegions, int[] valByRegion);
    
    /**
     *
     * @return number of WQ pathways
     */
    public native int jniGetNumberWQPathways();
    
    /**
     *
     * @param pathwayIdx
     * @param nameLength
     * @return pathway name
     */
    public native String jniGetPathwayName(int pathwayIdx, int nameLength);
    
    /**
     *
     * @param pathwayIdx
     * @param unitsLength
     * @return units string value
     */
    public native String jniGetPathwayUnits(int pathwayIdx, int unitsLength);
    
    /**
     * Sets Met station ids for this wq compute run
     * @param numStations
     * @param stationIds
     * @return success value
     */
    public native int jniSetMetStationIds(int numStations, int[] stationIds);
    
    /**
     * Assigns met station ids to subdomain for metStationId
     * @param subDomainId
     * @param metStationId
     * @return success value
     */
    public native int jniSetWQSubdomainMetStation(int subDomainId, int metStationId);

    /**
     * Call this once for each combination of metStationId and metType
     * @param metStationId
     * @param metType
     * @param recordLen
     * @param data
     * @param dataTypeId
     * @return success value
     */
    public native int jniSetMetDataTimeSeries(int metStationId, int metType, int recordLen, double[] data, int dataTypeId);
    
    /**
     * Call this once for each combination of metStationId and metType
     * @param metStationId
     * @param metType
     * @param data
     * @return success value
     */
    public native int jniSetMetDataConstant(int metStationId, int metType, double data);
    
    /**
     * Call this once for initial condition
     * @param subDomainTypeId
     * @param interpMethodId
     * @return success value
     */
    public native int jniSetICInterpMethod(int subDomainTypeId, int interpMethodId);
    
    /**
     * Call this for each reservoir subdomain and constituent combination for initial condition
     * @param resIdx
     * @param ivar
     * @param numElev
     * @param elev
     * @param values
     * @return success value
     */
    public native int jniSetICReservoir(int resIdx, int ivar, int numElev, double[] elev, double[] values);

    /**
     * Call this once for each constituent
     * @param constituentId
     * @param numJunctions
     * @param junctionIndices
     * @param junctionValues
     * @return success value
     */
    public native int jniSetICReaches(int constituentId, int numJunctions, int[] junctionIndices, double[] junctionValues);
            
    /**
     * Call this once for each combination of WQ boundary id and parameter
     * @param bcIdx
     * @param ivar
     * @param value
     * @return success value
     */
    public native int jniSetBoundaryConcConstant(int bcIdx, int ivar, double value);
    
    /**
     * Call this once for each combination of WQ boundary id and parameter
     * @param bcIdx
     * @param ivar
     * @param recLen
     * @param data
     * @param dataTypeId
     * @return success value
     */
    public native int jniSetBoundaryConcTS(int bcIdx, int ivar, int recLen, double[] data, int dataTypeId);
    
    /**
     *
     * @param subDomainId
     * @param methodId
     * @return success
     */
    public native int jniSetResVertMixingMethod(int subDomainId, int methodId);
            
    // Required for Stability method (if used). Call once per reservoir. Not used for Wind.
    public native int jniSetDispersionStabilityParameters(int subDomId, double Ecrit, double A1,  double A3);
                                    
    // Required for Wind method (if used). Call once per reservoir. Not used for Stability.
    public native int jniSetDispersionWindParameters(int subDomId, double dzmin, double A1, double A2, double dzmax );
            
    // Required for when using 1-D Reach subdomains. Call once per 
    // reach. Not used for other subdomain types including reservoirs. 
    /**
     *
     * @param subDomainId
     * @param upstreamValue
     * @param downstreamValue
     * @return success
     */
    public native int jniSetReachDispersionCoefs(int subDomainId, double upstreamValue,  double downstreamValue);

            // Each site in a Mass Injection Set is mapped to an id
            /**
             *
             * @param numInjections
             * @param massInjectionIds
             * @return success
             */
            public native int jniSetMassInjectionIds(int numInjections, int[] massInjectionIds);
            
            // Set the geometric location by reach and cell
            /**
             *
             * @param massInjectionId
             * @param subDomainId
             * @param isDistributed
             * @param cellNum
             * @return success
             */
            public native int jniSetMIGeometryReach(int massInjectionId, int subDomainId, boolean isDistributed, int cellNum);
            
            // Set the geometric location by reservoir and either depth or elevation
            /**
             *
             * @param massInjectionId
             * @param subDomainId
             * @param isDepth
             * @param value
             * @return success
             */
            public native int jniSetMIGeometryReservoir(int massInjectionId, int subDomainId, boolean isDepth, double value);
            
            // For each Mass Injection, define the list of water quality constituents
            /**
             *
             * @param massInjectionId
             * @param numConstituents
             * @param constituentIds
             * @return success
             */
            public native int jniSetMassInjectionConstitIds(int massInjectionId, int numConstituents, int[] constituentIds);
            
            // data for each constituent (for constant data)
// (concUnits in internal engine units)
            /**
             *
             * @param massInjectionId
             * @param constituentId
             * @param value
             * @return success
             */
            public native int jniSetMIConcConstant(int massInjectionId, int constituentId, double value);
            
            // time series data for each constituent (for time series data)
// (concUnits in internal engine units)
            /**
             *
             * @param massInjectionId
             * @param constituentId
             * @param recordLength
             * @param data
             * @param dataTypeId
             * @return success
             */
            public native int jniSetMIConcTS(int massInjectionId, int constituentId, int recordLength, double[] data, int dataTypeId);
            
            /**
             * Initialize mass injection data after above methods called
             * @return success value
             */
            public native int jniInitializeMassInjections();

            /**
             *
             * @param hydroIncrement
             * @param wqincrementCounter
             * @return success
             */
            public native int jniComputeStep(int hydroIncrement, int wqincrementCounter);
            
             /**
              * allows water quality to save a hydraulic state (ex for a hindcast state)
              * 
              * @param stateId
              * @return success value 
              */
            public native int jniSaveState(int stateId);
            
            /**
              * allows water quality to restore a hydraulic state (ex for a hindcast state)
              *
              * @param stateId
              * @return success value 
              */
            public native int jniRestoreState(int stateId);
            
            /**
              * update hydro values from hydraulics library
              * 
             * @param subDomId
             * @param numFaces
             * @param q
             * @param A
             * @param sfcWidth
             * @param updateType
             * @return success value
              */
            public native int jniUpdateReachHydro(int subDomId, int numFaces, double[] q, double[] A, double[] sfcWidth, int updateType);
            
            /**
             *
             * @param subDomId
             * @param stor
             * @param seepage
             * @param evapPrecip
             * @param nFlow
             * @param flow
             * @param nOutletFlow
             * @param outletFlow
             * @param updateType
             * @return success
             */
            public native int jniUpdateResHydro(int subDomId,
                    double stor, double seepage, double evapPrecip, int nFlow, double[] flow,
                    int nOutletFlow, double[] outletFlow, int updateType);
            
            /**
             *
             * @param boundaryId
             * @param value
             * @param updateType
             * @return success
             */
            public native int jniUpdateBoundaryFlow(int boundaryId, double value, int updateType);
            
            // Call when all data has been set
            /**
             *
             * @return success
             */
            public native int jniSetInitialCellVolumes();
            
            /**
             * Call this when compute complted. Make sure to run at least one compute step!
             * @return success value
             */
            public native int jniFinalizeCompute();

            /**
             * This method sets a PARAMetter value in all subdomains for all cells
             * @param idxconstituent
             * @param val
             * @return success value
             */
            public native int jniSetWQConstituentValAll(int idxconstituent, double val);
            
            /**
             * This method sets a PARAMetter value in a specific subdomains for all cells
             * @param idxconstituent
             * @param subDomainIdx
             * @param val
             * @return success value
             */
            public native int jniSetWQConstituentValSubDomain(int idxconstituent, int subDomainIdx, double val);
            
            /**
             * This method sets a PARAMetter value in a specific subdomain for one cell
             * @param idxconstituent
             * @param subDomainIdx
             * @param cellNum
             * @param val
             * @return success value
             */
            public native int jniSetWQConstituentValCell(int idxconstituent, int subDomainIdx, int cellNum, double val);

            /**
             * Get constituent values for the cells of a subdomain
             * @param subdomIdx
             * @param wqconstit
             * @param startEndFlag
             * @param numCells
             * @return double array
             */
            public native double[] jniGetWQConstituentVal(int subdomIdx, int wqconstit, int startEndFlag, int numCells);
            
            /**
             * Get pathway values for the cells of a subdomain
             * @param subdomIdx
             * @param pathwayIdx
             * @param numCells
             * @return double array
             */
            public native double[] jniGetWQPathwayVal(int subdomIdx, int pathwayIdx, int numCells);
            
            /**
             * Get water quality result at a junction for BC
             * @param jnctIdx
             * @param wqconstit
             * @return double value
             */
            public native double jniGetWQConstituentValAtJnct(int jnctIdx, int wqconstit);
            
            /**
             * Get water quality result at a reach
             * @param subdomIdx
             * @param wqconstit
             * @return double value
             */
            public native double jniGetWQConstituentValAtReach(int subdomIdx, int wqconstit);
            
            /**
             * Get hydro value for cell or edge
             * @param subdomIdx
             * @param hydroResultType
             * @param startEndFlag
             * @param numCellsOrEdges
             * @return double array
             */
            public native double[] jniGetHydroVal(int subdomIdx,  int hydroResultType,int startEndFlag, int numCellsOrEdges);
            
            /**
             * Get the version number of native WQEngine library
             * @return array of integers
             */
            public native int[] jniGetVersionNum();
             
            /**
             * Reached only through setResThermalMixing, which passes the flag unchanged. This call
             * returns no status code.
             */
            public native void jniSetResThermalMixing(boolean doThermalMixing);
    
    /**
     * Passes the thread count straight through. RTNVAL.forId maps 0 to SUCCESS, 1 to FAIL and any
     * other code to OTHER.
     */
    public RTNVAL setNumThreads(int n)
    {
        int success = jniSetNumThreads(n);
        return RTNVAL.forId(success);
    }
    
    /**
     * Same pass-through pattern as setNumThreads. The order value is not range-checked on the Java
     * side.
     */
    public RTNVAL setSolutionOrder(int solnOrder)
    {
        int success = jniSetSolutionOrder(solnOrder);
        return RTNVAL.forId(success);
    }
    
    /**
     * Same pass-through pattern. Any validation of consType happens only in the native engine.
     */
    public RTNVAL setConservationType(int consType)
    {
        int success = jniSetConservationType(consType);
        return RTNVAL.forId(success);
    }

    /**
     * Sends every subdomain in the geometry's extent: first the full id list, then each
     * subdomain's name and cell/face topology, then the extra reservoir data for RESERVOIR_1DV
     * subdomains. A null geometry gives FAIL, and the first non-zero native code is returned as
     * is.
     */
    public RTNVAL setGeoData(Geometry geo)
    {
        if(geo == null)
            return RTNVAL.FAIL;
        
        // Only subdomains inside the extent are sent. The list order fixes the order of the ids in
        // the first native call.
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();

        // The raw int code for SUCCESS (0) is cached so that each native result can be compared
        // without building an enum.
        int success = RTNVAL.SUCCESS.id();

        int nSubDom = subdomList.size();
        int[] sdIds = new int[nSubDom];
        for (int j = 0; j < nSubDom; j++)
            sdIds[j] = subdomList.get(j).getId();

        // Registers all ids before any per-subdomain call. The name and geometry calls below refer
        // to subdomains by these same ids.
        int irtn = jniSetWQSubdomainIds(nSubDom, sdIds);
        if (irtn != success)
            return RTNVAL.forId(irtn);
        
        for (SubDomain subdom : subdomList)
        {
            String sdName = subdom.getName();
            int iwqsd = subdom.getId();
            int iwqsdType = subdom.getTypeId();
            int numCells = subdom.getNumCells();
            int numFaces = subdom.getNumFaces();
            int numFacesInternal = subdom.getNumFacesInternal();
            int[][] faceCells = subdom.get2DArrayFaceCells();
            int[][] cellFaces = subdom.getCellFaces();
            int[] bcidx = subdom.getArrayFlowFaceBoundaryIdx();
            double[] lngth = subdom.getCellLength();

            // Sends the name together with its Java length in chars, because the native setter
            // takes an explicit length.
            irtn = jniSetSubDomainName(iwqsd, sdName, sdName.length());
            if (irtn != success)
                return RTNVAL.forId(irtn);
            // Sends the cell/face connectivity arrays, the boundary index per flow face and the
            // cell lengths exactly as the SubDomain returns them. No copying or checking happens
            // here.
            irtn = jniSetSubDomainGeo(iwqsd, iwqsdType, numCells,
                    numFaces, numFacesInternal, faceCells, cellFaces, bcidx, lngth);
                if (irtn != success)
                    return RTNVAL.forId(irtn);

            // Only RESERVOIR_1DV subdomains go on to elevation tables, length and outlet data.
            // Reaches and other types stop after their geometry call.
            if(subdom.getTypeId() == SubDomainType.RESERVOIR_1DV.id())
            {
                double[][] resElevStor = subdom.getElevStorData();
                double[][] resElevArea = subdom.getElevAreaData();
                int elevStorInterpType = subdom.getElevStorInterpType();
                // Counts come from the outer array lengths. For example, a 12-row
                // elevation-storage table and a 10-row elevation-area table send nStor=12 and
                // nArea=10. Both tables must be non-null.
                irtn = jniSetResElevStorArea(iwqsd, resElevStor.length, resElevStor, resElevArea.length, resElevArea, elevStorInterpType);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
                
                double length = subdom.getResLength();
                irtn = jniSetResLength(iwqsd, length);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
                
                // elevList and areaList are parallel, with one inner list per parent outlet
                // element. Their count comes from elevList. For elevList [[100,95],[90]],
                // numParentOutletElems is 2, and the loop then sends n=2 with elevs {100,95}, and
                // then n=1 with elevs {90}.
                ArrayList<ArrayList<Double>> elevList = subdom.getOutletElev();
                ArrayList<ArrayList<Double>> areaList = subdom.getOutletArea();
                int numParentOutletElems = elevList.size();
                // The parent-element count must reach the engine before the per-element outlet
                // data in the loop below.
                irtn = jniSetNumResParentOutletElems(iwqsd, numParentOutletElems);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
                
                for (int iparentElem = 0; iparentElem < numParentOutletElems; iparentElem++)
                {
                    List<Double> outletElevs = elevList.get(iparentElem);
                    List<Double> outletAreas = areaList.get(iparentElem);
                    // The outlet count comes from the elevation list. The matching area list must
                    // have at least this many entries, or get(j) throws IndexOutOfBoundsException.
                    int numOutlets = outletElevs.size();
                    double[] elevs = new double[numOutlets];
                    double[] areas = new double[numOutlets];
                    for (int j=0; j<numOutlets; j++)
                    {
                        // Unboxes each Double. A null elevation or area here throws
                        // NullPointerException.
                        elevs[j] = outletElevs.get(j);
                        areas[j] = outletAreas.get(j);
                    }
                    irtn = jniSetResOutletData(iwqsd, iparentElem, numOutlets, elevs, areas);
                    if (irtn != success)
                        return RTNVAL.forId(irtn);
                }
            }
        }

        return RTNVAL.SUCCESS;
    }
    
    /**
     * Registers every boundary in the extent, then sends each one's type and its
     * upstream/downstream connection. After that it sends each reservoir's outlet boundary ids,
     * which the native notes say must come after the boundaries are set. A null geometry gives
     * FAIL.
     */
    public RTNVAL setBoundaryGeoData(Geometry geo)
    {
        if(geo == null)
            return RTNVAL.FAIL;
        
        List<SubDomainBoundary> boundList = geo.getBoundariesInExtent();

        int success = RTNVAL.SUCCESS.id();

        int nSubDomBound = boundList.size();
        int[] sdbIds = new int[nSubDomBound];
        for (int j = 0; j < nSubDomBound; j++)
            sdbIds[j] = boundList.get(j).getId();
        
        int irtn = jniSetWQSubdomainBoundaryIds(nSubDomBound, sdbIds);
        if (irtn != success)
            return RTNVAL.forId(irtn);

        for (SubDomainBoundary bound : boundList)
        {
            int ibc = bound.getId();
            int ibcType = bound.getBoundaryTypeId();
            // Two-slot connection array: slot 0 holds the upstream subdomain id and slot 1 holds
            // the downstream one. Slot 1 may be replaced for local diversions.
            int[] connection = new int[2];
            connection[0] = bound.getUpstreamSubDomainId();
            connection[1] = bound.getDownstreamSubDomainId();
            
            //overwrite down stream subdomain for Local Diversions
            //treat like a junction. Change the 
            //downstream ID to the WQJunction Id
            if(bound.getBoundaryType() == BoundaryType.LOCAL_DIVERSION)
            {
                // A negative junction id means the diversion has no downstream junction, so the
                // original downstream subdomain id is kept. For example, -1 leaves connection[1]
                // unchanged.
                int rssJnctId = bound.getDsDiversionJnctId();
                if(rssJnctId >= 0)
                {
                    // Maps the stored junction id to its WQ junction and uses that junction's id
                    // as the downstream end. getWQJunction must find a junction for any id of zero
                    // or above.
                    int wqJnctId = geo.getWQJunction(rssJnctId).getId();
                    connection[1] = wqJnctId;
                }
            }

            irtn = jniSetSubDomainBoundary(ibc, ibcType, connection);
            if (irtn != success)
                return RTNVAL.forId(irtn);
        }

        // This second pass runs only after every boundary has been set, which is the order
        // jniSetResOutletBCData needs.
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();
        for (SubDomain subdom : subdomList)
        {
            if(subdom.getTypeId() == SubDomainType.RESERVOIR_1DV.id())
            {
                ArrayList<Integer> bcIdList = subdom.getOutletBCIds();
                int numOutlets = bcIdList.size();
                int[] bcIds = new int[numOutlets];
                // The loop variable is an outlet position despite its name. It copies each boxed
                // outlet boundary id into the int array in list order.
                for (int iparentElem = 0; iparentElem < numOutlets; iparentElem++)
                    bcIds[iparentElem] = bcIdList.get(iparentElem);
                irtn = jniSetResOutletBCData(subdom.getId(), numOutlets, bcIds);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
            }
        }

        return RTNVAL.SUCCESS;
    }

    /**
     * Registers all WQ junction ids in the extent, then sends, for each junction, the ids of its
     * attached boundaries in the junction's list order. A null geometry gives FAIL.
     */
    public RTNVAL setWQJnctGeoData(Geometry geo)
    {
        if(geo == null)
            return RTNVAL.FAIL;
        
        List<SubDomainJunction> jnctList = geo.getWQJunctionsInExtent();

        int success = RTNVAL.SUCCESS.id();

        int nSubDomJnct = jnctList.size();
        int[] sdjIds = new int[nSubDomJnct];
        for (int j = 0; j < nSubDomJnct; j++)
            sdjIds[j] = jnctList.get(j).getId();
        
        int irtn = jniSetWQSubdomainJunctionIds(nSubDomJnct, sdjIds);
        if (irtn != success)
            return RTNVAL.forId(irtn);

        for (SubDomainJunction jnct : jnctList)
        {
            int ij = jnct.getId();
            // The boundary ids sent here are expected to be ones already registered by
            // setBoundaryGeoData.
            List<SubDomainBoundary> bList = jnct.getBoundaryList();

            int nBCs = bList.size();
            int[] bIds = new int[nBCs];
            for(int j=0; j<nBCs; j++)
            {
                SubDomainBoundary sdb = bList.get(j);
                bIds[j] = sdb.getId();
            }

            irtn = jniSetSubDomainJunction(ij, nBCs, bIds);
            if (irtn != success)
                return RTNVAL.forId(irtn);
        }

        return RTNVAL.SUCCESS;
    }

    /**
     * Registers every region id, then assigns each region's member subdomains that lie in the
     * extent. Members outside the extent are skipped without error. A subdomain listed in more
     * than one region gets one call per region. A null geometry gives FAIL.
     */
    public RTNVAL setWQRegions(Geometry geo)
    {
        if(geo == null)
            return RTNVAL.FAIL;
        
        int success = RTNVAL.SUCCESS.id();

        RegionSet regionSet = geo.getRegionSet();
        // Raw List cast of the region collection. This is unchecked, and each element must
        // actually be a Region.
        List<Region> wqRegions = (List) regionSet.getRegions();

        int nRegions = wqRegions.size();
        int[] regionIds = new int[nRegions];
        for (int ireg = 0; ireg < nRegions; ireg++)
        {
            Region reg = wqRegions.get(ireg);
            regionIds[ireg] = reg.getId();
        }

        int irtn = jniSetWQRegionIds(nRegions, regionIds);
        if (irtn != success)
            return RTNVAL.forId(irtn);
        
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();
        for (Region reg : wqRegions)
        {
            int regId = reg.getId();
            Collection<SubDomainRef> sdRefList = reg.getElements();
            for (SubDomainRef sdRef : sdRefList)
            {
                SubDomain wqGeoSD = sdRef.getSubDomain(geo);
                // Filters by List.contains, which relies on SubDomain equality and scans the list
                // once for each member.
                if(subdomList.contains(wqGeoSD))
                {
                    //need to add region id to subdomain
                    irtn = jniSetWQSubdomainRegion(wqGeoSD.getId(), regId);
                    if (irtn != success)
                        return RTNVAL.forId(irtn); 
                }
            }
        }

        return RTNVAL.SUCCESS;
    }

    /**
     * Starts a native compute with the given unit system and flow compute type codes. Both are
     * passed through unchecked.
     */
    public RTNVAL initCompute(int unitSystem, int flowComputeType)
    {
        int irtn = jniInit(unitSystem, flowComputeType);
        return RTNVAL.forId(irtn);
    }

    /**
     * The native notes say this should be the first call. The name is sent with its Java length,
     * so a null name throws before reaching native code.
     */
    public RTNVAL setLogFile(String logFilename)
    {
        int irtn = jniSetLogFilename(logFilename, logFilename.length());
        return RTNVAL.forId(irtn);
    }
    
    

    /**
     * Sends start and end as the strings WQTime produces, plus the two step lengths returned by
     * getDeltaTinSec and getWQDeltaTinSec. A null WQTime gives FAIL.
     */
    public RTNVAL setRunTimeInfo(WQTime wqtime)
    {
        if(wqtime == null)
            return RTNVAL.FAIL;
        
        int irtn = jniSetRunTimeInfo(wqtime.getStartTimeString(), wqtime.getEndTimeString(),
                wqtime.getDeltaTinSec(), wqtime.getWQDeltaTinSec());
        return RTNVAL.forId(irtn);
    }

    public RTNVAL setParamFilePaths(String libraryName, Path libraryFolder)
    {
        // Converts the folder to an absolute path string so the engine gets a path that does not
        // depend on its own working directory. Each string is sent with its length.
        String pth = libraryFolder.toAbsolutePath().toString();
        int irtn = jniSetParamFilePath(libraryName, libraryName.length(), pth, pth.length());
        return RTNVAL.forId(irtn);
    }

    /**
     * Sets the three output-pathway flags from options before sending the constituent ids. options
     * is not null-checked, and only a null constituent set gives FAIL.
     */
    public RTNVAL setWQConstituentData(ConstituentSet wqConstitSet, OutputVariableOptions options)
    {
        if(wqConstitSet == null)
            return RTNVAL.FAIL;
        
        boolean useHeatBudget = options.shouldOutputHeatBudget();
        boolean useGcPathways = options.shouldOutputGeneralPathways();
        boolean useNsm1Pathways = options.shouldOutputNsmPathways();

        this.jniSetPathwaysTemperature(useHeatBudget);
        this.jniSetPathwaysGC(useGcPathways);
        this.jniSetPathwaysNSM1(useNsm1Pathways);

        // Ids are copied in the collection's iteration order. The engine receives them in that
        // order.
        Collection<Constituent> wqConstitList = wqConstitSet.getConstituentList();
        int nwqc = wqConstitList.size();
        int[] idxList = new int[nwqc];
        int count = 0;
        for(Constituent wqConstit: wqConstitList)
        {
            idxList[count] = wqConstit.getId();
            count++;
        }

        // Only this call's return code is reported. The three pathway setters return nothing to
        // check.
        int irtn = jniSetWQConstituentInfo(nwqc, idxList);
        return RTNVAL.forId(irtn);
    }
    
    /**
     * For each real parameter id, builds one value and one theta per region in region-list order,
     * then does the same for integer option ids. A region's own setting wins over the set's
     * default. Every id needs at least a default setting, or pSetting is null and dereferencing it
     * throws. geo is not null-checked.
     */
    public RTNVAL setWQParameterData(ParameterSet wqParameterSet, Geometry geo)
    {
        if(wqParameterSet == null)
            return RTNVAL.FAIL;
        
        int success = RTNVAL.SUCCESS.id();

        Set<Integer> paramIdSet = wqParameterSet.getParameterIds();
        Set<Integer> paramOptionIdSet = wqParameterSet.getParameterOptionIds();

        RegionSet regionSet = geo.getRegionSet();
        List<Region> wqRegions = (List) regionSet.getRegions();
        int nRegions = wqRegions.size();

        //missing data flag passed when no theta is set
        double missingDataFlag = -9999.0d;

        for(Integer paramId : paramIdSet)
        {
            double[] valByRegion = new double[nRegions];
            double[] thetaByRegion = new double[nRegions];
            for(int ireg=0; ireg<nRegions; ireg++)
            {
                Region wqRegion = wqRegions.get(ireg);
                RegionRef regRef = wqRegion.buildRef();
                ParameterSetting pSetting = wqParameterSet.getParameterSetting(
                        paramId.intValue(), regRef);
                // Falls back to the set-wide setting when the region has none. For example, with
                // regions R0 (own value 1.5, theta 1.02) and R1 (default value 2.0, no theta),
                // this sends values {1.5, 2.0} and thetas {1.02, -9999}.
                if(pSetting == null)
                    pSetting = wqParameterSet.getParameterSetting(paramId.intValue());

                Double val = pSetting.getValue();
                Double theta = pSetting.getTheta();

                // Unboxes the value, so a setting with a null value throws NullPointerException.
                // Only theta has a missing-data substitute.
                valByRegion[ireg] = val;
                if(theta != null)
                    thetaByRegion[ireg] = theta;
                else
                    thetaByRegion[ireg] = missingDataFlag;
            }

            int irtn = jniSetWQParameterValuesReal(paramId, nRegions, 
                    valByRegion, thetaByRegion);
            if(irtn != success)
                return RTNVAL.forId(irtn);
        }

        // Integer options follow the same per-region lookup and fallback as the real parameters,
        // but carry no theta.
        for(Integer paramOptId : paramOptionIdSet)
        {
            int[] valByRegion = new int[nRegions];
            for(int ireg=0; ireg<nRegions; ireg++)
            {
                Region wqRegion = wqRegions.get(ireg);
                RegionRef regRef = wqRegion.buildRef();
                ParameterOptionSetting pSetting = wqParameterSet.getParameterOptionSetting(
                        paramOptId.intValue(), regRef);
                if(pSetting == null)
                    pSetting = wqParameterSet.getParameterOptionSetting(paramOptId.intValue());

                Integer ival = pSetting.getOption();

                // Unboxes the option, so a null option throws NullPointerException.
                valByRegion[ireg] = ival;
            }

            int irtn = jniSetWQParameterValuesInteger(paramOptId, nRegions, valByRegion);
            if(irtn != success)
                return RTNVAL.forId(irtn);
        }

        return RTNVAL.SUCCESS;
    }

    public String getPathwayName(int pathwayIdx)
    {        
        // Passes a fixed 80 as the length argument to the native name getter.
        return jniGetPathwayName(pathwayIdx, 80);  
    }
    
    public String getPathwayUnits(int pathwayIdx)
    {   
        // Uses the same fixed length argument of 80 as getPathwayName.
        return jniGetPathwayUnits(pathwayIdx, 80);
    }
    
    /**
     * Sends the ids of the active stations, then maps each subdomain in the met assignment set to
     * its station. It returns FAIL when either argument is null. It also returns FAIL, with only
     * an INFO log, when the geometry has no assignment set, even though the station ids were
     * already sent.
     */
    public RTNVAL setMetStations(MetStationSet metStationSet, Geometry geo)
    {
        RTNVAL retval = RTNVAL.FAIL;
        if (metStationSet != null && geo != null)
        {
            List<MetStation> metStationList = metStationSet.getActiveStations();  
            int nMetStats = metStationList.size(); 
            int[] metStatIds = new int[nMetStats];
            for (int ims = 0; ims < nMetStats; ims++)
                metStatIds[ims] = metStationList.get(ims).getId();
            
            int irtn = jniSetMetStationIds(nMetStats, metStatIds);
            // RTNVAL.isSuccess(int) compares with 0, just as the other methods compare with their
            // cached success code.
            if (!RTNVAL.isSuccess(irtn))
                return RTNVAL.forId(irtn);
            
            int metSetId = metStationSet.getId();
            MetAssignmentSet assignmentSet = geo.getMetAssignmentSet();
            
            if(assignmentSet != null)
            {
                List<SubDomain> subdomList = geo.getSubDomainsInExtent();
                // Only references assigned under this station set's id are visited. Assignments
                // made for other sets are ignored.
                Set<? extends SubDomainRef> refs = assignmentSet.getSubDomainRefs(metSetId);
            
                for(SubDomainRef ref: refs)
                {
                    Integer msId = assignmentSet.getMetStationId(metSetId, ref);
                    SubDomain subDom = geo.getSubDomain(ref);
                    // Skips refs with no station id or no resolvable subdomain. The nested if then
                    // also skips subdomains outside the extent.
                    if(msId != null && subDom != null)
                        //write msId
                        if(subdomList.contains(subDom))
                        {
                            irtn = jniSetWQSubdomainMetStation(subDom.getId(), msId);
                            if (!RTNVAL.isSuccess(irtn))
                                return RTNVAL.forId(irtn);
                        }
                }
                // SUCCESS is reached only on the branch with an assignment set, after every
                // mapping call succeeded.
                retval = RTNVAL.SUCCESS;
            }
            else
            {
                //just log
                Logger.getLogger(getClass().getName()).log(Level.INFO, "No Met Assignment Set found.");
            }
        }
       
        return retval;
    }
    
    /**
     * For every active station, walks all MetVariableTypes in enum order and sends each variable
     * the station defines. It sends a single value for constant or elevation sources and a full
     * series otherwise. A UnitsConversionException from loading or conversion is logged and gives
     * FAIL. The station set and provider are not null-checked.
     */
    public RTNVAL setMetData(MetStationSet metStationSet, DataProvider provider, WQTime time)
    {
        int success = RTNVAL.SUCCESS.id();
        
        List<MetStation> metStatList = metStationSet.getActiveStations();
        for(MetStation metStat: metStatList)
        {
            int ims = metStat.getId();
            List<MetVariable> variables = metStat.getVariables();
            for(MetVariableTypes mvType: MetVariableTypes.values())
            {
                MetVariable metVar = getVariable(variables, mvType);
                if(metVar != null)
                {
                    //get data
                    int imetVar = mvType.getId();

                    try
                    {
                        // Loads the series and converts it to engine units. This may also load
                        // other variables, such as air temperature for humidity.
                        double[] metData = getTimeSeriesValues(
                                metVar, provider, time, variables, metStat);

                        //check for constant values
                        int irtn;                        
                        // Chooses the constant setter by comparing the selected source name with
                        // these two strings. Any other source name is sent as a time series.
                        if("Constant Value".equals(metVar.getSelectedDataSourceName()) ||
                                "Elevation".equals(metVar.getSelectedDataSourceName()))
                        {
                            // Sends only the first element. If no data could be loaded, that
                            // element is the NEGATIVE_INFINITY fill value from
                            // getTimeSeriesValues.
                            irtn = jniSetMetDataConstant(ims, imetVar, metData[0]);
                        }
                        else
                        {
                            int recLen = metData.length;

                            Data selectedData = getSelectedData(metVar);
                            // Uses the selected source's computation type. When no source matches
                            // the selected name, it falls back to the INSTANTANEOUS id.
                            int dataTypeId = selectedData != null ? selectedData.getCompType() : WQFlowComputeType.INSTANTANEOUS.id();
                            irtn = jniSetMetDataTimeSeries(ims, imetVar, recLen, metData, dataTypeId);
                        }

                        if(irtn != success)
                            return RTNVAL.forId(irtn);

                    }
                    catch(UnitsConversionException e)
                    {
                        Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unexpected Exception", e);
                        return RTNVAL.FAIL;
                    }
                }
            }
        }
        
        return RTNVAL.SUCCESS;
    }
    
    /**
     * Reads the selected source between the run's start and end times, then converts the result by
     * matching the variable's type name to a MetVariableTypes value. Types with no branch in the
     * switch pass through unconverted. When there is no variable, no selected source or no
     * returned data, it returns an array of NEGATIVE_INFINITY values.
     */
    private double[] getTimeSeriesValues(MetVariable metVar, DataProvider provider,
            WQTime time, List<MetVariable> variables, MetStation metStat) throws UnitsConversionException
    {
        // Sets the length of the fallback array only. For example, 24 forecast steps give 25 fill
        // values. Loaded data keep whatever length the provider returns.
        int nTimeSteps = time.getNumForecastSteps() + 1; //add one for hindcast
        HecTime start = new HecTime(time.getStartTimeString());
        HecTime end = new HecTime(time.getEndTimeString());
        double[] dataValues = null;
        if (metVar != null)
        {                        
            Data selectedData = getSelectedData(metVar); // Selected Data Source
            if (selectedData != null)
            {
                // The units string of the selected source describes the raw values. The converters
                // below use it to pick a conversion route.
                String units = selectedData.getUnits(); //target units
                dataValues = provider.getDataValues(selectedData, start, end);
                MetVariableTypes matchingType = getMetVariableType(metVar);
                // A type name that matches no enum value leaves the raw data unconverted.
                if(matchingType != null)
                {
                    switch (matchingType)
                    {
                        case ATMOSPHERIC_PRESSURE: // Atmospheric Pressure
                            dataValues = convertAtmoValues(metVar, dataValues, selectedData, units, metStat);
                            break;
                        case AIR_TEMPERATURE: // Air Temperature
                            dataValues = convertAirTemp(metVar, dataValues, units, metStat);
                            break;
                        case HUMIDITY: // Humidity
                            dataValues = convertHumidity(metVar, dataValues, selectedData, units, provider, time, variables, metStat);
                            break;
                        case SHORTWAVE_RADIATION:
                            dataValues = convertSWRad(metVar, dataValues, selectedData, units, provider, time, variables, metStat);
                            break;
                        case CLOUDINESS:
                            dataValues = convertCloudiness(metVar, dataValues, selectedData, units, provider, time, variables, metStat);
                            break;
                        case WIND_SPEED:
                            dataValues = convertWindSpeed(metVar, dataValues, units, metStat);
                            break;
                        default:
                            //do nothing
                            break;
                    }
                }
            }
        }
        
        // This fallback also covers a provider that returns null for a selected source.
        if (dataValues == null)
        {
            dataValues = new double[nTimeSteps];
            Arrays.fill(dataValues, Double.NEGATIVE_INFINITY);             
        }

        return dataValues;
    }
    
    //-------------------------------------------------------------------------
    // Static helper methods for converting retrieved time series to internal engine values

    static public double[] convertAirTemp(MetVariable metVar, double[] dataValues, String units, MetStation metStat) throws UnitsConversionException {
        // Air Temperature
        if (Units.canConvertBetweenUnits( units, "deg C"))
            Units.convertUnits(dataValues, units, "deg C");
        else
            throw new UnitsConversionException("Units for Air Temperature not recognized. Met station = "+metStat.getName());
        // Unlike pressure, humidity, radiation and wind, air temperature skips checkNegative, so
        // sub-zero deg C values pass through unchanged.
        return dataValues;
    }
    
    /**
     * Produces pressure in atm. Values already in atm are kept. Otherwise it tries a direct unit
     * conversion, then an Elevation source turned into pressure, then kPa; anything else throws.
     * The negative check runs after every route, including the unconverted atm case.
     */
    static public double[] convertAtmoValues(MetVariable metVar, double[] dataValues, Data selectedData, String units, MetStation metStat) throws UnitsConversionException {
        // Atmospheric Pressure
        if (!"atm".equals(units))
        {
            if ( Units.canConvertBetweenUnits( units, "atm"))
                // standard
                Units.convertUnits(dataValues, units, "atm");
            else
                if ("Elevation".equals(selectedData.getName()))
            {
                // For an Elevation source, the values are first brought to metres so the
                // elevation-to-pressure formula always gets the same length unit.
                Units.convertUnits(dataValues, units, "m");
                // Builds a new array that holds the pressure for each elevation. The result
                // replaces dataValues, so the caller receives the new array.
                dataValues = Arrays.stream(dataValues).map(v->ConversionUtils.elevationToPressureAtm(v)).toArray();
            }
            else if ( Units.canConvertBetweenUnits( units, "kPa"))
            {
                Units.convertUnits(dataValues, units, "kPa");
                // Routes any kPa-convertible unit through kPa, then converts the values to atm.
                ConversionUtils.convertKPaToAtm(dataValues);
            }
            else
                throw new UnitsConversionException("Units for Atmospheric Pressure not recognized. Met station = "+metStat.getName());
        }
        checkNegative(dataValues, metVar, metStat); // Error out if negative values found

        return dataValues;
    }
    
    /**
     * Produces water vapor pressure in mb. It tries, in this order: direct mb conversion, dew
     * point (units containing "Dewpt"), and relative, wet-bulb or percent units, which also need
     * the station's air temperature. Unrecognized units throw. The method is an instance method
     * because it calls getTimeSeriesValues.
     */
    public double[] convertHumidity(MetVariable metVar, double[] dataValues, Data selectedData, String units, DataProvider provider,
            WQTime time, List<MetVariable> variables, MetStation metStat) throws UnitsConversionException {
        // Humidity
        if ( Units.canConvertBetweenUnits( units, "mb"))
            // standard
            Units.convertUnits(dataValues, units, "mb");
        else
            if (units.contains("Dewpt") ) // Dewpt
        {
            // Only Fahrenheit dew points are converted to deg C here. Any other dew-point unit is
            // used as is.
            if (units.contains("deg F"))
                Units.convertUnits(dataValues, "deg F", "deg C");                                
            // Turns the dew-point temperatures into vapor pressure in mb through the
            // saturation-pressure formula.
            ConversionUtils.airTempToSatVapPresMb(dataValues);
        }
        else if ( units.contains("Relative") || units.contains("RH") || units.contains("Wetbulb") || units.contains("%") )
        {
            // Relative and wet-bulb humidity cannot be converted without air temperature, so a
            // station lacking that variable throws here.
            MetVariable airTempVar = getMetVariable(variables, MetVariableTypes.AIR_TEMPERATURE);                                
            if (airTempVar == null)
                throw new UnitsConversionException("Air Temperature dataset undefined. Needed to calculate water vapor pressure for Met Station: "+metStat.getName());                                
            // Loads air temperature through the same path as any variable, so it arrives in deg C,
            // or as NEGATIVE_INFINITY fill if it has no data.
            double[] airTempVals = getTimeSeriesValues(airTempVar, provider, time, variables, metStat);
            // Assumes the air temperature variable has a selected source. A null source makes the
            // name check below throw.
            Data airTempData = getSelectedData(airTempVar);                                
            boolean constantAirT = false;
            if ("Constant Value".equals(airTempData.getName()))
                constantAirT = true;
            boolean constantHumidity = false;
            if ("Constant Value".equals(selectedData.getName()))
                constantHumidity = true; // Selected Data Source is Constant
                
            // Only wet-bulb values in deg F are converted. Relative humidity percentages reach the
            // converter unchanged.
            if (units.contains("Wetbulb") && units.contains("deg F")) //wet bulb FARENHEIGHT
                Units.convertUnits(dataValues, "deg F", "deg C");

            // The two constant flags tell the converter whether the humidity and air temperature
            // inputs are constant sources. The units string lets it tell relative from wet-bulb
            // input.
            ConversionUtils.convertRHandTempToMb(dataValues, constantHumidity, airTempVals, constantAirT, units);
        }
        else
            throw new UnitsConversionException("Units for Humidity:\""+units+"\" not recognized. Met station = "+metStat.getName());
        checkNegative(dataValues, metVar, metStat); // Error out if negative values found
        return dataValues;
    }
    
    /**
     * Produces shortwave radiation in W/m2. A Lat-Long source is rejected first. A directly
     * convertible unit takes priority over the two daily-total substring checks, and anything
     * unrecognized throws.
     */
    static public double[] convertSWRad(MetVariable metVar, double[] dataValues, Data selectedData, String units, DataProvider provider,
            WQTime time, List<MetVariable> variables, MetStation metStat) throws UnitsConversionException {
        // Shortwave Radiation
        if ("Lat-Long".equals(selectedData.getName()))
            throw new UnitsConversionException("Lat-Long SW Radiation not implemented. Met station "+metStat.getName());
        else if ( Units.canConvertBetweenUnits( units, "W/m2"))
            // standard
            Units.convertUnits(dataValues, units, "W/m2");
        else if ( units.contains("Cal/cm2/day") )
            ConversionUtils.convertCalPerCm2PerDayToWattPerM2(dataValues);
        else if ( units.contains("MJ/m2/day"))
            ConversionUtils.convertMJPerM2PerDayToWPerM2(dataValues);
        else
            throw new UnitsConversionException("Units for SW Radiation not recognized. Met station = "+metStat.getName());
        // The negative check runs only after a successful conversion, so it always tests W/m2
        // values.
        checkNegative(dataValues, metVar, metStat); // Error out if negative values found
        return dataValues;
    }
    
    /**
     * Produces wind speed in m/s. A direct conversion is tried before the "knot" and "mph"
     * substring matches, and anything else throws.
     */
    static public double[] convertWindSpeed(MetVariable metVar, double[] dataValues, String units, MetStation metStat) throws UnitsConversionException {
        // Wind Speed
        if ( Units.canConvertBetweenUnits( units, "m/s"))
            Units.convertUnits(dataValues, units, "m/s");
        else if ( units.contains("knot"))
        {
            ConversionUtils.knotsToMetersPerSecond(dataValues);
        }
        else if ( units.contains("mph") )
        {
            ConversionUtils.mphToMetersPerSecond(dataValues);
        }
        else
            throw new UnitsConversionException("Units for Wind Speed not recognized. Met station = "+metStat.getName());
        checkNegative(dataValues, metVar, metStat); // Error out if negative values found
        return dataValues;
    }
    
    /**
     * For the "Compute from ObsSW and Lat-Long" source, it reads the station coordinates and loads
     * the shortwave series, then throws, so setMetData returns FAIL. Any other source's values are
     * returned unconverted after the negative check.
     */
    public double[] convertCloudiness(MetVariable metVar, double[] dataValues, Data selectedData, String units,
            DataProvider provider, WQTime time, List<MetVariable> variables, MetStation metStat) throws UnitsConversionException {
        // Cloudiness

        if ("Compute from ObsSW and Lat-Long".equals(selectedData.getName()))
        {
            double lat = metStat.getLatitude();
            double lon = metStat.getLongitude();
            // get data from index
            /*
                NSM-1 uses cloudiness to compute longwave values, but 
                GC uses longwave for this.  Since cloudiness can only be 
                computed from shortwave and longwave values, this Data
                source cannot be used in its present form.
            */
            MetVariable swVar = getMetVariable(variables, MetVariableTypes.SHORTWAVE_RADIATION);                                
            // Loads shortwave values through getTimeSeriesValues. The throw on the next line
            // follows in every case.
            dataValues = getTimeSeriesValues(swVar, provider, time, variables, metStat);
            throw new UnitsConversionException("ObservedData Cloudiness not implemented. Met station "+metStat.getName());
        }

        checkNegative(dataValues, metVar, metStat); // Error out if negative values found
        return dataValues;
    }
    
    
    /**
     * Throws at the first value that is both valid by RMAConst.isValidValue and below zero. Values
     * that RMAConst rejects are skipped, so only real negative data raise the error.
     */
    private static void checkNegative(double[] dataValues, MetVariable metVar, MetStation metStat) throws UnitsConversionException
    {
        for (int j = 0; j < dataValues.length; j++) {
            if (RMAConst.isValidValue(dataValues[j]) && dataValues[j]<0)
                throw new UnitsConversionException("Error: negative value found for "+metVar.getType()+" for met station: "+metStat.getName());
        }
    }

    /**
     * Matches the variable's type string against each enum value's name. It returns null when none
     * match, which leaves getTimeSeriesValues to skip conversion.
     */
    private MetVariableTypes getMetVariableType(MetVariable metVar)
    {
        return Arrays.stream(MetVariableTypes.values()).filter(v->v.getName().equals(metVar.getType())).findFirst().orElse(null);
    }
    
    /**
     * Returns the first variable whose type equals the enum name, or null. Since the equals call
     * is on the enum name, a variable with a null type is skipped rather than causing a throw.
     */
    private MetVariable getMetVariable(List<MetVariable> variables, MetVariableTypes type)
    {
        return variables.stream().filter(v->type.getName().equals(v.getType())).findFirst().orElse(null);
    }

    /**
     * Like getMetVariable but null-safe for the list itself. It calls equals on the variable's
     * type, so a variable with a null type throws NullPointerException.
     */
    private static MetVariable getVariable(List<MetVariable> vars, MetVariableTypes type) {
        MetVariable retval = null;
        if(vars != null)
            retval = vars.stream().filter(t->t.getType().equals(type.getName())).findFirst().orElse(null);
        return retval;
    }
    
    /**
     * Returns the first data source whose name equals the variable's selected source name, or null
     * if none does. Objects.equals means a null selected name matches a source whose name is also
     * null.
     */
    public Data getSelectedData(MetVariable variable) {
        Data retval = null;
        String name = variable.getSelectedDataSourceName();
        retval = variable.getDataSources().stream()
                .filter(d -> Objects.equals(d.getName(), name))
                .findFirst()
                .orElse(null);
        return retval;
    }

    /**
     * Runs the four initial-condition steps in a fixed order and returns the first result that is
     * not SUCCESS. Later steps are skipped after a failure.
     */
    public RTNVAL setInitialConditions(InitialConditionSet icSet, Geometry wqGeo,
            ConstituentSet cs)
    {
        RTNVAL retval = RTNVAL.SUCCESS;
        // The two interpolation methods are set before the reservoir and junction values are sent.
        RTNVAL setWorked = this.setICReachMethod(icSet.getReachInterpolationType());
        if(!setWorked.isSuccess())
            return setWorked;
        setWorked = this.setICReservoirMethod(icSet.getReservoirInterpolationType());
        if(!setWorked.isSuccess())
            return setWorked;
        setWorked = this.setICReservoirs(icSet, wqGeo, cs);
        if(!setWorked.isSuccess())
            return setWorked;
        setWorked = this.setICJunctions(icSet, wqGeo, cs);
        if(!setWorked.isSuccess())
            return setWorked;
        
        return retval;
    }
    
    /**
     * For each constituent id in the initial-condition set that the constituent set also defines,
     * it sends the profile of every referenced subdomain in the extent that has depth entries. The
     * refs are not filtered by subdomain type here.
     */
    private RTNVAL setICReservoirs(InitialConditionSet icSet, Geometry wqGeo,
            ConstituentSet cs)
    {
        RTNVAL retval = RTNVAL.SUCCESS;
        List<SubDomain> subdomList = wqGeo.getSubDomainsInExtent();
        Set<Integer> constituentIds = icSet.getConstituentIds();
        for(Integer constituentId : constituentIds)
        {
            Constituent constituent = cs.getConstituent(constituentId);
            if(constituent != null)
            {
                Set<SubDomainRef> refs = icSet.getSubDomainRefs();
                for(SubDomainRef ref: refs)
                {
                    SubDomain reservoir = wqGeo.getSubDomain(ref);
                    
                    if(reservoir != null && subdomList.contains(reservoir))
                    {
                        // The depth set's values are used as the elevations sent to the engine. A
                        // ref with no depth set is skipped.
                        Set<Double> elevs = icSet.getDepths(ref);
                        if(elevs != null)
                        {
                            RTNVAL setWorked = this.setICReservoir(icSet, constituentId, ref, reservoir, elevs);
                            if(!setWorked.isSuccess())
                                return setWorked;
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Collects the (elevation, override) pairs for one reservoir and constituent in the set's
     * iteration order, skipping entries with no condition or no override. For example, depths
     * {100, 90} with an override of 12.5 only at 100 send elevs {100} and values {12.5}. If no
     * override is found, zero-length arrays are still sent.
     */
    private RTNVAL setICReservoir(InitialConditionSet icSet, Integer constituentId, SubDomainRef ref, SubDomain reservoir, Set<Double> elevs) {
        
        List<Double> elevList = new ArrayList<>();
        List<Double> values   = new ArrayList<>();

        for(Double elev: elevs)
        {
            InitialCondition ic = icSet.getCondition(ref, elev, constituentId.intValue());
            if(ic!= null)
            {
                Double override = ic.getOverride();
                if (override != null)
                {
                    //fill lists
                    elevList.add(elev);
                    values.add(override);
                }
            }
        }

        if(elevList != null && values != null) 
        {
            double[] nativeElevs = asDouble(elevList);
            double[] nativeVals  = asDouble(values);
            RTNVAL setWorked = this.setICReservoirs(constituentId.intValue(), reservoir.getId(), nativeElevs, nativeVals);
            return setWorked;
        }
        return RTNVAL.FAIL;
    }
    
    /**
     * Swaps the argument order to fit the native signature, which takes the reservoir id first and
     * the constituent id second.
     */
    private RTNVAL setICReservoirs(int cidx, int resIdx, double[] elevs, double[] values)
    {
        int irtn = jniSetICReservoir( resIdx, cidx, elevs.length, elevs, values);
        return RTNVAL.forId(irtn);
    }
    
    
    /**
     * For each constituent that exists in the constituent set, it gathers the ids and override
     * values of boundaries in the extent and sends them as one batch. A constituent with no
     * overrides still gets a call with empty arrays.
     */
    private RTNVAL setICJunctions(InitialConditionSet icSet, Geometry wqGeo,
            ConstituentSet cs)
    {
        RTNVAL retval = RTNVAL.SUCCESS;
        List<SubDomainBoundary> boundList = wqGeo.getBoundariesInExtent();
        Set<Integer> constituentIds = icSet.getConstituentIds();
        for(Integer constituentId : constituentIds)
        {
            Constituent constituent = cs.getConstituent(constituentId);
            if(constituent != null)
            {
                List<Integer> ids = new ArrayList<>();
                List<Double>  values = new ArrayList<>();
                Set<SubDomainBoundaryRef> boundaryRefs  = icSet.getSubDomainBoundaryRefs();
                for(SubDomainBoundaryRef boundaryRef: boundaryRefs)
                {
                    SubDomainBoundary boundary = wqGeo.getBoundary(boundaryRef);
                    
                    // Boundaries outside the extent are skipped. The ids and values lists stay
                    // parallel because both are appended in the same branch.
                    if(boundary != null && boundList.contains(boundary))
                    {
                        InitialCondition ic = icSet.getCondition(boundaryRef, constituentId.intValue());
                        if(ic!= null)
                        {
                            Double value = ic.getOverride();
                            if(value != null)
                            {
                                //fill arrays
                                ids.add(boundary.getId());
                                values.add(value);
                            }
                        }
                    }
                }
                if(ids != null && values != null)
                {
                    // The boundary ids are sent as the junction index array of the native reach
                    // initial-condition call.
                    RTNVAL setWorked = setICReaches(constituentId, asInt(ids), asDouble(values));
                    if(!setWorked.isSuccess())
                        return setWorked;
                }
            }
        }
        return retval;
    }

    /**
     * Derives the count from the index array, so the values array must hold at least as many
     * entries.
     */
    private RTNVAL setICReaches(int id, int[] junctionIdx, double[] values)
    {
        int irtn = jniSetICReaches(id, junctionIdx.length, junctionIdx, values);
        return RTNVAL.forId(irtn);
    }

    private RTNVAL setICReachMethod(InterpolationType type)
    {
        // Sets the reach interpolation method by passing REACH_1D as the subdomain type.
        int irtn = jniSetICInterpMethod(SubDomainType.REACH_1D.id(), type.id());
        return RTNVAL.forId(irtn);
    }

    private RTNVAL setICReservoirMethod(InterpolationType type)
    {
        // Sets the reservoir interpolation method by passing RESERVOIR_1DV as the subdomain type.
        int irtn = jniSetICInterpMethod(SubDomainType.RESERVOIR_1DV.id(), type.id());
        return RTNVAL.forId(irtn);
    }
    
    /**
     * For each boundary condition whose boundary is in the extent and which has a selected source,
     * it loads the data and sends it to that boundary and to every linked in-network boundary.
     * Constant sources send only the first value; others send the full series. Temperature
     * (constituent 1) series are converted to deg C first. Null geometry or condition set gives
     * FAIL; provider and time are not checked.
     */
    public RTNVAL setBoundaryConcentrations(BoundaryConditionSet bcSet, Geometry geo,
            DataProvider provider, WQTime time)
    {
        if(geo == null || bcSet == null)
            return RTNVAL.FAIL;
                
        int success = RTNVAL.SUCCESS.id();

        Collection<BoundaryCondition> boundaryConditions = bcSet.getBoundaryConditions();

        HecTime start = new HecTime(time.getStartTimeString());
        HecTime end = new HecTime(time.getEndTimeString());
        for(BoundaryCondition bc: boundaryConditions)
        {            
            int constitId = bc.getConstituentId();            
            SubDomainBoundaryRef bRef = bc.getBoundaryRef();
            SubDomainBoundary boundary = geo.getBoundary(bRef);
            if(boundary != null && boundary.getInExtent())
            {
                int boundaryId = boundary.getId();
                Data data = bc.getSelectedDataSource();
                double[] dataValues = null;

                if (data != null) {
                    dataValues = provider.getDataValues(data, start, end);  
                    int dataTypeId = data.getCompType();
                    // Linked boundaries receive the same values and computation type as the
                    // boundary the condition was defined on.
                    List<SubDomainBoundary> linkedBClist = geo.getLinkedInNetworkBoundaries(boundary);
                    int irtn;
                    if(data instanceof ConstantData) {
                        irtn = jniSetBoundaryConcConstant(boundaryId, constitId, dataValues[0]);
                        for(SubDomainBoundary lbc: linkedBClist)
                        {
                            // After a failure the remaining linked boundaries are not sent.
                            if(irtn == success)
                                irtn = jniSetBoundaryConcConstant(lbc.getId(), constitId, dataValues[0]);
                        }
                    }
                    else {
                        // temperature in: should always be in engine units (deg C)
                        if (constitId==1) {
                            // Only non-constant temperature series are converted. A constant
                            // temperature is sent as loaded.
                            String units = data.getUnits();
                            if (Units.canConvertBetweenUnits( units, "deg C"))
                                try {
                                    Units.convertUnits(dataValues, units, "deg C");
                                } catch (UnitsConversionException e) {
                                    // Prints the trace to standard error and returns FAIL. Nothing
                                    // has been sent for this boundary at that point.
                                    e.printStackTrace();
                                    return RTNVAL.FAIL;
                                }
                            else
                                return RTNVAL.FAIL;
                        }
                        // Stops sending to linked boundaries after the first failure, just as the
                        // constant branch does.
                        irtn = jniSetBoundaryConcTS(boundaryId, constitId, dataValues.length, dataValues, dataTypeId);
                        for(SubDomainBoundary lbc: linkedBClist)
                        {
                            if(irtn == success)
                                irtn = jniSetBoundaryConcTS(lbc.getId(), constitId, dataValues.length, dataValues, dataTypeId);
                        }
                    }

                    // One check covers the main boundary and all its linked boundaries, since irtn
                    // holds the first failing code.
                    if(irtn != success)
                        return RTNVAL.forId(irtn);
                }
            }
        }
        return RTNVAL.SUCCESS;
        
    }
    
    /**
     * Sends upstream and downstream dispersion coefficients for every REACH_1D subdomain in the
     * extent. A GLOBAL setting uses one value for both ends. BY_REACH looks up the entry with the
     * same reach id; a missing entry prints to standard output and gives FAIL.
     */
    public RTNVAL setDispersionDataReaches(DispersionCoefSettings dispCoefSet, Geometry geo) {
        if(geo == null || dispCoefSet == null)
            return RTNVAL.FAIL;
                
        int success = RTNVAL.SUCCESS.id();
        
        ReachDispersionSettings reachDispSettings = dispCoefSet.getReachSettings();
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();
        // These locals live outside the loop, so a dispersion or value type that matches none of
        // the branches sends the previous reach's values, or 0 for the first reach.
        double upstreamDisp = 0;
        double downstreamDisp = 0;
        List<ReachDispersionValues> valsByReach = reachDispSettings.getReachValues();
        for (SubDomain subdom : subdomList) {
            if (subdom.getType() == SubDomainType.REACH_1D) {
                if (reachDispSettings.getDispersionType() == ReachDispersionType.GLOBAL) {
                    upstreamDisp = reachDispSettings.getGlobalValue();
                    downstreamDisp = reachDispSettings.getGlobalValue();
                }
                else if (reachDispSettings.getDispersionType() == ReachDispersionType.BY_REACH) {
                    boolean foundReach = false;
                    for (ReachDispersionValues rdv : valsByReach) {
                        if (rdv.getReachId() != subdom.getId())
                            continue;
                        else {
                            foundReach = true;
                            // CONSTANT uses one value for both ends. LINEAR_INTERP sends the upper
                            // end as upstream and the lower end as downstream, so upper 30 and
                            // lower 10 send (30, 10).
                            if (reachDispSettings.getValueByReachType()==ValueByReachType.CONSTANT) {
                                upstreamDisp = rdv.getConstant();
                                downstreamDisp = rdv.getConstant();
                            }
                            else if (reachDispSettings.getValueByReachType()==ValueByReachType.LINEAR_INTERP) {
                                upstreamDisp = rdv.getUpperEnd();
                                downstreamDisp = rdv.getLowerEnd();
                            }
                            // Stops at the first entry with a matching reach id. Any later
                            // duplicates for the same reach are ignored.
                            break;
                        }
                    }
                    if (!foundReach) {
                        System.out.println("Error: reach dispersion settings not found for reach: "+subdom.getName());
                        System.out.println("Dispersion Coefficient Set: "+dispCoefSet.getName());
                        return RTNVAL.FAIL;
                    }
                }
                int irtn = jniSetReachDispersionCoefs(subdom.getId(), upstreamDisp, downstreamDisp);
                if(irtn != success)
                    return RTNVAL.forId(irtn);
            }
        }
        return RTNVAL.SUCCESS;        
    }

    /**
     * For every RESERVOIR_1DV subdomain in the extent, looks up its settings by reference; if none
     * are found it prints to standard output and returns FAIL. It then sends the vertical mixing
     * method followed by that method's parameters. Mixing methods other than STABILITY and WIND
     * send nothing.
     */
    public RTNVAL setDispersionDataReservoirs(DispersionCoefSettings dispCoefSet, Geometry geo) {
        if(geo == null || dispCoefSet == null)
            return RTNVAL.FAIL;
                
        int success = RTNVAL.SUCCESS.id();
        
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();
        for (SubDomain subdom : subdomList) {
            if (subdom.getType() == SubDomainType.RESERVOIR_1DV) {
                SubDomainRef sdRef = geo.buildRef(subdom);
                ReservoirDispersionSettings resDispSetting = dispCoefSet.getReservoirSettings(sdRef);
                if (resDispSetting == null) {
                    System.out.println("Error: reservoir dispersion settings not found for reservoir: "+subdom.getName());
                    System.out.println("Dispersion Coefficient Set: "+dispCoefSet.getName());
                    return RTNVAL.FAIL;
                }
                else {
                    if (resDispSetting.getAlternateMixingMethod() == AlternateMixingMethod.STABILITY) {
                        int irtn = jniSetResVertMixingMethod(subdom.getId(), AlternateMixingMethod.STABILITY.getId());
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                        StabilityDispersionData stabData = resDispSetting.getStabilityData();
                        irtn = jniSetDispersionStabilityParameters(subdom.getId(), stabData.getEcrit(), stabData.getA1(), stabData.getA3());
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                    }
                    else if (resDispSetting.getAlternateMixingMethod() == AlternateMixingMethod.WIND) {
                        int irtn = jniSetResVertMixingMethod(subdom.getId(), AlternateMixingMethod.WIND.getId());
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                        WindDispersionData windData = resDispSetting.getWindData();
                        double dzmax = windData.getDzmax();
                        // A NEGATIVE_INFINITY dzmax is sent as -9999.0, the same missing-data
                        // value used for theta in setWQParameterData.
                        if (dzmax == Double.NEGATIVE_INFINITY)
                            dzmax = -9999.0d;
                        irtn = jniSetDispersionWindParameters(subdom.getId(), windData.getDzmin(), windData.getA1(), windData.getA2(), dzmax);
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                    }
                }
            }
        }
        return RTNVAL.SUCCESS;        
    }

    /**
     * Keeps only the sites with at least one constituent in the constituent set. If none remain,
     * it returns SUCCESS without any native call, including the final initialization. Otherwise it
     * makes three passes: site ids, then each site's location, then constituent ids and data.
     * jniInitializeMassInjections runs only after all three passes succeed.
     */
    public RTNVAL setMassInjectionData(MassInjectionSet miSet, List<MassInjectionSite> siteList, Geometry geo,
            ConstituentSet constitSet, DataProvider provider, WQTime time) {
        if(geo == null || miSet == null || siteList == null)
            return RTNVAL.FAIL;

        int success = RTNVAL.SUCCESS.id();
        
        List<MassInjectionSite> filteredSiteList = new ArrayList<MassInjectionSite>();
        for(int j=0; j<siteList.size(); j++) {
            MassInjectionSite site = siteList.get(j);
            MassInjectionSiteData siteData = miSet.getMassInjectionSiteData(site);              
            Set<Integer> constitIds = siteData.getConstituentIds();
            for(Integer constitId:constitIds)
            {
                    // The break adds a site only once, however many of its constituents match.
                    if(constitSet.hasConstituent(constitId))
                    {
                        filteredSiteList.add(site);
                        break;
                    }
            }
        }
        if(filteredSiteList.isEmpty())
        {
            return RTNVAL.SUCCESS;
        }
        
        int nMassInjections = filteredSiteList.size(); 
        int[] massInjectionIds = new int[nMassInjections];
        for (int j = 0; j < nMassInjections; j++)
        {
            MassInjectionSite  site = filteredSiteList.get(j);
            massInjectionIds[j] = site.getId();
        }
        int irtn = jniSetMassInjectionIds(nMassInjections, massInjectionIds);
        if(irtn != success)
            return RTNVAL.forId(irtn);
        
        for(int j=0; j<nMassInjections; j++) {
            MassInjectionSite  site = filteredSiteList.get(j);
            // Prints each site's position in the filtered list to standard output.
            System.out.println("Mass injection + " + Integer.toString(j));
            MassInjectionSiteData siteData = miSet.getMassInjectionSiteData(site); 
            SubDomain subdom = siteData.getSubDomain(geo);
            SubDomainJunction subdomBound = siteData.getSubDomainJunction(geo);
            
            // A site counts as located only when exactly one of subdomain or junction resolves. If
            // both or neither resolve, the final else returns FAIL.
            if(subdomBound==null && subdom != null )
            {
                // Set geographic data
                if (subdom.getType() == SubDomainType.RESERVOIR_1DV) {
                    MassInjectionReservoirType miType = siteData.getMassInjectionReservoirType();
                    boolean isDepth;
                    double depthOrElev;
                    // Only the Depth type sends a depth. Any other type, or none, sends the
                    // injection elevation with isDepth false.
                    if (miType != null && miType==MassInjectionReservoirType.Depth) {
                        isDepth = true;
                        depthOrElev = siteData.getReservoirInjectionDepth();
                    }
                    else {
                        isDepth = false;
                        depthOrElev = siteData.getReservoirInjectionElevation();                        
                    }                    
                    irtn = jniSetMIGeometryReservoir(site.getId(), subdom.getId(), isDepth, depthOrElev);
                    if(irtn != success)
                        return RTNVAL.forId(irtn);
                }
                else if (subdom.getType() == SubDomainType.REACH_1D) {
                    boolean isDistributed = false;
                    MassInjectionType miType = siteData.getMassInjectionType();
                    if (miType != null && miType==MassInjectionType.Distrbuted)
                        isDistributed = false; // reach injections are always passed as not distributed
                    // Converts the site's stream station to a cell index in the reach. The native
                    // call receives that cell.
                    int icell = geo.findCellForStreamStation(subdom, site.getStreamStation());
                    irtn = jniSetMIGeometryReach(site.getId(), subdom.getId(), isDistributed, icell);
                    if(irtn != success)
                        return RTNVAL.forId(irtn);
                }
            }
            else if(subdom == null && subdomBound != null)
            {
                // The junction resolves to a subdomain id. A negative result means the junction's
                // kind is unsupported, which prints a message and gives FAIL.
                int subdomId = subdomBound.findJunctionForMassInjection();
                if(subdomId < 0)
                {
                    System.out.println("Mass Injection Site: "+site.getName() +
                    " occurs at a junction type that is not yet supported.");
                    return RTNVAL.FAIL;
                }
                //junction mass injections may use type distributed
                boolean isDistributed = false;
                MassInjectionType miType = siteData.getMassInjectionType();
                // At a junction, a Distrbuted type sends isDistributed true, unlike the reach
                // branch above.
                if(miType != null && miType==MassInjectionType.Distrbuted)
                    isDistributed = true;
                
                int icell = geo.findCellForStreamStation(subdom, site.getStreamStation());
                irtn = jniSetMIGeometryReach(site.getId(), subdomId, isDistributed, icell); 

                if(irtn != success)
                    return RTNVAL.forId(irtn);
            }
            else
            {
                System.out.println("Mass Injection Site: "+site.getName() +
                    " not found in geometry");

                return RTNVAL.FAIL;
            }
        }

        // Load Mass Injection Data now
        HecTime start = new HecTime(time.getStartTimeString());
        HecTime end = new HecTime(time.getEndTimeString());
        for(int j=0; j<nMassInjections; j++) {
            MassInjectionSite  site = filteredSiteList.get(j);
            MassInjectionSiteData siteData = miSet.getMassInjectionSiteData(site);  

            Set<Integer> constitIds = siteData.getConstituentIds();
            // Keeps only constituents the constituent set defines. The id array and the data loop
            // below both walk this same set, so they list constituents in the same order.
            Set<Integer> filteredConstitIds = new HashSet<Integer>();
            for(Integer cId: constitIds) {
                if(constitSet.hasConstituent(cId))
                    filteredConstitIds.add(cId);
            }
            int nConstit = filteredConstitIds.size();
            int[] cIds = new int[nConstit];
            int count = 0;
            for(Integer cId : filteredConstitIds) {
                cIds[count] = cId;
                count++;
            }

            // define list of constituent Ids for the mass injection site
            irtn = jniSetMassInjectionConstitIds(site.getId(), nConstit, cIds);
            if(irtn != success)
                return RTNVAL.forId(irtn);

            // transfer time series or constant data for each constituent
            for (int cId : filteredConstitIds) {
                MassInjectionConstituentData micData = siteData.getMassInjectionConstituentData(cId);
                // Assumes each kept constituent has site data. A null source sends nothing for
                // that constituent and causes no error.
                Data data = micData.getSelectedDataSource();

                double[] dataValues = null;
                if (data != null) {
                    dataValues = provider.getDataValues(data, start, end);
                    int dataTypeId = data.getCompType();
                    if(data instanceof ConstantData) {
                        // A constant source sends only the first loaded value. Other sources send
                        // the whole series with their computation type.
                        irtn = jniSetMIConcConstant(site.getId(), cId, dataValues[0]);
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                    }
                    else {
                        irtn = jniSetMIConcTS(site.getId(), cId, dataValues.length, dataValues, dataTypeId);
                        if(irtn != success)
                            return RTNVAL.forId(irtn);
                    }
                }
            }
        }
        
        // Now initialize
        irtn = jniInitializeMassInjections();
        // Reached only after ids, locations and data for every kept site were accepted.
        if(irtn != success)
            return RTNVAL.forId(irtn);

        return RTNVAL.SUCCESS;
    }

    public RTNVAL computeStep(int hydroStep, int wqStep)
    {
        // Advances the engine one step using the given hydro increment and WQ step counter. Per
        // the native notes, at least one step must run before finalizeCompute.
        int irtn = jniComputeStep(hydroStep, wqStep);
        return RTNVAL.forId(irtn);
    }
    
    /**
     * Slot ids for saved engine states. Each constant's number is sent to the native save and
     * restore calls, so a state saved under one constant is restored with the same constant.
     */
    public enum STATE
    {
        HINDCAST(0),
        OUTERLOOP(1),
        TRIAL(2),
        INNERLOOP(3),
        TIMEBLOCK(4),
        TIMEBLOCK2(5),
        PRECOMPUTE(6);

        private final int id;

        STATE(int idx)
        {
            this.id = idx;
        }

        public int id()
        {
            return id;
        }
    }
    
    /**
     * Stores the engine state under the constant's id. A later restoreState with the same constant
     * refers back to it.
     */
    public RTNVAL saveState(STATE state)
    {
        int id = state.id();
        int irtn = jniSaveState(id);
        return RTNVAL.forId(irtn);
    }
    
    /**
     * Restores the state last saved under the same constant's id.
     */
    public RTNVAL restoreState(STATE state)
    {
        int id = state.id();
        int irtn = jniRestoreState(id);
        return RTNVAL.forId(irtn);
    }

    /**
     * Pushes the current hydraulics to the engine. For each reach it sends flow, area and surface
     * width; for each reservoir it sends storage, seepage, evaporation/precipitation and inflow
     * and outlet flows. Then it sends the saved flow of each boundary whose type is in the fixed
     * list. Other subdomain and boundary types are skipped.
     */
    public RTNVAL updateHydro(Geometry geo, int hydroUpdateType)
    {
        if(geo == null)
            return RTNVAL.FAIL;

        int success = RTNVAL.SUCCESS.id();
        List<SubDomain> subdomList = geo.getSubDomainsInExtent();

        for (SubDomain subdom : subdomList)
        {
            if(subdom.getTypeId() == SubDomainType.REACH_1D.id())
            {
                WQReachHydro wqHydro = subdom.getReachHydro();
                double[] q = wqHydro.getFlow();
                double[] A = wqHydro.getXSArea();
                double[] sfcW = wqHydro.getSfcWidth();
                // The face count comes from the flow array, so the area and surface-width arrays
                // must be at least as long.
                int irtn = jniUpdateReachHydro(subdom.getId(), q.length, q, A, sfcW, hydroUpdateType);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
            }
            else if(subdom.getTypeId() == SubDomainType.RESERVOIR_1DV.id())
            {
                WQResHydro wqHydro = subdom.getResHydro();
                double stor = wqHydro.getStorage();
                double seep = wqHydro.getSeepage();
                double evapPrecip = wqHydro.getEvapPrecip();
                double[] flows = wqHydro.getFlows();
                double[] outletFlows = wqHydro.getOutletFlows();
                int irtn = jniUpdateResHydro(subdom.getId(),
                        stor, seep, evapPrecip, flows.length, flows,
                        outletFlows.length, outletFlows, hydroUpdateType);
                if (irtn != success)
                    return RTNVAL.forId(irtn);
            }
        }

        List<SubDomainBoundary> subdomBoundList = geo.getBoundariesInExtent();
        // Only these five boundary types get a flow update. Boundaries of any other type keep
        // whatever flow the engine already has.
        List<BoundaryType> boundList = Arrays.asList(
                BoundaryType.LOCAL_INFLOW,
                BoundaryType.LOCAL_DIVERSION,
                BoundaryType.RIVER_OUTFLOW,
                BoundaryType.RIVER_INFLOW_IN_NETWORK,
                BoundaryType.RESERVOIR_INFLOW_IN_NETWORK
        );
        for (SubDomainBoundary sdb : subdomBoundList)
        {
            if(boundList.contains(sdb.getBoundaryType()))
            {
                int irtn = jniUpdateBoundaryFlow(sdb.getId(), sdb.getSavedFlow(), hydroUpdateType);
                if(irtn != success)
                    return RTNVAL.forId(irtn);
            }
        }

        return RTNVAL.SUCCESS;
    }
    
    /**
     * Per the native notes, this is called once all data has been set and before stepping.
     */
    public RTNVAL setInitialCellVolumes()
    {
        int irtn = jniSetInitialCellVolumes();
        return RTNVAL.forId(irtn);
    }

    /**
     * Per the native notes, this closes the compute and needs at least one prior computeStep.
     */
    public RTNVAL finalizeCompute()
    {
        int irtn = jniFinalizeCompute();
        return RTNVAL.forId(irtn);
    }

    /**
     * Sets the constituent to one value in every cell of every subdomain.
     */
    public RTNVAL setParam(int wqConstitIdx, double val)
    {
        int irtn = jniSetWQConstituentValAll(wqConstitIdx, val);
        return RTNVAL.forId(irtn);
    }

    /**
     * Sets the constituent in all cells of one subdomain.
     */
    public RTNVAL setParam(int wqConstitIdx, int subdomIdx, double val) {
        int irtn = jniSetWQConstituentValSubDomain(wqConstitIdx, subdomIdx, val);
        return RTNVAL.forId(irtn);
    }

    /**
     * Sets the constituent in a single cell of one subdomain.
     */
    public RTNVAL setParam(int wqConstitIdx, int subdomIdx, int cellIdx, double val) {
        int irtn = jniSetWQConstituentValCell(wqConstitIdx, subdomIdx, cellIdx, val);
        return RTNVAL.forId(irtn);
    }

    /**
     * Returns the native array as is. numCells tells the engine how many values to return, and
     * startEndFlag is passed through unchanged.
     */
    public double[] getConstitResult(int subdomId, int wqConstitId, int startEndFlag, int numCells)
    {
        return jniGetWQConstituentVal(subdomId, wqConstitId, startEndFlag, numCells);
    }

    /**
     * Returns pathway values for a subdomain's cells, sized by numCells.
     */
    public double[] getPathwayResult(int subdomId, int wqPathwayId, int numCells)
    {        
        return jniGetWQPathwayVal(subdomId, wqPathwayId, numCells);
    }

    /**
     * Returns one constituent value at a junction.
     */
    public double getConstitResultAtJnct(int jnctId, int wqConstitId)
    {
        return jniGetWQConstituentValAtJnct(jnctId, wqConstitId);
    }

    /**
     * Returns one constituent value for a reach subdomain.
     */
    public double getConstitResultAtReach(int reachId, int wqConstitId)
    {
        return jniGetWQConstituentValAtReach(reachId, wqConstitId);
    }

    /**
     * Like getConstitResult but for hydraulic results. The count means cells or faces, depending
     * on the result type.
     */
    public double[] getHydroResult(int subdomIdx, int hydroResultType, int startEndFlag, int numCellsOrFaces)
    {
        return jniGetHydroVal(subdomIdx, hydroResultType, startEndFlag, numCellsOrFaces);
    }

    /**
     * Reports how many pathways the engine has, which bounds the indexes given to getPathwayName
     * and getPathwayUnits.
     */
    public int getNumberWQPathways()
    {
        return this.jniGetNumberWQPathways();
    }
    
    /**
     * Returns the native library's version numbers as an int array.
     */
    public int[] getVersionNumber()
    {
        return this.jniGetVersionNum();
    }

    /**
     * Forwards the flag. The native call returns no status, so nothing is reported back.
     */
    public void setResThermalMixing(boolean useThermalMixing)
    {
        this.jniSetResThermalMixing(useThermalMixing);
    }
    
    /**
     * Unboxes in the collection's iteration order. A null collection returns null and an empty one
     * returns a zero-length array. A null element throws NullPointerException.
     */
    public static double[] asDouble(Collection<Double> collection) 
    {
        double[] retval = null;
        if(collection != null)
        {
            retval = new double[collection.size()];
            int i = 0;
            for(Double value: collection)
                retval[i++] = value;
        }
        return retval;
    }
	
    /**
     * Same as asDouble for Integer collections, including null in giving null out and the unboxing
     * throw on null elements.
     */
    public static int[] asInt(Collection<Integer> collection) 
    {
        int[] retval = null;
        if(collection != null)
        {
            retval = new int[collection.size()];
            int i = 0;
            for(Integer value: collection)
                retval[i++] = value;
        }
        return retval;
    }
    
    /**
     * Copies element by element. A null array returns null, and a null element throws
     * NullPointerException.
     */
    public static double[] toPrimitive(Double[] array) {
        double[] retval = null;
        if(array != null) {
            retval = new double[array.length];
            for(int i=0; i<array.length; i++) {
                retval[i] = array[i].doubleValue();
            }
        }
        return retval;
    }
    
    /**
     * The Integer counterpart of toPrimitive(Double[]), with the same null handling.
     */
    public static int[] toPrimitive(Integer[] array) {
        int[] retval = null;
        if(array != null) {
            retval = new int[array.length];
            for(int i=0; i<array.length; i++) {
                retval[i] = array[i].intValue();
            }
        }
        return retval;
    }
        
        
    /**
     * Return enum instances of native return values in a generic way
     */
    public enum RTNVAL
    {
        /**
         * The native return codes are ints used
         * to check if the method was executed properly
         */
        SUCCESS(0),
        /**
         * FAIL matches the native code 1. Only codes 0 and 1 map to their own constants.
         */
        FAIL(1),
        /**
         * The catch-all result for any unrecognized native code. A native 999 also maps here.
         */
        OTHER(999);
       
        private final int id;
        
        RTNVAL(int idx)
        {        
            this.id = idx;
        }
        
        /**
         * Package-private, so code outside this package can test a result only through isSuccess.
         */
        int id()
        {
            return id;
        }
        
        /**
         * Get a RTNVAL enum instance for a given id value
         * @param id value of a RTNVAL
         * @return RTNVAL instance
         */
        static RTNVAL forId(int id)
        {
            // Scans the constants in declaration order and defaults to OTHER. For example,
            // forId(0) returns SUCCESS and forId(-3) returns OTHER.
            RTNVAL vrtn = OTHER;
            for(RTNVAL v : RTNVAL.values())
            {
                if(v.id() == id)
                {
                    vrtn = v;
                    break;
                }
            }
            return vrtn;
        }
        
        /**
         * True if this RTNVAL instance is SUCCESS
         * 
         * @return true if success, false otherwise
         */
        public boolean isSuccess()
        {
            // Identity comparison works because enum constants are singletons.
            return this == SUCCESS;
        }
        
        /**
         * True if this integer is SUCCESS
         * @param id value of RTNVAL
         * @return true if success, false otherwise
         */
        public static boolean isSuccess(int id)
        {
            // Lets a caller test a raw native int code without building an enum first. Only 0
            // counts as success.
            return id == SUCCESS.id;
        }
    }
}
