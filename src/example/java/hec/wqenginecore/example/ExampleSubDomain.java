/*
 * Describes a one-dimensional subdomain of equal cells, either a reach or a reservoir, and builds
 * face and cell connectivity from the cell count alone. The type decides which hydraulics holder
 * is returned, and whether the outlet, the reservoir length and the table-based cell elevation
 * apply. For a reservoir, setReservoirData must come before getCellCenterCoordinates, which reads
 * the first storage row. Each instance owns one reach and one reservoir hydraulics object, which
 * ExampleModel.setHydraulics fills in place.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.WQReachHydro;
import hec.wqenginecore.WQResHydro;
import hec.wqenginecore.geometry.ElevStorInterpType;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainRef;
import hec.wqenginecore.geometry.SubDomainType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A reach of equal cells along a line, or a reservoir of equal layers. Cells are chained: face i
 * lies between cells i-1 and i, and the first and last faces are flow faces on boundaries.
 */
public class ExampleSubDomain implements SubDomain
{
    private final int _id;
    private final String _name;
    private final SubDomainType _type;
    private final int _numCells;
    private final double _cellLength;
    /**
     * Upstream then downstream boundary id, for the flow faces 0 and numCells.
     */
    private final int[] _flowFaceBoundaryIds;
    /**
     * Both holders exist for either type, but only the one matching the type is ever returned.
     */
    private final WQReachHydro _reachHydro = new WQReachHydro();
    private final WQResHydro _resHydro = new WQResHydro();
    // Reservoir data: rows of (elevation, storage) and (elevation, area); one outlet.
    private double[][] _elevStor;
    private double[][] _elevArea;
    private double _outletElev;
    private double _outletArea;
    /**
     * For a reach these stay null and 0.
     */
    private int _outletBoundaryId;

    public ExampleSubDomain(int id, String name, SubDomainType type, int numCells, double cellLength,
            int upstreamBoundaryId, int downstreamBoundaryId)
    {
        _id = id;
        _name = name;
        _type = type;
        _numCells = numCells;
        _cellLength = cellLength;
        _flowFaceBoundaryIds = new int[] {upstreamBoundaryId, downstreamBoundaryId};
    }

    public void setReservoirData(double[][] elevStor, double[][] elevArea, double outletElev, double outletArea,
            int outletBoundaryId)
    {
        _elevStor = elevStor;
        _elevArea = elevArea;
        _outletElev = outletElev;
        _outletArea = outletArea;
        _outletBoundaryId = outletBoundaryId;
    }

    @Override public int getId() { return _id; }
    @Override public String getName() { return _name; }
    @Override public int getElementId() { return _id; }
    @Override public SubDomainType getType() { return _type; }
    @Override public SubDomainRef getRef() { return new Refs.SubDomainId(_id); }
    @Override public int getTypeId() { return _type.id(); }
    @Override public int getNumCells() { return _numCells; }
    /**
     * One face more than cells: 4 cells give 5 faces, of which 3 are internal and 2 are flow
     * faces.
     */
    @Override public int getNumFaces() { return _numCells + 1; }
    @Override public int getNumFacesInternal() { return _numCells - 1; }
    @Override public int getNumFacesFlow() { return 2; }

    @Override
    public int[][] get2DArrayFaceCells()
    {
        int[][] faceCells = new int[getNumFaces()][];
        // Each row holds the cells on the two sides of a face, with -1 for outside. For 4 cells:
        // {-1,0}, {0,1}, {1,2}, {2,3}, {-1,3}.
        faceCells[0] = new int[] {-1, 0};
        for (int f = 1; f < _numCells; f++)
            faceCells[f] = new int[] {f - 1, f};
        faceCells[_numCells] = new int[] {-1, _numCells - 1};
        return faceCells;
    }

    @Override
    public int[][] getCellFaces()
    {
        int[][] cellFaces = new int[_numCells][];
        for (int c = 0; c < _numCells; c++)
            cellFaces[c] = new int[] {2, c, c + 1};
        return cellFaces;
    }

    /**
     * A copy, so callers cannot change the stored ids.
     */
    @Override public int[] getArrayFlowFaceBoundaryIdx() { return _flowFaceBoundaryIds.clone(); }

    @Override
    public double[] getCellLength()
    {
        double[] lengths = new double[_numCells];
        Arrays.fill(lengths, _cellLength);
        return lengths;
    }

    @Override public double[][] getElevStorData() { return _elevStor; }
    @Override public double[][] getElevAreaData() { return _elevArea; }
    /**
     * Reservoir length is cells times cell length, 5 x 400 = 2000 in the example; a reach reports
     * positive infinity.
     */
    @Override public double getResLength() { return isReservoir() ? _numCells * _cellLength : Double.POSITIVE_INFINITY; }
    @Override public int getNumOutlets() { return isReservoir() ? 1 : 0; }

    @Override
    public ArrayList<ArrayList<Double>> getOutletElev()
    {
        // A list of lists holding the one outlet's single elevation; null for a reach.
        return isReservoir() ? new ArrayList<>(List.of(new ArrayList<>(List.of(_outletElev)))) : null;
    }

    @Override
    public ArrayList<ArrayList<Double>> getOutletArea()
    {
        return isReservoir() ? new ArrayList<>(List.of(new ArrayList<>(List.of(_outletArea)))) : null;
    }

    @Override public ArrayList<Integer> getOutletBCIds() { return new ArrayList<>(List.of(_outletBoundaryId)); }
    @Override public int getElevStorInterpType() { return ElevStorInterpType.LINEAR.id(); }
    @Override public WQReachHydro getReachHydro() { return isReservoir() ? null : _reachHydro; }
    @Override public WQResHydro getResHydro() { return isReservoir() ? _resHydro : null; }

    /** Cell centres along the x axis, at the bottom elevation of the first table row (or 0). */
    @Override
    public double[][] getCellCenterCoordinates()
    {
        double[][] centers = new double[_numCells][];
        // For a reservoir, every centre sits at the first storage row's elevation, 100 in the
        // example. Without setReservoirData the table is null and this line throws.
        double elevation = isReservoir() ? _elevStor[0][0] : 0;
        for (int c = 0; c < _numCells; c++)
            centers[c] = new double[] {(c + 0.5) * _cellLength, 0, elevation};
        return centers;
    }

    @Override public List<Integer> getUpstreamElemIds() { return List.of(); }
    @Override public List<Integer> getDownstreamElemIds() { return List.of(); }

    @Override
    public double[] getXFace()
    {
        double[] x = new double[getNumFaces()];
        for (int f = 0; f < x.length; f++)
            x[f] = f * _cellLength;
        return x;
    }

    /** Stations count down the reach: the upstream end is at its full length. */
    @Override public Double getUpstreamStation() { return _numCells * _cellLength; }
    /**
     * With x rising from 0 at the upstream face, a point's station is the full length minus its x.
     */
    @Override public Double getDownstreamStation() { return 0.0; }

    private boolean isReservoir()
    {
        return _type == SubDomainType.RESERVOIR_1DV;
    }
}
