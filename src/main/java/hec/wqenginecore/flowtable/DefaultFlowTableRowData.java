package hec.wqenginecore.flowtable;

/**
 * The default representation of a given flow table row.
 *
 */
public class DefaultFlowTableRowData implements MutableFlowTableRowData {

    /**
     * The location template of this row
     */
    private FlowTableLocationTemplate _locationInformation;

    /**
     * The profile of this row
     */
    private String _profile;

    /**
     * The flow values of this row
     */
    private double _qLeft = -Float.MAX_VALUE;
    /**
     * Every numeric field starts at negative Float.MAX_VALUE, which marks a value that has not
     * been set yet. This sentinel lets an unset value be told apart from a real zero. The sentinel
     * comes from float even though the fields are double, so any check against it has to use the
     * same expression.
     */
    private double _qChannel = -Float.MAX_VALUE;
    private double _qRight = -Float.MAX_VALUE;

    private double _flowAreaLeft = -Float.MAX_VALUE;
    private double _flowAreaChannel = -Float.MAX_VALUE;
    private double _flowAreaRight = -Float.MAX_VALUE;

    private double _velocityLeft = -Float.MAX_VALUE;
    private double _velocityChannel = -Float.MAX_VALUE;
    private double _velocityRight = -Float.MAX_VALUE;

    private double _topWLeft = -Float.MAX_VALUE;
    private double _topWChannel = -Float.MAX_VALUE;
    private double _topWRight = -Float.MAX_VALUE;

    /**
     * Gets the {@link FlowTableLocationTemplate} of this row.
     * @return the {@link FlowTableLocationTemplate} of this row
     */
    @Override
    public FlowTableLocationTemplate getLocationInformation() {
        return this._locationInformation;
    }

    /**
     * Gets the profile (if any) of this row.
     * @return the profile of this row
     */
    @Override
    public String getProfile() {
        return this._profile;
    }

    /**
     * Gets the left flow for this row
     * @return the left flow for this row
     */
    @Override
    public double getFlowLeft() {
        return this._qLeft;
    }

    /**
     * Gets the channel flow for this row
     * @return the channel flow for this row
     */
    @Override
    public double getFlowChannel() {
        return this._qChannel;
    }

    /**
     * Gets the right flow for this row
     * @return the right flow for this row
     */
    @Override
    public double getFlowRight() {
        return this._qRight;
    }

    /**
     * Gets the flow area left for this row
     * @return the flow area left for this row
     */
    @Override
    public double getFlowAreaLeft() {
        return this._flowAreaLeft;
    }

    /**
     * Gets the flow area channel for this row
     * @return the flow area channel for this row
     */
    @Override
    public double getFlowAreaChannel() {
        return this._flowAreaChannel;
    }

    /**
     * Gets the flow area right for this row
     * @return the flow area right for this row
     */
    @Override
    public double getFlowAreaRight() {
        return this._flowAreaRight;
    }

    /**
     * Gets the velocity left for this row
     * @return the velocity left for this row
     */
    @Override
    public double getVelocityLeft() {
        return this._velocityLeft;
    }

    /**
     * Gets the velocity channel for this row
     * @return the velocity channel for this row
     */
    @Override
    public double getVelocityChannel() {
        return this._velocityChannel;
    }

    /**
     * Gets the velocity right for this row
     * @return the velocity right for this row
     */
    @Override
    public double getVelocityRight() {
        return this._velocityRight;
    }

    /**
     * Gets the top width left for this row
     * @return the top width left for this row
     */
    @Override
    public double getTopWidthLeft() {
        return this._topWLeft;
    }

    /**
     * Gets the top width channel for this row
     * @return the top width channel for this row
     */
    @Override
    public double getTopWidthChannel() {
        return this._topWChannel;
    }

    /**
     * Gets the top width right for this row
     * @return the top width right for this row
     */
    @Override
    public double getTopWidthRight() {
        return this._topWRight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLocationInformation(FlowTableLocationTemplate locationInformation) {
        this._locationInformation = locationInformation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProfile(String profile) {
        this._profile = profile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowLeft(double qLeft) {
        this._qLeft = qLeft;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowChannel(double qChannel) {
        this._qChannel = qChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowRight(double qRight) {
        this._qRight = qRight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowAreaLeft(double flowAreaLeft) {
        this._flowAreaLeft = flowAreaLeft;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowAreaChannel(double flowAreaChannel) {
        this._flowAreaChannel = flowAreaChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowAreaRight(double flowAreaRight) {
        this._flowAreaRight = flowAreaRight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVelocityLeft(double velocityLeft) {
        this._velocityLeft = velocityLeft;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVelocityChannel(double velocityChannel) {
        this._velocityChannel = velocityChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVelocityRight(double velocityRight) {
        this._velocityRight = velocityRight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTopWidthLeft(double topWLeft) {
        this._topWLeft = topWLeft;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTopWidthChannel(double topWChannel) {
        this._topWChannel = topWChannel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTopWidthRight(double topWRight) {
        this._topWRight = topWRight;
    }
}
