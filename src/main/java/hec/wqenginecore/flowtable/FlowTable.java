/*
 * Reads a flow table text export into memory and answers lookups of flow area, top width and
 * velocity at a given location and flow. parseFromPath walks the file in a fixed line order: a
 * plan and river line, five count lines, a header and units row that set each column's character
 * range, then one data row per line. Rows are grouped in _rowDataMap by their river, reach and
 * river station key. Each lookup rebuilds a flow-versus-value table from one location's rows, led
 * by a zero point, interpolates at the requested flow and converts the result out of the file's
 * column units.
 */
package hec.wqenginecore.flowtable;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.model.Interpolate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class FlowTable {
    private String _planName;
    private List<String> _riverNames;
    private List<String> _reachNames;
    private List<String> _riverStations;
    private int _riverCount;
    private int _reachesCount;
    private int _riverStationsCount;
    private int _plansCount;
    private int _profilesCount;
    /**
     * Each location key maps to its rows in file order, and that order becomes the order of the
     * interpolation table in the lookup methods.
     */
    private Map<FlowTableLocationTemplate,List<FlowTableRowData>> _rowDataMap = new HashMap<>();

    //Column defs for figuring out where all the data is
    private ColumnDefinition _riverNameColumn,
                             _reachNameColumn,
                               _riverStationColumn,
                               _profileColumn,
                               _qLeftColumn,
                               _qChannelColumn,
                               _qRightColumn,
                               _flowAreaLeft,
                               _flowAreaChannel,
                               _flowAreaRight,
                               _velocityLeft,
                               _velocityChannel,
                               _velocityRight,
                               _topWLeft,
                               _topWChannel,
                               _topWRight;

    private FlowTable() {
        _planName = null;
        _riverNames = new ArrayList<>();
        _reachNames = new ArrayList<>();
        _riverStations = new ArrayList<>();

        // -1 marks a count that has not been read; parseCountLine also yields -1 when its line has
        // no '=' or no number after it, so callers see -1 in every one of those cases.
        _riverCount = -1;
        _reachesCount = -1;
        _riverStationsCount = -1;
        _plansCount = -1;
        _profilesCount = -1;
    }

    public static FlowTable parseFromPath(Path location) throws IOException {
        FlowTable flowTable = new FlowTable();
        try (BufferedReader reader  = new BufferedReader(new FileReader(location.toFile()))) {
                String ignore = reader.readLine();

                // Must run before the data rows, because the river name it stores is the river
                // given to every row when the file has a single river.
                flowTable.parsePlanRiverReachLine(reader.readLine());
                ignore = reader.readLine();

                // Read before any data row, since parseRowDataFromLine takes the river from its
                // own column only when this count is above 1.
                flowTable._riverCount = flowTable.parseCountLine(reader.readLine());
                flowTable._reachesCount = flowTable.parseCountLine(reader.readLine());
                flowTable._riverStationsCount = flowTable.parseCountLine(reader.readLine());
                flowTable._plansCount = flowTable.parseCountLine(reader.readLine());
                flowTable. _profilesCount = flowTable.parseCountLine(reader.readLine());

                ignore = reader.readLine();
                String headerRow = reader.readLine();
                String unitsRow = reader.readLine();

                // Column ranges must be fixed before the loop below, because each data row is cut
                // into fields purely by these ranges.
                flowTable.parseColumnHeaders(headerRow, unitsRow);

                ignore = reader.readLine();
                String currentLineFromFile;
                // Blank lines are passed along and dropped inside parseRowDataFromLine.
                while ((currentLineFromFile = reader.readLine()) != null) {
                    flowTable.parseRowDataFromLine(currentLineFromFile);
                }
        }

        return flowTable;
    }

    /**
     * Example: for " Number of reaches in HEC-RAS River CanalA = 1 " the text after '=' is " 1 ",
     * which parses to 1; text with no '=' gives -1.
     */
    private int parseCountLine(String readLine) {
        int count = -1;
        //This line looks like this: " 	   Number of reaches in HEC-RAS River CanalA = 1 "
        int indexOfEquals = readLine.indexOf('=');
        if(indexOfEquals != -1) {
            String truncated = readLine.substring(indexOfEquals +1);
            return RMAIO.parseInt(truncated, -1);
        }

        return count;
    }

    private static final String RIVER_HEADER_NAME_LOWERCASE = "river";
    private static final String SECOND_LINE_PLAN_STRING = "Plan: ";
    private static final String SECOND_LINE_RIVER_STRING = "River: ";

    /**
     * Example: from "Run Floodway Run:  Plan: Base_Plan_555     River: River_North     Reach:
     * Reach_1" the plan name becomes "Base_Plan_555" and "River_North" becomes the first river
     * name; the reach is not read here.
     */
    private void parsePlanRiverReachLine(String lineFromTextfile) {
        if(lineFromTextfile == null || lineFromTextfile.isEmpty()) {
            return;
        }

        //Parse this line:
        //  Run Floodway Run:  Plan: Base_Plan_555     River: River_North     Reach: Reach_1

        int indexOfPlan = lineFromTextfile.lastIndexOf(SECOND_LINE_PLAN_STRING);
        // Uses the last "Plan: " so earlier text such as the run label is passed over; each value
        // ends at the first space, or at the end of the line when no space follows it.
        String truncatedLine = lineFromTextfile.substring(indexOfPlan + SECOND_LINE_PLAN_STRING.length());
        int firstIndexOfSpace = truncatedLine.indexOf(' ');
        if(firstIndexOfSpace == -1) {
            firstIndexOfSpace = truncatedLine.length();
        }
        _planName = truncatedLine.substring(0, firstIndexOfSpace);

        // The river is searched for only after the plan text, and nothing is added when "River: "
        // is absent, which leaves _riverNames empty.
        int indexOfRiver = truncatedLine.indexOf(SECOND_LINE_RIVER_STRING);
        if(indexOfRiver != -1) {
            truncatedLine = truncatedLine.substring(indexOfRiver + SECOND_LINE_RIVER_STRING.length());
            firstIndexOfSpace = truncatedLine.indexOf(' ');
            if(firstIndexOfSpace == -1) {
                firstIndexOfSpace = truncatedLine.length();
            }
            //just parse one river name here, the others will come though in the row data
           String riverName = truncatedLine.substring(0, firstIndexOfSpace);
            _riverNames.add(riverName);
        }
    }

    /**
     * Returns with every column left unset when either row is null or empty. Each column is built
     * from the one before it with after(), so the order of these calls must match the
     * left-to-right order of columns in the file.
     */
    private void parseColumnHeaders(String headerRow, String unitsRow) {
        if(headerRow == null || headerRow.isEmpty() || unitsRow == null || unitsRow.isEmpty()) {
            return;
        }
        //River is the scary one
        //It can be empty
        //And it has a space in it's column title
        //What this does: finds the space in "River"
        // Has logic to only use it as river if that is in the column title
        // If it is in the column title, then reach column must exist
        _riverNameColumn = new ColumnDefinition();
        _riverNameColumn.findColumnStartBySpaces(headerRow);
        _riverNameColumn.findColumnEndBySpaces(headerRow);
        String riverNameColumnTitle = _riverNameColumn.parseValueForColumn(headerRow).toLowerCase();
        // The title is lowercased first, so any letter case of "river" matches; on a mismatch the
        // first column is reused as the reach column and _riverNameColumn is left null, which row
        // parsing checks.
        if(Objects.equals(RIVER_HEADER_NAME_LOWERCASE, riverNameColumnTitle)) {
            _reachNameColumn = _riverNameColumn.after();
            _reachNameColumn.findColumnEndBySpaces(headerRow);
        } else {
            // River must be empty if "riverNameColumnTitle" isnt river
            _reachNameColumn = _riverNameColumn;
            _riverNameColumn = null;
        }

        // The three text columns end where the header row's spacing says, while the numeric
        // columns below end at their units in parentheses on the units row, which also gives the
        // units the lookups convert from.
        _riverStationColumn = _reachNameColumn.after();
        _riverStationColumn.findColumnEndBySpaces(headerRow);

        _profileColumn = _riverStationColumn.after();
        _profileColumn.findColumnEndBySpaces(headerRow);

        // Numeric columns run flow, flow area, velocity, then top width, each as left, channel,
        // right.
        _qLeftColumn = _profileColumn.after();
        _qLeftColumn.findColumnEndByUnitsParens(unitsRow);
        _qLeftColumn.findColumnUnits(unitsRow);

        _qChannelColumn = _qLeftColumn.after();
        _qChannelColumn.findColumnEndByUnitsParens(unitsRow);
        _qChannelColumn.findColumnUnits(unitsRow);

        _qRightColumn = _qChannelColumn.after();
        _qRightColumn.findColumnEndByUnitsParens(unitsRow);
        _qRightColumn.findColumnUnits(unitsRow);

        _flowAreaLeft = _qRightColumn.after();
        _flowAreaLeft.findColumnEndByUnitsParens(unitsRow);
        _flowAreaLeft.findColumnUnits(unitsRow);

        _flowAreaChannel = _flowAreaLeft.after();
        _flowAreaChannel.findColumnEndByUnitsParens(unitsRow);
        _flowAreaChannel.findColumnUnits(unitsRow);

        _flowAreaRight = _flowAreaChannel.after();
        _flowAreaRight.findColumnEndByUnitsParens(unitsRow);
        _flowAreaRight.findColumnUnits(unitsRow);

        _velocityLeft = _flowAreaRight.after();
        _velocityLeft.findColumnEndByUnitsParens(unitsRow);
        _velocityLeft.findColumnUnits(unitsRow);

        _velocityChannel = _velocityLeft.after();
        _velocityChannel.findColumnEndByUnitsParens(unitsRow);
        _velocityChannel.findColumnUnits(unitsRow);

        _velocityRight = _velocityChannel.after();
        _velocityRight.findColumnEndByUnitsParens(unitsRow);
        _velocityRight.findColumnUnits(unitsRow);

        _topWLeft = _velocityRight.after();
        _topWLeft.findColumnEndByUnitsParens(unitsRow);
        _topWLeft.findColumnUnits(unitsRow);

        _topWChannel = _topWLeft.after();
        _topWChannel.findColumnEndByUnitsParens(unitsRow);
        _topWChannel.findColumnUnits(unitsRow);

        _topWRight = _topWChannel.after();
        _topWRight.findColumnEndByUnitsParens(unitsRow);
        _topWRight.findColumnUnits(unitsRow);
    }

    /**
     * Lines that are null or only whitespace add nothing.
     */
    private void parseRowDataFromLine(String rowDataLineFromTextFile) {
        if(rowDataLineFromTextFile != null && !rowDataLineFromTextFile.trim().isEmpty()) {
            DefaultFlowTableRowData rowDataForLine = new DefaultFlowTableRowData();
            String reachName = _reachNameColumn.parseValueForColumn(rowDataLineFromTextFile);
            String riverStation = _riverStationColumn.parseValueForColumn(rowDataLineFromTextFile);
            String riverName = "";
            // With one river, or no river column, every row takes the first river name, so
            // _riverNames must already hold the name read from the second line.
            if (_riverCount > 1 && _riverNameColumn != null) {
                 riverName = _riverNameColumn.parseValueForColumn(rowDataLineFromTextFile);
            } else {
                riverName = _riverNames.get(0);
            }

            // A row joins an existing location only when its river, reach and station strings all
            // equal that key's strings.
            FlowTableLocationTemplate locationTemplateForRow = getLocationTemplateForRow(riverName, reachName, riverStation);

            //If no template exists for this location yet, we have a new location template
            if(locationTemplateForRow == null) {
                // The first row for a location creates its empty row list and records each of its
                // names once, so the name lists keep first-seen order without duplicates.
                locationTemplateForRow = new FlowTableLocationTemplate(riverName,reachName, riverStation);
                _rowDataMap.put(locationTemplateForRow, new ArrayList<>());

                //Make sure river, reach and river station are each only added once
                if(!_riverNames.contains(riverName)) {
                    _riverNames.add(riverName);
                }
                if(!_reachNames.contains(reachName)) {
                    _reachNames.add(reachName);
                }
                if(!_riverStations.contains(riverStation)) {
                    _riverStations.add(riverStation);
                }
            }

            List<FlowTableRowData> rowDataForLocationTemplate = _rowDataMap.get(locationTemplateForRow);
            if(rowDataForLocationTemplate == null) {
                rowDataForLocationTemplate = new ArrayList<>();
            }

            // The profile is kept as text, while each numeric field is parsed with
            // RMAIO.parseDouble.
            rowDataForLine.setLocationInformation(locationTemplateForRow);
            rowDataForLine.setProfile(_profileColumn.parseValueForColumn(rowDataLineFromTextFile));

            double temp = RMAIO.parseDouble(_qLeftColumn.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowLeft(temp);

            temp = RMAIO.parseDouble(_qChannelColumn.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowChannel(temp);

            temp = RMAIO.parseDouble(_qRightColumn.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowRight(temp);

            temp = RMAIO.parseDouble(_flowAreaLeft.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowAreaLeft(temp);

            temp = RMAIO.parseDouble(_flowAreaChannel.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowAreaChannel(temp);

            temp = RMAIO.parseDouble(_flowAreaRight.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setFlowAreaRight(temp);

            temp = RMAIO.parseDouble(_velocityLeft.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setVelocityLeft(temp);

            temp = RMAIO.parseDouble(_velocityChannel.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setVelocityChannel(temp);

            temp = RMAIO.parseDouble(_velocityRight.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setVelocityRight(temp);

            temp = RMAIO.parseDouble(_topWLeft.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setTopWidthLeft(temp);

            temp = RMAIO.parseDouble(_topWChannel.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setTopWidthChannel(temp);

            temp = RMAIO.parseDouble(_topWRight.parseValueForColumn(rowDataLineFromTextFile));
            rowDataForLine.setTopWidthRight(temp);

            // Appending keeps a location's rows in file order.
            rowDataForLocationTemplate.add(rowDataForLine);
        }
    }

    /**
     * Gets the flow area for a given location and flow
     * @param river river name
     * @param reachName reach name
     * @param riverStation river station
     * @param flow flow to look up
     * @param units units to convert the flow area to
     * @return the flow area for the given location at the given flow, or a large negative value if no area found
     * @throws UnitsConversionException if the flow area cannot be converted to the given units
     */
    public double getFlowArea(String river, String reachName, String riverStation, double flow, Units units) throws UnitsConversionException {
        double flowArea = -Float.MAX_VALUE;

        FlowTableLocationTemplate locationTemplateForRow = getLocationTemplateForRow(river, reachName, riverStation);
        if(locationTemplateForRow != null) {
            List<FlowTableRowData> rowDataForTemplate = _rowDataMap.get(locationTemplateForRow);
            // One slot more than the row count, so a point of zero flow and zero area can lead the
            // table.
            double[] flows = new double[rowDataForTemplate.size() + 1];
            double[] flowAreas = new double[rowDataForTemplate.size() + 1];

            flows[0] = 0;
            flowAreas[0] = 0;

            for (int rowDataIndex = 0; rowDataIndex < rowDataForTemplate.size(); rowDataIndex++) {
                FlowTableRowData rowData  =  rowDataForTemplate.get(rowDataIndex);
                // Example: a row with flows 10, 50 and 5 and areas 4, 20 and 2 gives the point
                // (65, 26); with the leading (0, 0), a request for flow 32.5 falls halfway and
                // interpolates linearly to 13.
                flows[rowDataIndex+1] = sumDoubles(rowData.getFlowLeft(), rowData.getFlowChannel(), rowData.getFlowRight());
                flowAreas[rowDataIndex+1] = sumDoubles(rowData.getFlowAreaLeft(), rowData.getFlowAreaChannel(), rowData.getFlowAreaRight());
            }

            flowArea = Interpolate.linearInterpolate(flows, flowAreas, flow, flows.length);
        }

        // The source units come from the channel area column only; the left and right columns'
        // units are not consulted.
        flowArea = Units.convertUnits(flowArea, _flowAreaChannel.getColumnUnits(), units.toString());

        return flowArea;
    }

    /**
     * Gets the top width for a given location and flow
     * @param river river name
     * @param reachName reach name
     * @param riverStation river station
     * @param flow flow to look up
     * @param units units to convert the top width to
     * @return the top width for the given location at the given flow, or a large negative value if no width found
     * @throws UnitsConversionException if the top width cannot be converted to the given units
     */
    public double getTopWidth(String river, String reachName, String riverStation, double flow, Units units) throws UnitsConversionException {
        // Builds the same flow table as getFlowArea, with summed left, channel and right top
        // widths in place of areas, so zero flow maps to zero width.
        double topWidth = -Float.MAX_VALUE;

        FlowTableLocationTemplate locationTemplateForRow = getLocationTemplateForRow(river, reachName, riverStation);
        if(locationTemplateForRow != null) {
            List<FlowTableRowData> rowDataForTemplate = _rowDataMap.get(locationTemplateForRow);
            double[] flows = new double[rowDataForTemplate.size() + 1];
            double[] topWidths = new double[rowDataForTemplate.size() + 1];

            flows[0] = 0;
            topWidths[0] = 0;

            for (int rowDataIndex = 0; rowDataIndex < rowDataForTemplate.size(); rowDataIndex++) {
                FlowTableRowData rowData  =  rowDataForTemplate.get(rowDataIndex);
                flows[rowDataIndex+1] = sumDoubles(rowData.getFlowLeft(), rowData.getFlowChannel(), rowData.getFlowRight());
                topWidths[rowDataIndex+1] = sumDoubles(rowData.getTopWidthLeft(), rowData.getTopWidthChannel(), rowData.getTopWidthRight());
            }

            topWidth = Interpolate.linearInterpolate(flows, topWidths, flow, flows.length);
        }

        // The source units come from the channel top width column only.
        topWidth = Units.convertUnits(topWidth, _topWChannel.getColumnUnits(), units.toString());

        return topWidth;
    }

    /**
     * Interpolates flow area at the requested flow exactly as getFlowArea does and divides the
     * flow by it. Example: with one row at total flow 65 and total area 26, flow 32.5 interpolates
     * to area 13, giving velocity 2.5.
     */
    public double getVelocity(String river, String reachName, String riverStation, double flow, Units units) throws UnitsConversionException {
        double velocity = -Float.MAX_VALUE;

        FlowTableLocationTemplate locationTemplateForRow = getLocationTemplateForRow(river, reachName, riverStation);
        if(locationTemplateForRow != null) {
            List<FlowTableRowData> rowDataForTemplate = _rowDataMap.get(locationTemplateForRow);
            double[] flows = new double[rowDataForTemplate.size() + 1];
            double[] flowAreas = new double[rowDataForTemplate.size() + 1];

            flows[0] = 0;
            flowAreas[0] = 0;

            for (int rowDataIndex = 0; rowDataIndex < rowDataForTemplate.size(); rowDataIndex++) {
                FlowTableRowData rowData  =  rowDataForTemplate.get(rowDataIndex);
                flows[rowDataIndex+1] = sumDoubles(rowData.getFlowLeft(), rowData.getFlowChannel(), rowData.getFlowRight());
                flowAreas[rowDataIndex+1] = sumDoubles(rowData.getFlowAreaLeft(), rowData.getFlowAreaChannel(), rowData.getFlowAreaRight());
            }

            //the interpolated value is the flow area, velocity is flow over area
            velocity = flow / Interpolate.linearInterpolate(flows, flowAreas, flow, flows.length);
        }

        // The ratio is taken to be in the channel velocity column's units before converting.
        velocity = Units.convertUnits(velocity, _velocityChannel.getColumnUnits(), units.toString());

        return velocity;
    }

    /**
     * Builds a throwaway key and returns it, not the stored instance, when an equal key is
     * present; equality covers all three names, so null comes back unless each one matches.
     */
    public FlowTableLocationTemplate getLocationTemplateForRow(String river, String reachName, String riverStation) {
        FlowTableLocationTemplate query = new FlowTableLocationTemplate(river, reachName, riverStation);
        FlowTableLocationTemplate toReturn = null;

        if(_rowDataMap.containsKey(query)) {
            toReturn = query;
        }

        return toReturn;
    }

    /**
     * Values that RMAConst.isValidValue rejects are skipped rather than added, so a side with no
     * value counts as 0 and three invalid values sum to 0.
     */
    private double sumDoubles(double ... doubles) {
        double sum = 0;

        for (double value : doubles) {
            if (RMAConst.isValidValue(value)) {
                sum += value;
            }
        }

        return sum;
    }

    /**
     * These counts come from the file's count lines, not from the rows; -1 means the line was
     * missing or had no number.
     */
    public int getRiverCount() {
        return _riverCount;
    }

    public int getReachesCount() {
        return _reachesCount;
    }

    public int getRiverStationsCount() {
        return _riverStationsCount;
    }

    public int getProfilesCount() {
        return _profilesCount;
    }

    /**
     * Each list getter returns a read-only view backed by the internal list, not a copy.
     */
    public List<String> getRiverNames() {
        return Collections.unmodifiableList(_riverNames);
    }

    public List<String> getReachNames() {
        return Collections.unmodifiableList(_reachNames);
    }

    public List<String> getRiverStations() {
        return Collections.unmodifiableList(_riverStations);
    }

    /**
     * @return basic information about the flow table. This does not include readings in interior locations
     */
    @Override
    public String toString() {
        // Holds only the plan, river and reach names; the lists print with their own brackets
        // inside the quotes.
        StringBuilder toReturn = new StringBuilder();
        toReturn.append("Flow Table { Plan Name: \"");
        toReturn.append(_planName);
        toReturn.append("\", River Name[s]: \"");
        toReturn.append(_riverNames);
        toReturn.append("\", Reach Name[s]: \"");
        toReturn.append(_reachNames);
        toReturn.append("\"");

        return toReturn.toString();
    }
}
