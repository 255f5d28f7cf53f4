package hec.wqenginecore;

/**
 * Defines the important characteristics of a constituent
 */
public interface Constituent
{
    /**
     * Gets the internal, unique Id used by the water quality model to identify
     * this Constituent
     *
     * @return an Integer Flag that describes the type of constituent
     */
    int getId();
    
    /**
     * The name or common description of the constituent
     * @return 
     */
    String getName();
    
    /**
     * Name intended for display, which may differ from getName.
     */
    String getDisplayName();

    /**
     * Gets the unit of measurement of the Constituent
     *
     * @return
     */
    String getUnit();

    /**
     * The {@code ConstituentLibrary} name where the constituent is packaged.
     * Null or empty if it's unpackaged.
     *
     * @return Name of the ConstituentLibrary
     */
    String getLibraryName();

    /**
     * The refernec/normal value for this value.
     *
     * @return value of normal value
     */
    Double getReferenceValue();
    
    /**
     * Is this constituent advected?
     * @return bool
     */
    Boolean getIsAdvected();
    
    /**
     * Is  this constituent injected?
     * @return bool
     */
    Boolean getIsInjected();
    
    /**
     * Is this constituent evaporated?
     * @return bool
     */
    Boolean getIsEvaporated();

}
