package hec.wqenginecore;

/**
 * Parameter assigned values; used in group sets of parameters assigned to a
 * Region or as a GlobalSetting.
 */
public interface ParameterSetting {

	public int getParameterId();

	public Double getValue();

	public Double getTheta();
}
