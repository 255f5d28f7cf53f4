package hec.wqenginecore.geometry;

/**Boundary types.
 * Each type carries a numeric id. */
public enum BoundaryType {
    /** channel inflow boundary */
    RIVER_INFLOW(1),
    /** reservoir inflow boundary */
    RESERVOIR_INFLOW(2),
    /** channel outflow boundary */
    RIVER_OUTFLOW(3),
    /** reservoir outflow boundary */
    RESERVOIR_OUTFLOW(4),
    /** channel to channel boundary */
    RIVER_2_RIVER(5),
    /** channel to reservoir boundary */
    RIVER_2_RESERVOIR(6),
    /** reservoir to channel boundary */
    RESERVOIR_2_RIVER(7),
    /** reservoir to reservoir boundary */
	RESERVOIR_2_RESERVOIR(8),
	/** local inflow */
	LOCAL_INFLOW(9),
    /** local diversion */
	LOCAL_DIVERSION(10),
	/** diverted outlet from a reservoir */
	DIVERTED_OUTLET(11),
	/** a channel inflow boundary that is linked to another interior boundary */
	RIVER_INFLOW_IN_NETWORK(12),
	/** a reservoir inflow boundary that is linked to another interior boundary */
	RESERVOIR_INFLOW_IN_NETWORK(13);	
	
    
    /**
     * The id is fixed per constant and independent of ordinal(), so reordering or inserting
     * constants does not change the numbers other code exchanges.
     */
    private final int id;
    
    BoundaryType(int value){
        this.id = value;
    	
    }

    /**
     * Numeric id of this boundary type.
     * @return the id of this boundary type
     */
    public int id(){
     
        // Values run 1 to 13 with no zero, so a zero id never names a boundary type.
        return id;     
    }    

}
