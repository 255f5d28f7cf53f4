/*
 * Describes one region whose members are the given subdomain refs, and serves as its own region
 * set and default region. getRegion by id returns this object for its own id and null for any
 * other id.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.Region;
import hec.wqenginecore.RegionSet;
import hec.wqenginecore.geometry.RegionRef;
import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;
import java.util.List;

/**
 * One region holding every subdomain; it is also the region set, of just itself.
 */
public class ExampleRegion implements Region, RegionSet
{
    private final int _id;
    private final String _name;
    private final List<SubDomainRef> _elements;

    public ExampleRegion(int id, String name, List<SubDomainRef> elements)
    {
        _id = id;
        _name = name;
        _elements = elements;
    }

    @Override public int getId() { return _id; }
    @Override public String getName() { return _name; }
    @Override public String getDescription() { return _name; }
    @Override public Collection<SubDomainRef> getElements() { return _elements; }
    /**
     * Uses the list's equals test, so a separately built ref matches only if its type compares
     * equal by value.
     */
    @Override public boolean contains(SubDomainRef element) { return _elements.contains(element); }
    /**
     * Builds a new ref on each call, holding only the id.
     */
    @Override public RegionRef buildRef() { return new Refs.RegionId(_id); }

    @Override public Region getDefaultRegion() { return this; }
    @Override public Collection<? extends Region> getRegions() { return List.of(this); }
    @Override public RegionRef buildRef(Region region) { return region.buildRef(); }
    /**
     * The ref resolves itself against this set.
     */
    @Override public Region getRegion(RegionRef ref) { return ref.getRegion(this); }
    @Override public Region getRegion(int id) { return id == _id ? this : null; }
}
