/*
 * Read-only view of one parsed flow table row: its location, profile label, and flow, flow area,
 * velocity and top width, each split into left, channel and right parts.
 */
package hec.wqenginecore.flowtable;

/**
 * Interface exposing all data standard output flow file contains
 */
public interface FlowTableRowData {

    FlowTableLocationTemplate getLocationInformation();

    public String getProfile();

    public double getFlowLeft();

    public double getFlowChannel();

    public double getFlowRight();

    public double getFlowAreaLeft();

    public double getFlowAreaChannel();

    public double getFlowAreaRight();

    public double getVelocityLeft();

    public double getVelocityChannel();

    public double getVelocityRight();

    public double getTopWidthLeft();

    public double getTopWidthChannel();

    public double getTopWidthRight();

}
