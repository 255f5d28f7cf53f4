package hec.wqenginecore;

import hec.wqenginecore.metstation.MetStationSet;

import java.util.Collection;

/**
 * A named collection of constituents that can be looked up by integer id.
 */
public interface ConstituentSet
{
    public int size();

    /**
     * The common/official Name of the dataset
     *
     * @return Name
     */
    public String getName();

    /**
     * The description or summary of the constituent set.
     *
     * @return Description
     */
    public String getDescription();

    /**
     * Set of physical Constituent
     *
     * @return List of Constituents
     */
    public Collection<Constituent> getConstituentList();

    /**
     * Adds a physical constituent part of the model simulation
     *
     * @param constituent
     */
    public void addConstituent(Constituent constituent);

    /**
     * Gets the physical constituent based on the id
     * @param id
     * @return Constituent
     */
    public Constituent getConstituent(Integer id);

    /**
     * Checks for constituents in the set that are missing parameters in the
     * Met Station Set
     * @param stations
     * @return WQConsistencyCheck 
     */
    public WQConsistencyCheck checkConsistency(MetStationSet stations);

    /**
     * Tells whether a constituent with the given id is in the set.
     */
    public boolean hasConstituent(Integer id);

}
