package hec.wqenginecore;

import hec.wqenginecore.geometry.SubDomainRef;

import java.util.Collection;

/**
 * Defines a set of elements that describe a portion of the physical domain
 */
public interface Extent
{
    /**
     * A list of elements the describe this extent
     * @Return A Collection of SubDomainRef
     */
    public Collection<SubDomainRef> getElements();
    
    /**
     * Does this extent contain the provided element.
     * @param element
     * @return true if contained
     */
    public boolean contains(SubDomainRef element);
    
    /**
     * Adds an element to the extent
     * @param element 
     */
    public void add(SubDomainRef element);
    
    /**
     * Removes an element from the extent
     * @param element 
     */
    public void remove(SubDomainRef element);
}
