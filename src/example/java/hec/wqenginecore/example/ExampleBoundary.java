/*
 * Models a boundary between two subdomains given by id, where -1 means no subdomain on that side.
 * Flow direction and inflow status come only from which side is -1. The boundary is never tied to
 * a junction or diversion, and it keeps whatever flow the host last gave to saveFlow.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.geometry.BoundaryType;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;

/**
 * A boundary between two subdomains (-1 for none) with the flow the host last saved on it.
 */
public class ExampleBoundary implements SubDomainBoundary
{
    private final int _id;
    private final String _name;
    private final BoundaryType _type;
    private final int _upstreamId;
    private final int _downstreamId;
    /**
     * Stays 0.0 until saveFlow is first called.
     */
    private double _savedFlow;

    public ExampleBoundary(int id, String name, BoundaryType type, int upstreamId, int downstreamId)
    {
        _id = id;
        _name = name;
        _type = type;
        _upstreamId = upstreamId;
        _downstreamId = downstreamId;
    }

    public void saveFlow(double flow) { _savedFlow = flow; }

    @Override public int getId() { return _id; }
    @Override public String getName() { return _name; }
    @Override public int getJnctId() { return -1; }
    /**
     * Builds a new ref on each call, so callers compare refs by the ref's own equals rather than
     * by identity.
     */
    @Override public SubDomainBoundaryRef getRef() { return new Refs.BoundaryId(_id); }
    @Override public BoundaryType getBoundaryType() { return _type; }
    @Override public int getBoundaryTypeId() { return _type.id(); }
    @Override public int getUpstreamSubDomainId() { return _upstreamId; }
    @Override public int getDownstreamSubDomainId() { return _downstreamId; }
    @Override public int getDsDiversionJnctId() { return -1; }
    /**
     * A boundary counts as inflow for the subdomain on its downstream side.
     */
    @Override public boolean isInflow(SubDomain subDomain) { return subDomain.getId() == _downstreamId; }
    @Override public boolean isLocal() { return false; }
    /**
     * A boundary with nothing upstream sits at the top of a reach and is a river inflow.
     */
    @Override public boolean atTopOfReach() { return _upstreamId < 0; }
    @Override public boolean isInflow() { return _upstreamId < 0; }
    @Override public double getSavedFlow() { return _savedFlow; }
    @Override public boolean getInExtent() { return true; }
    /**
     * Uses the downstream subdomain when there is one, else the upstream one: ids (-1, 2) give 2,
     * and (3, -1) give 3.
     */
    @Override public int findSubDomForMassInjection() { return _downstreamId >= 0 ? _downstreamId : _upstreamId; }
}
