package hec.wqenginecore.geometry;

public enum ElevStorInterpType {
	/** linear interpolation of reservoir's storage and area */
	LINEAR(1),
	/** conic interpolation of reservoir's storage and area */
	CONIC(2);
	
	/**
	 * Ids start at 1; getElevStorInterpType on SubDomain returns one of these ids, not the enum.
	 */
	private final int id;
	
	ElevStorInterpType(int value) {
		this.id = value;
	}
	/**
	 * 
	 * @return the numeric id of this interpolation type
	 */
	public int id(){
		return id;
	}

}
