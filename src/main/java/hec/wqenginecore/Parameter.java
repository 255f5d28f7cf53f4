package hec.wqenginecore;

/**
 * Describes a model parameter: its normal and absolute ranges, its default value and its theta.
 */
public interface Parameter
{

    int getId();

    String getName();

    String getDescription();

    String getUnits();

    /**
     * Normal and absolute bounds are boxed values and may be null.
     */
    Double getNormalMin();

    Double getNormalMax();

    Double getAbsMin();

    Double getAbsMax();

    /**
     * Gets the default value for the parameter.
     * @return 
     */
    Double getDefaultValue();
    
    /**
     * Gets the theta correction factor used when adjusting the value based on 
     * water temperature. This is only applied to certain parameters.
     * @return 
     */
    Double getDefaultTheta();

    /**
     * Parameter Group Id of the parameter
     * @return Id
     */
    int getGroupId();

    /**
     * Symbol that is used to reference the parameter
     * @return Symbol
     */
    String getSymbol();

}
