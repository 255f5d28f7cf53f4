/*
 * Stand-in for the native water-quality engine WQnative, which is not rebuilt here. It does no
 * water-quality physics: it keeps what WQEngineAdapter hands it and answers from that, so the
 * Java side can run end to end. Every call returns SUCCESS (0), except for what it cannot carry
 * out: a log file that does not open, a state restored that was never saved, a cell out of range
 * or a full table give FAIL (1).
 *
 * It keeps the subdomain geometry (cell and face counts, cell lengths, a reservoir's
 * elevation-storage table), cell values per subdomain and constituent, values set per
 * junction/boundary id and constituent, the last reach and reservoir hydraulics, the pathway
 * flags, and saved copies of the cell values per state id. After jniSetLogFilename every call
 * writes one line to the log file: the method's name, its scalar arguments and its array lengths.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SUCCESS 0
#define FAIL 1
#define VERSION_MAJOR 0
#define VERSION_MINOR 1
#define VERSION_PATCH 0

#define MAX_SUBDOMAINS 256
#define MAX_CELL_VALUES 1024
#define MAX_POINT_VALUES 4096
#define MAX_STATES 16
#define MAX_STOR_POINTS 64

#define RESERVOIR_1DV 2
#define HYDRO_CELL_VOLUME (-1)
#define HYDRO_CELL_VELOCITY (-3)
#define HYDRO_WATER_SFC_ELEV (-6)

typedef struct {
    int id, type, ncells, nfaces;
    double *length;
    double *q, *area; int nq;                          /* last reach hydraulics, per face */
    double stor; double *flows; int nflows;            /* last reservoir hydraulics */
    double elev[MAX_STOR_POINTS], storage[MAX_STOR_POINTS]; int nstor;
} SubDomain;

typedef struct { int sub, constit, n; double *v; } CellValues;
typedef struct { int id, constit; double v; } PointValue;
typedef struct { int used, count; CellValues values[MAX_CELL_VALUES]; } State;

static FILE *logFile = NULL;
static SubDomain subdomains[MAX_SUBDOMAINS];
static int nSubdomains = 0;
static CellValues cellValues[MAX_CELL_VALUES];
static int nCellValues = 0;
static PointValue pointValues[MAX_POINT_VALUES];
static int nPointValues = 0;
static State states[MAX_STATES];
static int steps = 0;
static int pathwayOn[3] = {0, 0, 0};
static const char *PATHWAY_NAMES[3] = {"Heat budget pathway", "General constituent pathway", "NSM-I pathway"};
static const char *PATHWAY_UNITS[3] = {"W/m2", "mg/L/day", "mg/L/day"};

static void logLine(const char *format, ...)
{
    if (logFile == NULL)
        return;
    va_list args;
    va_start(args, format);
    vfprintf(logFile, format, args);
    va_end(args);
    fputc('\n', logFile);
    fflush(logFile);
}

static int len(JNIEnv *env, jarray a)
{
    return a == NULL ? -1 : (int) (*env)->GetArrayLength(env, a);
}

/* The first value of an array, or 0 for an empty one; logged to show what arrived. */
static double firstDouble(JNIEnv *env, jdoubleArray a)
{
    double first = 0;
    if (len(env, a) > 0)
        (*env)->GetDoubleArrayRegion(env, a, 0, 1, &first);
    return first;
}

static double *copyDoubles(JNIEnv *env, jdoubleArray a, int *n)
{
    *n = a == NULL ? 0 : len(env, a);
    double *copy = calloc(*n > 0 ? *n : 1, sizeof(double));
    if (*n > 0)
        (*env)->GetDoubleArrayRegion(env, a, 0, *n, copy);
    return copy;
}

static SubDomain *findSubDomain(int id)
{
    for (int i = 0; i < nSubdomains; i++)
        if (subdomains[i].id == id)
            return &subdomains[i];
    return NULL;
}

/* The cell values of one subdomain and constituent, made (all 0) on first use when create is set. */
static CellValues *findCellValues(int sub, int constit, int create)
{
    for (int i = 0; i < nCellValues; i++)
        if (cellValues[i].sub == sub && cellValues[i].constit == constit)
            return &cellValues[i];
    SubDomain *s = findSubDomain(sub);
    if (!create || s == NULL || nCellValues == MAX_CELL_VALUES)
        return NULL;
    CellValues *c = &cellValues[nCellValues++];
    c->sub = sub;
    c->constit = constit;
    c->n = s->ncells;
    c->v = calloc(s->ncells > 0 ? s->ncells : 1, sizeof(double));
    return c;
}

/* Sets every cell of one subdomain for one constituent. */
static int fillCells(int sub, int constit, double v)
{
    CellValues *c = findCellValues(sub, constit, 1);
    if (c == NULL)
        return FAIL;
    for (int j = 0; j < c->n; j++)
        c->v[j] = v;
    return SUCCESS;
}

static int setPointValue(int id, int constit, double v)
{
    for (int i = 0; i < nPointValues; i++)
        if (pointValues[i].id == id && pointValues[i].constit == constit) {
            pointValues[i].v = v;
            return SUCCESS;
        }
    if (nPointValues == MAX_POINT_VALUES)
        return FAIL;
    pointValues[nPointValues++] = (PointValue) {id, constit, v};
    return SUCCESS;
}

static void copyCellValues(CellValues *to, int *toCount, const CellValues *from, int fromCount)
{
    for (int i = 0; i < *toCount; i++)
        free(to[i].v);
    for (int i = 0; i < fromCount; i++) {
        to[i] = from[i];
        to[i].v = malloc((from[i].n > 0 ? from[i].n : 1) * sizeof(double));
        memcpy(to[i].v, from[i].v, from[i].n * sizeof(double));
    }
    *toCount = fromCount;
}

static void reset(void)
{
    for (int i = 0; i < nSubdomains; i++) {
        free(subdomains[i].length);
        free(subdomains[i].q);
        free(subdomains[i].area);
        free(subdomains[i].flows);
    }
    memset(subdomains, 0, sizeof(subdomains));
    nSubdomains = 0;
    copyCellValues(cellValues, &nCellValues, NULL, 0);
    for (int i = 0; i < MAX_STATES; i++) {
        copyCellValues(states[i].values, &states[i].count, NULL, 0);
        states[i].used = 0;
    }
    nPointValues = 0;
    steps = 0;
    memset(pathwayOn, 0, sizeof(pathwayOn));
}

/* The idx-th pathway group that is switched on, or -1. */
static int pathwayGroup(int idx)
{
    for (int g = 0; g < 3; g++)
        if (pathwayOn[g] && idx-- == 0)
            return g;
    return -1;
}

static double reservoirElevation(const SubDomain *s)
{
    if (s->nstor == 0)
        return 0;
    if (s->stor <= s->storage[0])
        return s->elev[0];
    for (int i = 1; i < s->nstor; i++)
        if (s->stor <= s->storage[i])
            return s->elev[i - 1] + (s->elev[i] - s->elev[i - 1]) * (s->stor - s->storage[i - 1]) / (s->storage[i] - s->storage[i - 1]);
    return s->elev[s->nstor - 1];
}

/* One hydraulic value of cell i, from the last hydraulics: a reach cell takes the mean of its two faces. */
static double hydroValue(const SubDomain *s, int type, int i)
{
    if (s->type == RESERVOIR_1DV) {
        if (type == HYDRO_WATER_SFC_ELEV)
            return reservoirElevation(s);
        if (type == HYDRO_CELL_VOLUME)
            return s->ncells > 0 ? s->stor / s->ncells : s->stor;
        return i < s->nflows ? s->flows[i] : 0;
    }
    double q = i + 1 < s->nq ? (s->q[i] + s->q[i + 1]) / 2 : (i < s->nq ? s->q[i] : 0);
    double a = i + 1 < s->nq ? (s->area[i] + s->area[i + 1]) / 2 : (i < s->nq ? s->area[i] : 0);
    if (type == HYDRO_CELL_VOLUME)
        return s->length != NULL && i < s->ncells ? a * s->length[i] : 0;
    if (type == HYDRO_CELL_VELOCITY)
        return a != 0 ? q / a : 0;
    return q;
}

static jdoubleArray newDoubles(JNIEnv *env, int n, const double *values)
{
    jdoubleArray result = (*env)->NewDoubleArray(env, n);
    if (result != NULL && n > 0)
        (*env)->SetDoubleArrayRegion(env, result, 0, n, values);
    return result;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_hec_wqenginecore_WQEngineAdapter_##name

JNI(jint, jniSetLogFilename)(JNIEnv *env, jobject self, jstring logFilename, jint logFilenameLength)
{
    const char *name = (*env)->GetStringUTFChars(env, logFilename, NULL);
    if (logFile != NULL)
        fclose(logFile);
    logFile = fopen(name, "w");
    logLine("jniSetLogFilename logFilename=%s logFilenameLength=%d", name, logFilenameLength);
    (*env)->ReleaseStringUTFChars(env, logFilename, name);
    return logFile == NULL ? FAIL : SUCCESS;
}

JNI(jint, jniInit)(JNIEnv *env, jobject self, jint unitSystem, jint flowComputeType)
{
    reset();
    logLine("jniInit unitSystem=%d flowComputeType=%d", unitSystem, flowComputeType);
    return SUCCESS;
}

JNI(jint, jniSetNumThreads)(JNIEnv *env, jobject self, jint nThreads)
{
    logLine("jniSetNumThreads nThreads=%d", nThreads);
    return SUCCESS;
}

JNI(jint, jniSetSolutionOrder)(JNIEnv *env, jobject self, jint solnOrder)
{
    logLine("jniSetSolutionOrder solnOrder=%d", solnOrder);
    return SUCCESS;
}

JNI(jint, jniSetConservationType)(JNIEnv *env, jobject self, jint consType)
{
    logLine("jniSetConservationType consType=%d", consType);
    return SUCCESS;
}

JNI(jint, jniSetWQSubdomainIds)(JNIEnv *env, jobject self, jint numSubDomains, jintArray subDomainIds)
{
    logLine("jniSetWQSubdomainIds numSubDomains=%d subDomainIds[%d]", numSubDomains, len(env, subDomainIds));
    return SUCCESS;
}

JNI(jint, jniSetSubDomainName)(JNIEnv *env, jobject self, jint subDomainId, jstring subDomainName, jint subDomainNameLength)
{
    const char *name = (*env)->GetStringUTFChars(env, subDomainName, NULL);
    logLine("jniSetSubDomainName subDomainId=%d subDomainName=%s subDomainNameLength=%d", subDomainId, name, subDomainNameLength);
    (*env)->ReleaseStringUTFChars(env, subDomainName, name);
    return SUCCESS;
}

JNI(jint, jniSetSubDomainGeo)(JNIEnv *env, jobject self, jint subDomainId, jint subDomainType, jint numCells,
        jint numFaces, jint numFacesInternal, jobjectArray faceCells, jobjectArray cellFaces, jintArray bcIdx, jdoubleArray l)
{
    logLine("jniSetSubDomainGeo subDomainId=%d subDomainType=%d numCells=%d numFaces=%d numFacesInternal=%d faceCells[%d] cellFaces[%d] bcIdx[%d] l[%d]",
            subDomainId, subDomainType, numCells, numFaces, numFacesInternal, len(env, faceCells), len(env, cellFaces), len(env, bcIdx), len(env, l));
    SubDomain *s = findSubDomain(subDomainId);
    if (s == NULL) {
        if (nSubdomains == MAX_SUBDOMAINS)
            return FAIL;
        s = &subdomains[nSubdomains++];
    }
    free(s->length);
    s->id = subDomainId;
    s->type = subDomainType;
    s->ncells = numCells;
    s->nfaces = numFaces;
    int n;
    s->length = copyDoubles(env, l, &n);
    return SUCCESS;
}

JNI(jint, jniSetResElevStorArea)(JNIEnv *env, jobject self, jint subDomId, jint nStor, jobjectArray elevStor, jint nArea,
        jobjectArray elevArea, jint storInterpType)
{
    logLine("jniSetResElevStorArea subDomId=%d nStor=%d elevStor[%d] nArea=%d elevArea[%d] storInterpType=%d",
            subDomId, nStor, len(env, elevStor), nArea, len(env, elevArea), storInterpType);
    SubDomain *s = findSubDomain(subDomId);
    if (s == NULL)
        return SUCCESS;
    s->nstor = 0;
    for (int i = 0; i < nStor && i < len(env, elevStor) && i < MAX_STOR_POINTS; i++) {
        jdoubleArray row = (*env)->GetObjectArrayElement(env, elevStor, i);
        if (row != NULL && len(env, row) >= 2) {
            double pair[2];
            (*env)->GetDoubleArrayRegion(env, row, 0, 2, pair);
            s->elev[s->nstor] = pair[0];
            s->storage[s->nstor++] = pair[1];
        }
    }
    return SUCCESS;
}

JNI(jint, jniSetResLength)(JNIEnv *env, jobject self, jint subDomId, jdouble length)
{
    logLine("jniSetResLength subDomId=%d length=%g", subDomId, length);
    return SUCCESS;
}

JNI(jint, jniSetNumResParentOutletElems)(JNIEnv *env, jobject self, jint subDomId, jint n)
{
    logLine("jniSetNumResParentOutletElems subDomId=%d n=%d", subDomId, n);
    return SUCCESS;
}

JNI(jint, jniSetResOutletData)(JNIEnv *env, jobject self, jint subDomId, jint parentElemId, jint n, jdoubleArray elevs, jdoubleArray areas)
{
    logLine("jniSetResOutletData subDomId=%d parentElemId=%d n=%d elevs[%d] areas[%d]", subDomId, parentElemId, n, len(env, elevs), len(env, areas));
    return SUCCESS;
}

JNI(jint, jniSetResOutletBCData)(JNIEnv *env, jobject self, jint subDomId, jint n, jintArray bcIds)
{
    logLine("jniSetResOutletBCData subDomId=%d n=%d bcIds[%d]", subDomId, n, len(env, bcIds));
    return SUCCESS;
}

JNI(jint, jniSetWQSubdomainBoundaryIds)(JNIEnv *env, jobject self, jint numBoundaries, jintArray boundaryIds)
{
    logLine("jniSetWQSubdomainBoundaryIds numBoundaries=%d boundaryIds[%d]", numBoundaries, len(env, boundaryIds));
    return SUCCESS;
}

JNI(jint, jniSetSubDomainBoundary)(JNIEnv *env, jobject self, jint boundaryIdx, jint boundaryType, jintArray subDomainIds)
{
    jint ids[2] = {0, 0};
    if (len(env, subDomainIds) >= 2)
        (*env)->GetIntArrayRegion(env, subDomainIds, 0, 2, ids);
    logLine("jniSetSubDomainBoundary boundaryIdx=%d boundaryType=%d subDomainIds[%d]=%d,%d",
            boundaryIdx, boundaryType, len(env, subDomainIds), ids[0], ids[1]);
    return SUCCESS;
}

JNI(jint, jniSetWQSubdomainJunctionIds)(JNIEnv *env, jobject self, jint numJunctions, jintArray junctionIds)
{
    logLine("jniSetWQSubdomainJunctionIds numJunctions=%d junctionIds[%d]", numJunctions, len(env, junctionIds));
    return SUCCESS;
}

JNI(jint, jniSetSubDomainJunction)(JNIEnv *env, jobject self, jint junctionIdx, jint numBoundaries, jintArray boundaryIds)
{
    logLine("jniSetSubDomainJunction junctionIdx=%d numBoundaries=%d boundaryIds[%d]", junctionIdx, numBoundaries, len(env, boundaryIds));
    return SUCCESS;
}

JNI(jint, jniSetWQRegionIds)(JNIEnv *env, jobject self, jint numRegions, jintArray regionIds)
{
    logLine("jniSetWQRegionIds numRegions=%d regionIds[%d]", numRegions, len(env, regionIds));
    return SUCCESS;
}

JNI(jint, jniSetWQSubdomainRegion)(JNIEnv *env, jobject self, jint subDomainId, jint regionId)
{
    logLine("jniSetWQSubdomainRegion subDomainId=%d regionId=%d", subDomainId, regionId);
    return SUCCESS;
}

JNI(jint, jniSetRunTimeInfo)(JNIEnv *env, jobject self, jstring startTime, jstring endTime, jdouble deltaTsec, jdouble wqdeltaTsec)
{
    const char *start = (*env)->GetStringUTFChars(env, startTime, NULL);
    const char *end = (*env)->GetStringUTFChars(env, endTime, NULL);
    logLine("jniSetRunTimeInfo startTime=%s endTime=%s deltaTsec=%g wqdeltaTsec=%g", start, end, deltaTsec, wqdeltaTsec);
    (*env)->ReleaseStringUTFChars(env, startTime, start);
    (*env)->ReleaseStringUTFChars(env, endTime, end);
    return SUCCESS;
}

JNI(jint, jniSetParamFilePath)(JNIEnv *env, jobject self, jstring libraryName, jint libraryNameLength, jstring pathName, jint pathNameLength)
{
    const char *library = (*env)->GetStringUTFChars(env, libraryName, NULL);
    const char *path = (*env)->GetStringUTFChars(env, pathName, NULL);
    logLine("jniSetParamFilePath libraryName=%s libraryNameLength=%d pathName=%s pathNameLength=%d", library, libraryNameLength, path, pathNameLength);
    (*env)->ReleaseStringUTFChars(env, libraryName, library);
    (*env)->ReleaseStringUTFChars(env, pathName, path);
    return SUCCESS;
}

JNI(void, jniSetPathwaysTemperature)(JNIEnv *env, jobject self, jboolean useHeatBudget)
{
    logLine("jniSetPathwaysTemperature useHeatBudget=%d", useHeatBudget);
    pathwayOn[0] = useHeatBudget;
}

JNI(void, jniSetPathwaysGC)(JNIEnv *env, jobject self, jboolean useGcPathways)
{
    logLine("jniSetPathwaysGC useGcPathways=%d", useGcPathways);
    pathwayOn[1] = useGcPathways;
}

JNI(void, jniSetPathwaysNSM1)(JNIEnv *env, jobject self, jboolean useNsm1Pathways)
{
    logLine("jniSetPathwaysNSM1 useNsm1Pathways=%d", useNsm1Pathways);
    pathwayOn[2] = useNsm1Pathways;
}

JNI(jint, jniSetWQConstituentInfo)(JNIEnv *env, jobject self, jint numConstituents, jintArray constituentIds)
{
    logLine("jniSetWQConstituentInfo numConstituents=%d constituentIds[%d]", numConstituents, len(env, constituentIds));
    return SUCCESS;
}

JNI(jint, jniSetWQParameterValuesReal)(JNIEnv *env, jobject self, jint paramId, jint numRegions, jdoubleArray valByRegion, jdoubleArray thetaByRegion)
{
    logLine("jniSetWQParameterValuesReal paramId=%d numRegions=%d valByRegion[%d] thetaByRegion[%d] first=%g,%g",
            paramId, numRegions, len(env, valByRegion), len(env, thetaByRegion), firstDouble(env, valByRegion), firstDouble(env, thetaByRegion));
    return SUCCESS;
}

JNI(jint, jniSetWQParameterValuesInteger)(JNIEnv *env, jobject self, jint paramOptId, jint numRegions, jintArray valByRegion)
{
    jint first = 0;
    if (len(env, valByRegion) > 0)
        (*env)->GetIntArrayRegion(env, valByRegion, 0, 1, &first);
    logLine("jniSetWQParameterValuesInteger paramOptId=%d numRegions=%d valByRegion[%d] first=%d", paramOptId, numRegions, len(env, valByRegion), first);
    return SUCCESS;
}

JNI(jint, jniGetNumberWQPathways)(JNIEnv *env, jobject self)
{
    logLine("jniGetNumberWQPathways");
    return pathwayOn[0] + pathwayOn[1] + pathwayOn[2];
}

JNI(jstring, jniGetPathwayName)(JNIEnv *env, jobject self, jint pathwayIdx, jint nameLength)
{
    logLine("jniGetPathwayName pathwayIdx=%d nameLength=%d", pathwayIdx, nameLength);
    int group = pathwayGroup(pathwayIdx);
    return (*env)->NewStringUTF(env, group < 0 ? "" : PATHWAY_NAMES[group]);
}

JNI(jstring, jniGetPathwayUnits)(JNIEnv *env, jobject self, jint pathwayIdx, jint unitsLength)
{
    logLine("jniGetPathwayUnits pathwayIdx=%d unitsLength=%d", pathwayIdx, unitsLength);
    int group = pathwayGroup(pathwayIdx);
    return (*env)->NewStringUTF(env, group < 0 ? "" : PATHWAY_UNITS[group]);
}

JNI(jint, jniSetMetStationIds)(JNIEnv *env, jobject self, jint numStations, jintArray stationIds)
{
    logLine("jniSetMetStationIds numStations=%d stationIds[%d]", numStations, len(env, stationIds));
    return SUCCESS;
}

JNI(jint, jniSetWQSubdomainMetStation)(JNIEnv *env, jobject self, jint subDomainId, jint metStationId)
{
    logLine("jniSetWQSubdomainMetStation subDomainId=%d metStationId=%d", subDomainId, metStationId);
    return SUCCESS;
}

JNI(jint, jniSetMetDataTimeSeries)(JNIEnv *env, jobject self, jint metStationId, jint metType, jint recordLen, jdoubleArray data, jint dataTypeId)
{
    logLine("jniSetMetDataTimeSeries metStationId=%d metType=%d recordLen=%d data[%d] dataTypeId=%d first=%g",
            metStationId, metType, recordLen, len(env, data), dataTypeId, firstDouble(env, data));
    return SUCCESS;
}

JNI(jint, jniSetMetDataConstant)(JNIEnv *env, jobject self, jint metStationId, jint metType, jdouble data)
{
    logLine("jniSetMetDataConstant metStationId=%d metType=%d data=%g", metStationId, metType, data);
    return SUCCESS;
}

JNI(jint, jniSetICInterpMethod)(JNIEnv *env, jobject self, jint subDomainTypeId, jint interpMethodId)
{
    logLine("jniSetICInterpMethod subDomainTypeId=%d interpMethodId=%d", subDomainTypeId, interpMethodId);
    return SUCCESS;
}

JNI(jint, jniSetICReservoir)(JNIEnv *env, jobject self, jint resIdx, jint ivar, jint numElev, jdoubleArray elev, jdoubleArray values)
{
    logLine("jniSetICReservoir resIdx=%d ivar=%d numElev=%d elev[%d] values[%d]", resIdx, ivar, numElev, len(env, elev), len(env, values));
    return SUCCESS;
}

JNI(jint, jniSetICReaches)(JNIEnv *env, jobject self, jint constituentId, jint numJunctions, jintArray junctionIndices, jdoubleArray junctionValues)
{
    logLine("jniSetICReaches constituentId=%d numJunctions=%d junctionIndices[%d] junctionValues[%d]",
            constituentId, numJunctions, len(env, junctionIndices), len(env, junctionValues));
    int n = len(env, junctionIndices) < len(env, junctionValues) ? len(env, junctionIndices) : len(env, junctionValues);
    int rtn = SUCCESS;
    for (int i = 0; i < n && rtn == SUCCESS; i++) {
        jint id;
        jdouble value;
        (*env)->GetIntArrayRegion(env, junctionIndices, i, 1, &id);
        (*env)->GetDoubleArrayRegion(env, junctionValues, i, 1, &value);
        rtn = setPointValue(id, constituentId, value);
    }
    return rtn;
}

JNI(jint, jniSetBoundaryConcConstant)(JNIEnv *env, jobject self, jint bcIdx, jint ivar, jdouble value)
{
    logLine("jniSetBoundaryConcConstant bcIdx=%d ivar=%d value=%g", bcIdx, ivar, value);
    return setPointValue(bcIdx, ivar, value);
}

JNI(jint, jniSetBoundaryConcTS)(JNIEnv *env, jobject self, jint bcIdx, jint ivar, jint recLen, jdoubleArray data, jint dataTypeId)
{
    logLine("jniSetBoundaryConcTS bcIdx=%d ivar=%d recLen=%d data[%d] dataTypeId=%d first=%g",
            bcIdx, ivar, recLen, len(env, data), dataTypeId, firstDouble(env, data));
    return SUCCESS;
}

JNI(jint, jniSetResVertMixingMethod)(JNIEnv *env, jobject self, jint subDomainId, jint methodId)
{
    logLine("jniSetResVertMixingMethod subDomainId=%d methodId=%d", subDomainId, methodId);
    return SUCCESS;
}

JNI(jint, jniSetDispersionStabilityParameters)(JNIEnv *env, jobject self, jint subDomId, jdouble Ecrit, jdouble A1, jdouble A3)
{
    logLine("jniSetDispersionStabilityParameters subDomId=%d Ecrit=%g A1=%g A3=%g", subDomId, Ecrit, A1, A3);
    return SUCCESS;
}

JNI(jint, jniSetDispersionWindParameters)(JNIEnv *env, jobject self, jint subDomId, jdouble dzmin, jdouble A1, jdouble A2, jdouble dzmax)
{
    logLine("jniSetDispersionWindParameters subDomId=%d dzmin=%g A1=%g A2=%g dzmax=%g", subDomId, dzmin, A1, A2, dzmax);
    return SUCCESS;
}

JNI(jint, jniSetReachDispersionCoefs)(JNIEnv *env, jobject self, jint subDomainId, jdouble upstreamValue, jdouble downstreamValue)
{
    logLine("jniSetReachDispersionCoefs subDomainId=%d upstreamValue=%g downstreamValue=%g", subDomainId, upstreamValue, downstreamValue);
    return SUCCESS;
}

JNI(jint, jniSetMassInjectionIds)(JNIEnv *env, jobject self, jint numInjections, jintArray massInjectionIds)
{
    logLine("jniSetMassInjectionIds numInjections=%d massInjectionIds[%d]", numInjections, len(env, massInjectionIds));
    return SUCCESS;
}

JNI(jint, jniSetMIGeometryReach)(JNIEnv *env, jobject self, jint massInjectionId, jint subDomainId, jboolean isDistributed, jint cellNum)
{
    logLine("jniSetMIGeometryReach massInjectionId=%d subDomainId=%d isDistributed=%d cellNum=%d", massInjectionId, subDomainId, isDistributed, cellNum);
    return SUCCESS;
}

JNI(jint, jniSetMIGeometryReservoir)(JNIEnv *env, jobject self, jint massInjectionId, jint subDomainId, jboolean isDepth, jdouble value)
{
    logLine("jniSetMIGeometryReservoir massInjectionId=%d subDomainId=%d isDepth=%d value=%g", massInjectionId, subDomainId, isDepth, value);
    return SUCCESS;
}

JNI(jint, jniSetMassInjectionConstitIds)(JNIEnv *env, jobject self, jint massInjectionId, jint numConstituents, jintArray constituentIds)
{
    logLine("jniSetMassInjectionConstitIds massInjectionId=%d numConstituents=%d constituentIds[%d]", massInjectionId, numConstituents, len(env, constituentIds));
    return SUCCESS;
}

JNI(jint, jniSetMIConcConstant)(JNIEnv *env, jobject self, jint massInjectionId, jint constituentId, jdouble value)
{
    logLine("jniSetMIConcConstant massInjectionId=%d constituentId=%d value=%g", massInjectionId, constituentId, value);
    return SUCCESS;
}

JNI(jint, jniSetMIConcTS)(JNIEnv *env, jobject self, jint massInjectionId, jint constituentId, jint recordLength, jdoubleArray data, jint dataTypeId)
{
    logLine("jniSetMIConcTS massInjectionId=%d constituentId=%d recordLength=%d data[%d] dataTypeId=%d",
            massInjectionId, constituentId, recordLength, len(env, data), dataTypeId);
    return SUCCESS;
}

JNI(jint, jniInitializeMassInjections)(JNIEnv *env, jobject self)
{
    logLine("jniInitializeMassInjections");
    return SUCCESS;
}

JNI(jint, jniComputeStep)(JNIEnv *env, jobject self, jint hydroIncrement, jint wqincrementCounter)
{
    steps++;
    logLine("jniComputeStep hydroIncrement=%d wqincrementCounter=%d steps=%d", hydroIncrement, wqincrementCounter, steps);
    return SUCCESS;
}

JNI(jint, jniSaveState)(JNIEnv *env, jobject self, jint stateId)
{
    logLine("jniSaveState stateId=%d", stateId);
    if (stateId < 0 || stateId >= MAX_STATES)
        return FAIL;
    copyCellValues(states[stateId].values, &states[stateId].count, cellValues, nCellValues);
    states[stateId].used = 1;
    return SUCCESS;
}

JNI(jint, jniRestoreState)(JNIEnv *env, jobject self, jint stateId)
{
    logLine("jniRestoreState stateId=%d", stateId);
    if (stateId < 0 || stateId >= MAX_STATES || !states[stateId].used)
        return FAIL;
    copyCellValues(cellValues, &nCellValues, states[stateId].values, states[stateId].count);
    return SUCCESS;
}

JNI(jint, jniUpdateReachHydro)(JNIEnv *env, jobject self, jint subDomId, jint numFaces, jdoubleArray q, jdoubleArray A, jdoubleArray sfcWidth, jint updateType)
{
    logLine("jniUpdateReachHydro subDomId=%d numFaces=%d q[%d] A[%d] sfcWidth[%d] updateType=%d",
            subDomId, numFaces, len(env, q), len(env, A), len(env, sfcWidth), updateType);
    SubDomain *s = findSubDomain(subDomId);
    if (s != NULL) {
        int na;
        free(s->q);
        free(s->area);
        s->q = copyDoubles(env, q, &s->nq);
        s->area = copyDoubles(env, A, &na);
        if (na < s->nq)
            s->nq = na;
    }
    return SUCCESS;
}

JNI(jint, jniUpdateResHydro)(JNIEnv *env, jobject self, jint subDomId, jdouble stor, jdouble seepage, jdouble evapPrecip,
        jint nFlow, jdoubleArray flow, jint nOutletFlow, jdoubleArray outletFlow, jint updateType)
{
    logLine("jniUpdateResHydro subDomId=%d stor=%g seepage=%g evapPrecip=%g nFlow=%d flow[%d] nOutletFlow=%d outletFlow[%d] updateType=%d",
            subDomId, stor, seepage, evapPrecip, nFlow, len(env, flow), nOutletFlow, len(env, outletFlow), updateType);
    SubDomain *s = findSubDomain(subDomId);
    if (s != NULL) {
        s->stor = stor;
        free(s->flows);
        s->flows = copyDoubles(env, flow, &s->nflows);
    }
    return SUCCESS;
}

JNI(jint, jniUpdateBoundaryFlow)(JNIEnv *env, jobject self, jint boundaryId, jdouble value, jint updateType)
{
    logLine("jniUpdateBoundaryFlow boundaryId=%d value=%g updateType=%d", boundaryId, value, updateType);
    return SUCCESS;
}

JNI(jint, jniSetInitialCellVolumes)(JNIEnv *env, jobject self)
{
    logLine("jniSetInitialCellVolumes");
    return SUCCESS;
}

JNI(jint, jniFinalizeCompute)(JNIEnv *env, jobject self)
{
    logLine("jniFinalizeCompute steps=%d", steps);
    return SUCCESS;
}

JNI(jint, jniSetWQConstituentValAll)(JNIEnv *env, jobject self, jint idxconstituent, jdouble val)
{
    logLine("jniSetWQConstituentValAll idxconstituent=%d val=%g", idxconstituent, val);
    int rtn = SUCCESS;
    for (int i = 0; i < nSubdomains && rtn == SUCCESS; i++)
        rtn = fillCells(subdomains[i].id, idxconstituent, val);
    return rtn;
}

JNI(jint, jniSetWQConstituentValSubDomain)(JNIEnv *env, jobject self, jint idxconstituent, jint subDomainIdx, jdouble val)
{
    logLine("jniSetWQConstituentValSubDomain idxconstituent=%d subDomainIdx=%d val=%g", idxconstituent, subDomainIdx, val);
    return fillCells(subDomainIdx, idxconstituent, val);
}

JNI(jint, jniSetWQConstituentValCell)(JNIEnv *env, jobject self, jint idxconstituent, jint subDomainIdx, jint cellNum, jdouble val)
{
    logLine("jniSetWQConstituentValCell idxconstituent=%d subDomainIdx=%d cellNum=%d val=%g", idxconstituent, subDomainIdx, cellNum, val);
    CellValues *c = findCellValues(subDomainIdx, idxconstituent, 1);
    if (c == NULL || cellNum < 0 || cellNum >= c->n)
        return FAIL;
    c->v[cellNum] = val;
    return SUCCESS;
}

JNI(jdoubleArray, jniGetWQConstituentVal)(JNIEnv *env, jobject self, jint subdomIdx, jint wqconstit, jint startEndFlag, jint numCells)
{
    logLine("jniGetWQConstituentVal subdomIdx=%d wqconstit=%d startEndFlag=%d numCells=%d", subdomIdx, wqconstit, startEndFlag, numCells);
    double *values = calloc(numCells > 0 ? numCells : 1, sizeof(double));
    CellValues *c = findCellValues(subdomIdx, wqconstit, 0);
    for (int i = 0; c != NULL && i < numCells && i < c->n; i++)
        values[i] = c->v[i];
    jdoubleArray result = newDoubles(env, numCells, values);
    free(values);
    return result;
}

JNI(jdoubleArray, jniGetWQPathwayVal)(JNIEnv *env, jobject self, jint subdomIdx, jint pathwayIdx, jint numCells)
{
    logLine("jniGetWQPathwayVal subdomIdx=%d pathwayIdx=%d numCells=%d", subdomIdx, pathwayIdx, numCells);
    /* The stand-in computes no fluxes, so every pathway of a switched-on group is 0 in each cell. */
    if (pathwayGroup(pathwayIdx) < 0)
        return NULL;
    return (*env)->NewDoubleArray(env, numCells);
}

JNI(jdouble, jniGetWQConstituentValAtJnct)(JNIEnv *env, jobject self, jint jnctIdx, jint wqconstit)
{
    logLine("jniGetWQConstituentValAtJnct jnctIdx=%d wqconstit=%d", jnctIdx, wqconstit);
    for (int i = 0; i < nPointValues; i++)
        if (pointValues[i].id == jnctIdx && pointValues[i].constit == wqconstit)
            return pointValues[i].v;
    return 0;
}

JNI(jdouble, jniGetWQConstituentValAtReach)(JNIEnv *env, jobject self, jint subdomIdx, jint wqconstit)
{
    logLine("jniGetWQConstituentValAtReach subdomIdx=%d wqconstit=%d", subdomIdx, wqconstit);
    CellValues *c = findCellValues(subdomIdx, wqconstit, 0);
    double sum = 0;
    for (int i = 0; c != NULL && i < c->n; i++)
        sum += c->v[i];
    return c != NULL && c->n > 0 ? sum / c->n : 0;
}

JNI(jdoubleArray, jniGetHydroVal)(JNIEnv *env, jobject self, jint subdomIdx, jint hydroResultType, jint startEndFlag, jint numCellsOrEdges)
{
    logLine("jniGetHydroVal subdomIdx=%d hydroResultType=%d startEndFlag=%d numCellsOrEdges=%d", subdomIdx, hydroResultType, startEndFlag, numCellsOrEdges);
    double *values = calloc(numCellsOrEdges > 0 ? numCellsOrEdges : 1, sizeof(double));
    SubDomain *s = findSubDomain(subdomIdx);
    for (int i = 0; s != NULL && i < numCellsOrEdges; i++)
        values[i] = hydroValue(s, hydroResultType, i);
    jdoubleArray result = newDoubles(env, numCellsOrEdges, values);
    free(values);
    return result;
}

JNI(jintArray, jniGetVersionNum)(JNIEnv *env, jobject self)
{
    logLine("jniGetVersionNum");
    jint version[3] = {VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH};
    jintArray result = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, result, 0, 3, version);
    return result;
}

JNI(void, jniSetResThermalMixing)(JNIEnv *env, jobject self, jboolean doThermalMixing)
{
    logLine("jniSetResThermalMixing doThermalMixing=%d", doThermalMixing);
}
