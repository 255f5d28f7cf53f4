package hec.wqenginecore.geometry;

/**
 * A reference to a SubDomainJunction in a hydro domain.
 * This reference is valid only in the context of a single Geometry.
 * 
 */
public interface SubDomainJunctionRef {

	/**
     * Return the SubDomainJunction it references.
     * 
     * @return SubDomainJunction this Ref references
     */
    public SubDomainJunction getJunction(Geometry geometry);

    /**
     * A rare case of using Id!!!
     * 
     * @return the id of the referenced junction
     */
    public int getId();

    /**
     * A ref is valid only in one Geometry; this id lets callers detect a ref used against a
     * different geometry.
     */
    public int getGeometryId();
    
    /**
     * Returns Object, unlike the int getJnctId on SubDomainJunction, so callers must not assume a
     * boxed Integer.
     */
    public Object getJnctId();
    
}
