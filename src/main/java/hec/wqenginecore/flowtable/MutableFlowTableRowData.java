/*
 * Writable form of a row, through which FlowTable's parser fills a DefaultFlowTableRowData one
 * column at a time.
 */
package hec.wqenginecore.flowtable;

/**
 * Interface that models flow table row data, that can be changed after parsing
 */
public interface MutableFlowTableRowData extends FlowTableRowData {

    /**
     * The parser sets the location first, then the profile, then the twelve numbers in file column
     * order from flow left to top width right.
     */
    void setLocationInformation(FlowTableLocationTemplate locationInformation);

    public void setProfile(String profile);

    public void setFlowLeft(double flowLeft);

    public void setFlowChannel(double flowChannel);

    public void setFlowRight(double flowRight);

    public void setFlowAreaLeft(double flowAreaLeft);

    public void setFlowAreaChannel(double flowAreaChannel);

    public void setFlowAreaRight(double flowAreaRight);

    public void setVelocityLeft(double velocityLeft);

    public void setVelocityChannel(double velocityChannel);

    public void setVelocityRight(double velocityRight);

    public void setTopWidthLeft(double topWidthLeft);

    public void setTopWidthChannel(double topWidthChannel);

    public void setTopWidthRight(double topWidthRight);

}
