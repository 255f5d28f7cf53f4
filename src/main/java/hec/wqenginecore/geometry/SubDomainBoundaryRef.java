package hec.wqenginecore.geometry;

/**
 * A reference to a SubDomainBoundary in a hydro domain.
 * This reference is valid only in the context of a single Geometry.
 * 
 */
public interface SubDomainBoundaryRef {

	/**
     * Return the SubDomainBoundary it references.
     * 
     * @return SubDomainBoundary this Ref references
     */
    public SubDomainBoundary getBoundary(Geometry geometry);

    /**
     * A rare case of using Id!!!
     * 
     * @return the id of the referenced boundary
     */
    public int getId();

    /**
     * A ref is valid only in one Geometry; this id lets callers detect a ref used against a
     * different geometry.
     */
    public int getGeometryId();
    
    /**
     * Returns Object, unlike the int getJnctId on SubDomainBoundary, so callers must not assume a
     * boxed Integer.
     */
    public Object getJnctId();
    
}
