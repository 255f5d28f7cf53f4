package hec.wqenginecore;

//<GC PLXRS concentration=""/>
public interface InitialCondition  {

  /**
   * Identifies the constituent this initial value belongs to.
   */
  int getConstituentId();

  /**
   * Initial value supplied directly for the constituent; it may be null.
   */
  Double getOverride();

}
