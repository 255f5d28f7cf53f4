/*
 * Pairs a parameter option id with the option chosen for it.
 */
package hec.wqenginecore;

public interface ParameterOptionSetting
{
    int getParameterOptionId();
    
    Integer getOption();
}
