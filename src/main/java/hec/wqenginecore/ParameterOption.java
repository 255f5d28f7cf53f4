package hec.wqenginecore;

import java.util.Map;

public interface ParameterOption {

    /**
     * An option is a choice among integer keys mapped to names.
     */
    int getId();

    String getName();

    String getDescription();

    /**
     * All the available options 
     *
     * @return Map of Integer, String
     */
    Map<Integer, String> getOptions();

    /**
     * Index of the default option
     *
     * @return Index of the default option
     */
    int getDefaultOption();

    /**
     * Parameter Group Id of the option
     *
     * @return Id
     */
    int getGroupId();

}
