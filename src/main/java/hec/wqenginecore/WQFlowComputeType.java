package hec.wqenginecore;

/**
 * Enumeration of WQ Engine Flow Compute Types.
 */
public enum WQFlowComputeType {

	/**
	 * The ints given here are the values returned by id(), not the ordinal.
	 */
	PERIOD_AVERAGE(1), INSTANTANEOUS(2);

	private final int id;

	WQFlowComputeType(int typeId) { id = typeId; }

	public int id() { return id; }
}
