/*
 * Models a junction that joins a list of boundaries and is always in the extent; its junction id
 * equals its own id.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainJunctionRef;

import java.util.List;

/**
 * A junction joining boundaries; mass injected there goes to the first boundary's downstream
 * subdomain.
 */
public class ExampleJunction implements SubDomainJunction
{
    private final int _id;
    private final String _name;
    private final List<SubDomainBoundary> _boundaries;

    public ExampleJunction(int id, String name, List<SubDomainBoundary> boundaries)
    {
        _id = id;
        _name = name;
        _boundaries = boundaries;
    }

    @Override public int getId() { return _id; }
    @Override public String getName() { return _name; }
    @Override public int getJnctId() { return _id; }
    @Override public boolean getInExtent() { return true; }
    @Override public List<SubDomainBoundary> getBoundaryList() { return _boundaries; }
    @Override public SubDomainJunctionRef getRef() { return new Refs.JunctionId(_id); }
    /**
     * Takes the first boundary's downstream subdomain id, which is -1 if that boundary has none;
     * an empty boundary list throws IndexOutOfBoundsException.
     */
    @Override public int findJunctionForMassInjection() { return _boundaries.get(0).getDownstreamSubDomainId(); }
}
