/*
 * Gives the example host small id-carrying records for subdomains, boundaries, junctions and
 * regions. Each record resolves its element only when handed a geometry or region set, by calling
 * that container's lookup with the stored id. Because records compare by their fields, two refs
 * built from the same id are equal and can serve as the same map key.
 */
package hec.wqenginecore.example;

import hec.wqenginecore.Region;
import hec.wqenginecore.RegionSet;
import hec.wqenginecore.geometry.Geometry;
import hec.wqenginecore.geometry.RegionRef;
import hec.wqenginecore.geometry.SubDomain;
import hec.wqenginecore.geometry.SubDomainBoundary;
import hec.wqenginecore.geometry.SubDomainBoundaryRef;
import hec.wqenginecore.geometry.SubDomainJunction;
import hec.wqenginecore.geometry.SubDomainJunctionRef;
import hec.wqenginecore.geometry.SubDomainRef;

/**
 * The host's references: each names its element by id and finds it in the geometry or set it is
 * given. Records, so two references to one element are equal.
 */
public final class Refs
{
    /**
     * No instances; the class only groups the nested records.
     */
    private Refs()
    {
    }

    public record SubDomainId(int id) implements SubDomainRef
    {
        @Override
        public SubDomain getSubDomain(Geometry geometry)
        {
            return geometry.getSubDomain(id);
        }
    }

    public record BoundaryId(int id) implements SubDomainBoundaryRef
    {
        @Override
        public SubDomainBoundary getBoundary(Geometry geometry)
        {
            return geometry.getBoundary(id);
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public int getGeometryId()
        {
            // Every boundary ref reports the example geometry's id, whatever its own id is.
            return ExampleGeometry.ID;
        }

        @Override
        public Object getJnctId()
        {
            // A boundary carries no junction id, so this is null; the junction record below
            // returns its own id here.
            return null;
        }
    }

    public record JunctionId(int id) implements SubDomainJunctionRef
    {
        @Override
        public SubDomainJunction getJunction(Geometry geometry)
        {
            // The junction is looked up through the geometry's water-quality junction lookup, by
            // the same id the ref reports.
            return geometry.getWQJunction(id);
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public int getGeometryId()
        {
            return ExampleGeometry.ID;
        }

        @Override
        public Object getJnctId()
        {
            return id;
        }
    }

    public record RegionId(int id) implements RegionRef
    {
        @Override
        public Region getRegion(RegionSet regionSet)
        {
            return regionSet.getRegion(id);
        }
    }
}
