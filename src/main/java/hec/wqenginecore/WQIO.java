/*
 * Writes the geometry and per-time-step simulation results of a water quality run to one HDF5
 * file. Calls must come in order: init opens the file and stores its handle, writeGeoHDF5 writes
 * cell centres, initHDF5Results creates every result dataset and records its handle, saveSnapshot
 * then writes one row per call at a caller-given row, and closeFile releases every handle. The
 * handle fields and the per-subdomain id maps are the state these methods share. Failures are
 * logged and reported as a false return, not thrown.
 */
package hec.wqenginecore;

import hec.h5.H5Attribute;
import hec.h5.H5Constants;
import hec.h5.H5Dataset;
import hec.h5.H5File;
import hec.h5.H5Group;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.hdf5lib.HDF5Constants;

/**
 * Hierarchical Data Format (HDF) Output for WQEngine: writes the geometry and
 * snapshots of the simulation results.
 */
public class WQIO {

	/**
	 * Failures in every method are reported here and turned into a false return.
	 */
	public static final Logger logger = Logger.getLogger(WQIO.class.getName());
	/**
	 * Written as the "Invalid data flag" attribute of the Results group.
	 */
	public static final double INVALID_DATA_FLAG = -9999.0;

	/**
	 * HDF5 handles shared across calls; a method sets its handle to -1 before creating it, so -1
	 * means that create did not succeed.
	 */
	private int _fileId;
	private int _geomGroupId;
	private int _resultsGroupId;
	private int _resultsSDId;
	private int _resultsTimeId;
	private int _resultsTimeStrId;

	// key=SubDomain, and value = group for that subdomain
	private Map<SubDomain, Integer> _resultsSubdomGroupId = new HashMap<SubDomain, Integer>();

	// key=SubDomain, and value = map of dataset ids in a subdomain
	private Map<SubDomain, Map<Integer, Integer>> _resultsSubdomDSId = new HashMap<SubDomain, Map<Integer, Integer>>();

	// the file name of the HDF5 file
	private String _hdf5Filename;

	// the number of available pathways per the model
	private int _numWQPathways;

	// true = pathway has units and is output, false = no
	private boolean[] _outputWQpathway;

	/**
	 * Only stores the name; no file is opened until init.
	 */
	public WQIO(String hdf5Filename) {
		_hdf5Filename = hdf5Filename;
	}

	/**
	 * Creates the file in truncate mode, replacing any existing file of that name, and stores the
	 * engine version as a file attribute sized by its byte length.
	 */
	public boolean init(String wqEngineVersion) {
		// Reset first so that a failing create leaves -1, which makes the _fileId >= 0 guards in
		// the later write methods skip their work.
		_fileId = -1;
		try {
			_fileId = H5File.create(_hdf5Filename, HDF5Constants.H5F_ACC_TRUNC);
			int attriID = H5Attribute.create_string(_fileId, "WQEngine Version", 1, wqEngineVersion.getBytes().length);
			H5Attribute.write_scalar(attriID, wqEngineVersion);
			H5Attribute.close(attriID);
			return true;
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating HDF5 File:" + _hdf5Filename, e);
		}
		return false;
	}

	/**
	 * Writes a Geometry group holding a Subdomains group. A failure while closing the group turns
	 * an otherwise successful write into false.
	 */
	public boolean writeGeoHDF5(Geometry wqGeo) {
		boolean retval = false;
		if (_fileId >= 0) {
			_geomGroupId = -1;
			try {
				_geomGroupId = H5Group.create(_fileId, "Geometry");

				// write subdomains and their geometry attributes
				retval = writeSubDomains(wqGeo);
			} catch (Exception e) {
				logger.log(Level.WARNING, "Unexpected Exception creating HDF5 group:Geometry", e);
			} finally {
				if (_geomGroupId != -1) {
					try {
						H5Group.close(_geomGroupId);
					} catch (Exception e) {
						logger.log(Level.WARNING, "Unexpected Exception closing HDF5 geo group", e);
						retval = false;
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Stops at the first subdomain that fails. The early return still runs the finally block, so
	 * the Subdomains group is closed either way.
	 */
	private boolean writeSubDomains(Geometry wqGeo) {
		boolean retval = true;
		int subdomId = -1;
		try {
			subdomId = H5Group.create(_geomGroupId, "Subdomains");
			for (SubDomain subdom : wqGeo.getSubDomainsInExtent()) {
				if (!writeSubDomain(subdomId, subdom)) {
					return false;
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating HDF5 group:Subdomains", e);
			return false;
		} finally {
			if (subdomId != -1) {
				try {
					H5Group.close(subdomId);
				} catch (Exception e) {
					logger.log(Level.WARNING, "Unexpected Exception closing HDF5 groups", e);
					retval = false;
				}
			}
		}
		return retval;
	}

	/**
	 * Writes one group per subdomain, named by the subdomain, holding an ncells by 3 double
	 * dataset of cell centre x, y and elevation. For example, 500 cells give a 500 x 3 dataset.
	 */
	private boolean writeSubDomain(int subdomId, SubDomain subdom) {

		// The name of the data set.
		String dataSetName = "Cell Center Coordinate";
		int dataTypeId = HDF5Constants.H5T_NATIVE_DOUBLE;
		boolean chunkInTime = false;
		int kindNbytes = 8;
		boolean compressed = true;
		int startrow = 0;
		int startcol = 0;

		String name = subdom.getName();
		int nrows = subdom.getNumCells(); // number of cell centers
		int ncols = 3; // x,y,elev

		Integer gId = null;

		try {

			gId = H5Group.create(subdomId, name);

			Integer dsId = null;
			// The nested finally closes the dataset before the outer finally closes its group.
			try {
				dsId = H5Dataset.create_2D_dataset(gId, dataSetName, nrows, ncols, dataTypeId, chunkInTime, kindNbytes,
						compressed);

				double[][] cellCenterCoords = subdom.getCellCenterCoordinates();
				H5Dataset.write_2D_array_double(dsId, startrow, startcol, nrows, ncols, cellCenterCoords);

			} catch (Exception e) {
				logger.log(Level.WARNING, "Unexpected Exception creating HDF5 2D datasets", e);
				return false;
			} finally {
				if (dsId != null) {
					H5Dataset.close(dsId);
				}
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating HDF5 subdomain group.", e);
			return false;
		} finally {
			if (gId != null) {
				try {
					H5Group.close(gId);
				} catch (H5Constants.H5InterfaceException e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Unexpected Exception", e);
				}
			}
		}
	}

	/**
	 * Lays out the Results tree with every dataset one row tall and chunked in time, so
	 * saveSnapshot can later write rows at growing startrow values. Returns false at the first
	 * failure.
	 */
	public boolean initHDF5Results(Geometry wqGeo, ConstituentSet wqConstitSet, int unitSystem,
			OutputVariableOptions outputOpts, WQEngineAdapter wqEngine) {
		if (_fileId < 0) {
			return false;
		}
		_resultsGroupId = -1;
		_resultsSDId = -1;
		try {
			_resultsGroupId = H5Group.create(_fileId, "Results");
			_resultsSDId = H5Group.create(_resultsGroupId, "Subdomains");

			int attriID = H5Attribute.create(_resultsGroupId, "Invalid data flag", HDF5Constants.H5T_NATIVE_DOUBLE, 1);
			H5Attribute.write_scalar(attriID, INVALID_DATA_FLAG);
			H5Attribute.close(attriID);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating groups for Results and Subdomains.", e);
			return false;
		}

		// Shared with saveSnapshot, which loops over the same pathway count and skips pathways
		// flagged false.
		_numWQPathways = wqEngine.getNumberWQPathways();
		_outputWQpathway = new boolean[_numWQPathways];

		int dataTypeId = HDF5Constants.H5T_NATIVE_DOUBLE;
		boolean chunkInTime = true;
		int kindNbytes = 8;
		boolean compressed = true;

		int nrows = 1; // 1 for each time step

		// Replaced on each call, so handles from an earlier call are no longer reachable through
		// closeFile.
		_resultsSubdomGroupId = new HashMap<SubDomain, Integer>();
		_resultsSubdomDSId = new HashMap<SubDomain, Map<Integer, Integer>>();

		for (SubDomain subdom : wqGeo.getSubDomainsInExtent()) {
			int ncells = subdom.getNumCells();
			int nfaces = subdom.getNumFaces();
			try {
				int gId = H5Group.create(_resultsSDId, subdom.getName());
				_resultsSubdomGroupId.put(subdom, gId);
				Map<Integer, Integer> idMap = new HashMap<Integer, Integer>();
				int dsId;
				int ncols;
				// A type whose name contains "Cell" gets a dataset only when its output option is
				// on. A "Face" type always gets one. Any other type gets a 1D dataset only for
				// RESERVOIR_1DV subdomains. For example, a cell flow type with
				// shouldOutputCellFlow false hits continue, so it gets no dataset and no map
				// entry.
				for (WqIoHydroType wqioType : WqIoHydroType.values()) {
					if (wqioType.getName().contains("Cell")) {
						ncols = ncells;
						boolean outputVolume = wqioType.getName().contains("volume") && outputOpts.shouldOutputCellVolume();
						boolean outputFlow = wqioType.getName().contains("flow") && outputOpts.shouldOutputCellFlow();
						boolean outputVelocity = wqioType.getName().contains("velocity") && outputOpts.shouldOutputCellVelocity();
						if (outputVolume || outputFlow || outputVelocity) {
							dsId = H5Dataset.create_2D_dataset(gId, wqioType.getName(), nrows, ncols, dataTypeId,
									chunkInTime, kindNbytes, compressed);
						} else {
							continue;
						}
					} else if (wqioType.getName().contains("Face")) {
						ncols = nfaces;
						dsId = H5Dataset.create_2D_dataset(gId, wqioType.getName(), nrows, ncols, dataTypeId,
								chunkInTime, kindNbytes, compressed);
					} else if (subdom.getType() == SubDomainType.RESERVOIR_1DV) {
						dsId = H5Dataset.create_1D_dataset(gId, wqioType.getName(), nrows, dataTypeId, kindNbytes,
								compressed);
					} else {
						continue;
					}
					// Hydro type ids, constituent ids and pathway keys share one map per
					// subdomain, and a repeated key replaces the earlier handle.
					idMap.put(wqioType.getId(), dsId);
					String units = wqioType.getUnits(unitSystem);
					// The length is counted in UTF-8 bytes, the same encoding used for the write,
					// so multi-byte units fit the attribute.
					int attriID = H5Attribute.create_string(dsId, "Units", 1, units.getBytes("UTF8").length);
					H5Attribute.write_scalar(attriID, units, "UTF8");
					H5Attribute.close(attriID);
				}

				// create datasets for each constituent output and add to id map
				ncols = ncells;
				// Each constituent gets one column per cell and an integer "Constituent ID"
				// attribute alongside its units.
				for (Constituent wqConstit : wqConstitSet.getConstituentList()) {
					String name = wqConstit.getDisplayName();
					int constituentId = wqConstit.getId();
					dsId = H5Dataset.create_2D_dataset(gId, name, nrows, ncols, dataTypeId, chunkInTime, kindNbytes,
							compressed);
					idMap.put(constituentId, dsId);
					String units = wqConstit.getUnit();
					int attriID = H5Attribute.create_string(dsId, "Units", 1, units.getBytes("UTF8").length);
					H5Attribute.write_scalar(attriID, units, "UTF8");
					H5Attribute.close(attriID);

					attriID = H5Attribute.create(dsId, "Constituent ID", HDF5Constants.H5T_NATIVE_INT, 1);
					H5Attribute.write_scalar(attriID, constituentId);
					H5Attribute.close(attriID);
				}

				// create datasets for each available pathway output and add to id map
				ncols = ncells;
				for (int j = 0; j < _numWQPathways; j++) {
					String name = wqEngine.getPathwayName(j);
					String units = wqEngine.getPathwayUnits(j);
					// pathways whose units are at most 1 character long are not output
					if (units.length() > 1) {
						// Set again for each subdomain from engine values that do not depend on
						// the subdomain, so the flags end up the same for all of them.
						_outputWQpathway[j] = true;
						// Maps pathway j to a negative key; for example, j = 2 gives -102.
						// saveSnapshot derives the same key to find the dataset.
						int pathwayId = -100 - j;
						dsId = H5Dataset.create_2D_dataset(gId, name, nrows, ncols, dataTypeId, chunkInTime, kindNbytes,
								compressed);
						idMap.put(pathwayId, dsId);
						int attriID = H5Attribute.create_string(dsId, "Units", 1, units.getBytes("UTF8").length);
						H5Attribute.write_scalar(attriID, units, "UTF8");
						H5Attribute.close(attriID);
					} else {
						_outputWQpathway[j] = false;
					}
				}

				_resultsSubdomDSId.put(subdom, idMap);
			} catch (Exception e) {
				logger.log(Level.WARNING, "Unexpected Exception writing data for subdomain.", e);
				return false;
			}
		}

		// for time arrays

		dataTypeId = HDF5Constants.H5T_NATIVE_FLOAT;
		// Time is stored as 4-byte floats in days, next to a fixed-length date string dataset,
		// both in the Results/Subdomains group.
		kindNbytes = 4;
		nrows = 1;
		compressed = true;

		try {
			_resultsTimeId = H5Dataset.create_1D_dataset(_resultsSDId, "Time", // name of data set
					nrows, dataTypeId, kindNbytes, compressed);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating 1D dataset string for Time", e);
			return false;
		}

		nrows = 1;
		int strLen = WQTime.getDateTimeStrLen();
		compressed = true;

		try {
			_resultsTimeStrId = H5Dataset.create_1D_dataset_string(_resultsSDId,
					"Time Date Stamp", // name of data set
					nrows, strLen, compressed);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception creating 1D dataset string for Time Date Stamp", e);
			return false;
		}

		return true;
	}

	/**
	 * Writes one time step into row startrow of every dataset, for every subdomain. It applies the
	 * same Cell, Face and RESERVOIR_1DV selection as initHDF5Results, so the engine is not queried
	 * for values that have no dataset. The null dsId checks skip any key that was never given a
	 * dataset.
	 */
	public boolean saveSnapshot(WQEngineAdapter wqEngine, Geometry wqGeo, ConstituentSet wqConstitSet, WQTime wqTime,
			WQTime.TIME_STEP_INFO tsInfoFlag, int startrow, OutputVariableOptions outputOpts) {
		Integer dsId;
		int startcol = 0;
		int nrows = 1; // one time step
		for (SubDomain subdom : wqGeo.getSubDomainsInExtent()) {
			int ncells = subdom.getNumCells(); // number of cells in this subdomain
			int nfaces = subdom.getNumFaces(); // number of faces in this subdomain

			int ncols;
			double[][] vals;
			try {

				// Hydrodynamic variables
				for (WqIoHydroType wqioType : WqIoHydroType.values()) {

					if (wqioType.getName().contains("Cell")) {
						boolean outputVolume = wqioType.getName().contains("volume") && outputOpts.shouldOutputCellVolume();
						boolean outputFlow = wqioType.getName().contains("flow") && outputOpts.shouldOutputCellFlow();
						boolean outputVelocity = wqioType.getName().contains("velocity") && outputOpts.shouldOutputCellVelocity();
						if (outputVolume || outputFlow || outputVelocity) {
							ncols = ncells;
							vals = new double[1][ncols]; // array to store data results
							// The time-step flag's id is passed to the engine together with the
							// subdomain id, type id and value count.
							vals[0] = wqEngine.getHydroResult(subdom.getId(), wqioType.getId(), tsInfoFlag.id, ncols);

							// A subdomain that was not set up by initHDF5Results yields a null map
							// here. The resulting exception is caught below and the method returns
							// false.
							dsId = _resultsSubdomDSId.get(subdom).get(wqioType.getId());
							if (dsId != null) {
								H5Dataset.write_2D_array_double(dsId, startrow, startcol, nrows, ncols, vals);
							}
						}
					}

					else if (wqioType.getName().contains("Face")) {
						ncols = nfaces;
						vals = new double[1][ncols]; // array to store data results
						vals[0] = wqEngine.getHydroResult(subdom.getId(), wqioType.getId(), tsInfoFlag.id, ncols);

						dsId = _resultsSubdomDSId.get(subdom).get(wqioType.getId());
						if (dsId != null) {
							H5Dataset.write_2D_array_double(dsId, startrow, startcol, nrows, ncols, vals);
						}
					}

					else if (subdom.getType() == SubDomainType.RESERVOIR_1DV) {
						// A 1DV reservoir type holds one value per step, written to its 1D dataset
						// from vals[0].
						ncols = 1;
						vals = new double[1][ncols]; // array to store data results
						vals[0] = wqEngine.getHydroResult(subdom.getId(), wqioType.getId(), tsInfoFlag.id, ncols);

						dsId = _resultsSubdomDSId.get(subdom).get(wqioType.getId());
						if (dsId != null) {
							H5Dataset.write_1D_array_double(dsId, startrow, nrows, vals[0]);
						}
					}

				}

				// Constituent variables
				ncols = ncells;
				// This row buffer is reused for constituents and pathways; each pass replaces
				// vals[0] before writing it.
				vals = new double[1][ncols]; // array to store constituent data
				for (Constituent wqConstit : wqConstitSet.getConstituentList()) {
					int wqConstitId = wqConstit.getId();
					vals[0] = wqEngine.getConstitResult(subdom.getId(), wqConstitId, tsInfoFlag.id, ncells);

					dsId = _resultsSubdomDSId.get(subdom).get(wqConstitId);
					if (dsId != null) {
						H5Dataset.write_2D_array_double(dsId, startrow, startcol, nrows, ncols, vals);
					}
				}

				// Pathway variables
				ncols = ncells;
				for (int j = 0; j < _numWQPathways; j++) {
					if (_outputWQpathway[j]) {
						int pathwayId = -100 - j;
						// Pathway results are fetched without the time-step flag.
						vals[0] = wqEngine.getPathwayResult(subdom.getId(), j, ncells);

						dsId = _resultsSubdomDSId.get(subdom).get(pathwayId);
						if (dsId != null) {
							H5Dataset.write_2D_array_double(dsId, startrow, startcol, nrows, ncols, vals);
						}
					}
				}

			} catch (Exception e) {
				logger.log(Level.WARNING, "Unexpected Exception saving HDF5 snapshot", e);
				return false;
			}
		}

		// 1D arrays
		float[] timeArray = new float[1];
		// Narrowed from the engine's day count to float to match the float Time dataset.
		timeArray[0] = (float) wqTime.getCurrentTimeDays();

		int strLen = WQTime.getDateTimeStrLen();
		String[] timeStrArray = new String[1];
		timeStrArray[0] = wqTime.getCurrentTimeString();

		try {
			// Both time datasets are written at the same startrow, only after every subdomain has
			// succeeded.
			H5Dataset.write_1D_array(_resultsTimeId, startrow, nrows, timeArray);
			H5Dataset.write_1D_array_string(_resultsTimeStrId, startrow, nrows, strLen, timeStrArray);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception writing HDF5 1D arrays", e);
			return false;
		}

		return true;
	}

	/**
	 * Releases child handles before their parents: subdomain groups and datasets first, then
	 * Results/Subdomains, the time datasets, Results, and finally the file. Every step is tried
	 * even after an earlier one fails, and any failure makes the result false.
	 */
	public boolean closeFile() {
		boolean worked = true;
		// The close call comes before && worked, so it always runs instead of being skipped after
		// an earlier failure.
		worked = closeResultSubDomainGroups() && worked;
		worked = closeResultDatasets() && worked;
		try {
			H5Group.close(_resultsSDId);
		} catch (H5Constants.H5InterfaceException e) {
			logger.log(Level.WARNING, "Unexpected Exception closing group", e);
			worked = false;
		}
		try {
			H5Dataset.close(_resultsTimeId);
		} catch (H5Constants.H5InterfaceException e) {
			logger.log(Level.WARNING, "Unexpected Exception closing dataset", e);
			worked = false;
		}
		try {
			H5Dataset.close(_resultsTimeStrId);
		} catch (H5Constants.H5InterfaceException e) {
			logger.log(Level.WARNING, "Unexpected Exception closing dataset", e);
			worked = false;
		}
		try {
			H5Group.close(_resultsGroupId);
		} catch (H5Constants.H5InterfaceException e) {
			logger.log(Level.WARNING, "Unexpected Exception closing group", e);
			worked = false;
		}
		try {
			H5File.close(_fileId);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unexpected Exception closing HDF5 file", e);
			worked = false;
		}
		return worked;
	}

	public boolean closeResultSubDomainGroups() {
		boolean worked = true;
		for (Integer groupId : _resultsSubdomGroupId.values()) {
			// Skips -1 entries and attempts every other group, logging each failure separately.
			if (groupId != -1) {
				try {
					H5Group.close(groupId);
				} catch (H5Constants.H5InterfaceException e) {
					logger.log(Level.WARNING, "Unexpected Exception", e);
					worked = false;
				}
			}
		}
		return worked;
	}

	public boolean closeResultDatasets() {
		boolean worked = true;
		// Closes every handle recorded for every subdomain, whether it belongs to a hydro type, a
		// constituent or a pathway.
		for (Map<Integer, Integer> dsIdMap : _resultsSubdomDSId.values()) {
			for (Integer dsId : dsIdMap.values()) {
				try {
					H5Dataset.close(dsId);
				} catch (H5Constants.H5InterfaceException e) {
					logger.log(Level.WARNING, "Unexpected Exception", e);
					worked = false;
				}
			}
		}
		return worked;
	}
}
