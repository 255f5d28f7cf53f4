package hec.wqenginecore;

import java.util.Collection;
import java.util.Set;

public interface Library
{
    /**
     * Lists the constituents this library defines.
     */
    public Set<Constituent> listConstituents();
    
    /**
     * The common/displayable name of the library.
     * @return Name 
     */
    public String getName();
    
    /**
     * Simple description of what's this library contains.
     * @return Description
     */
    public String getDescription();
    
    /**
     * Takes a collection of constituents and adds required constituent from the
     * library
     * @param constituents
     * @return A collection with the required/dependent Constituents
     */
    Collection<Constituent> addRequired(Collection<Constituent> constituents);
    
    /**
     * Gets the collection of parameter that will be in play base on the set of
     * constituents in the set.
     * @param constituentSet
     * @return Collection of Parameters
     */
    Set<Parameter> getParameters(ConstituentSet constituentSet);
    
    /**
     * Gets the collection of parameter that will be in play base on the set of
     * constituents provided in the Collection of Constituent.
     * @param constituents
     * @return Collection of Parameters
     */
    Set<Parameter> getParameters(Collection<Constituent> constituents);
    
    /**
     * Gets the collections of Parameter Options based on the provided 
     * collection of Constituent.
     * @param constituents
     * @return Collection of Parameter Options
     */
    Set<ParameterOption> getParameterOptions(Collection<Constituent> constituents);
    
    /**
     * Gets the collection of Parameter Group Ids associated with this library
     * @return Collection of Parameter Group Ids
     */
    Set<Integer> getParameterGroupIds();
    
    /**
     * Returns the display name for a group id from getParameterGroupIds.
     */
    String getParameterGroupName(Integer id);
    
}
