package hec.wqenginecore.geometry;

/**
 * A reference to a subDomain in a hydro domain.
 * This reference is valid only in the context of a single Geometry.
 * 
 */
public interface SubDomainRef {

    /**
     * Return the SubDomain it references.
     * 
     * @return SubDomain this Ref references
     */
    SubDomain getSubDomain(Geometry geometry);

}
