package hec.wqenginecore.flowtable;

/**
 * This class will define where certain columns in the flow table are for the purpose of parsing.
 * The class is a bit naive in that it relies on the presence of spaces to delineate columns. If a
 * column needs to be manually found, a user of the class can simply do string indexing and call
 * on the setters of this class - e.g. columnDefinition.setColumnStart(someStringIndex)
 *
 */
public class ColumnDefinition {

    /**
     * Assuming a fixed width text file, this is the character index of the string where the column begins
     */
    private int _columnStart = -1;
    /**
     * Assuming a fixed width text file, this is the character index of the string where the column ends
     */
    private int _columnEnd = -1;

    /**
     * The actual units represented in this column
     */
    private String _columnUnits = null;

    /**
     * @return Gets the columnstart
     */
    public int getColumnStart() {
        return this._columnStart;
    }

    /**
     *
     * @param columnStart the string index in the header where the column starts
     *
     */
    public void setColumnStart(int columnStart) {
        this._columnStart = columnStart;
    }

    /**
     * @return Gets the columnEnd
     */
    public int getColumnEnd() {
        return this._columnEnd;
    }

    /**
     *
     * @param columnEnd the string index in the header where the column ends
     *
     */
    public void setColumnEnd(int columnEnd) {
        this._columnEnd = columnEnd;
    }

    /**
     * Get the units found in this column. Units must be bound in parenthesis
     * @return the columnUnits
     */
    public String getColumnUnits() {
        return _columnUnits;
    }

    /**
     * Set the units represented in this column
     * @param columnUnits the columnUnits to set
     */
    public void setColumnUnits(String columnUnits) {
        this._columnUnits = columnUnits;
    }

    /**
     * Takes the raw data of a row and parses data specific to a column.
     * @param rawRowData the raw data of the row to parse the value for
     * @return the string for the column
     */
    public String parseValueForColumn(String rawRowData) {
        // Start and end are both inclusive character indexes, so the substring end is columnEnd
        // plus 1. For example, start 2 and end 5 take characters 2 through 5. If either index is
        // still -1 or lies outside the row, substring throws.
        String dataForRowValue = rawRowData.substring(this.getColumnStart(), this.getColumnEnd() + 1);
        dataForRowValue = dataForRowValue.trim();
        return dataForRowValue;
    }

    /**
     * Find the string index where a certain column begins given spaces to seperate columns
     * @param headers the raw header string
     */
    public void findColumnStartBySpaces(String headers) {
        // The column starts at the first non-space character. An all-space header leaves the start
        // at -1, while a null or empty header leaves it unchanged.
        int columnStartIndex = -1;
        if (headers != null && (!headers.isEmpty())) {
            // find the actual starting locations of each column header
            for (int indexInString = 0; indexInString < headers.length(); indexInString++) {
                char characterAtIndexInString = headers.charAt(indexInString);
                if (characterAtIndexInString != ' ') {
                    columnStartIndex = indexInString;
                    break;
                }
            } // loop through each column of header
            this.setColumnStart(columnStartIndex);
        }
    }

    /**
     * Find the string index where a certain column ends given spaces to seperate columns
     * @param headers the raw header string
     */
    public void findColumnEndBySpaces(String headers) {
        // A column ends just before the first non-space character that follows a run of two or
        // more spaces. Single spaces count as part of the header, so names may contain one space.
        // For example, "Q Total  Vel" ends at index 8, the last space before "Vel". If no later
        // column follows, the end becomes -1, so the last column needs another way to find its
        // end.
        if (headers != null && (!headers.isEmpty()) && headers.length() > this.getColumnStart()) {
            int columnEndIndex = -1;
            int columnStart = 0;
            // if there is already a column start, then we want to begin searching after column start
            if (this.getColumnStart() != -1) {
                columnStart = this.getColumnStart();
            }

            // MIN_VALUE is a sentinel that never equals a space, so the first character cannot
            // count as the second of a pair.
            char lastChar = Character.MIN_VALUE;
            boolean hasHitMultipleSpaces = false;
            for (int indexInString = columnStart; indexInString < headers.length(); indexInString++) {
                char characterAtIndexInString = headers.charAt(indexInString);
                if (hasHitMultipleSpaces) {
                    if (characterAtIndexInString != ' ') {
                        // Going from column to column header. Subtract one to find the last character
                        columnEndIndex = indexInString - 1;
                        break;
                    }
                } else {
                    if (characterAtIndexInString == lastChar && characterAtIndexInString == ' ') {
                        // we have multiple spaces
                        hasHitMultipleSpaces = true;
                    }
                }
                lastChar = characterAtIndexInString;
            } // loop through each column of header
            this.setColumnEnd(columnEndIndex);
        }
    }

    /**
     * Find the column units that are exactly in this column definition
     * @param units the raw units from the entire header
     */
    public void findColumnUnits(String units) {
        // Units are cut from the same character range as the header, so the units line must line
        // up with the header. Parentheses are stripped and surrounding spaces are trimmed, so
        // "(cfs)" becomes "cfs".
        if (units != null && (!units.isEmpty()) && units.length() > this.getColumnEnd()) {
            // replace the parens
            String onlyUnitsInColumn = units.substring(this.getColumnStart(), this.getColumnEnd() + 1);
            onlyUnitsInColumn = onlyUnitsInColumn.replace("(", "");
            onlyUnitsInColumn = onlyUnitsInColumn.replace(")", "");
            onlyUnitsInColumn = onlyUnitsInColumn.trim();
            this.setColumnUnits(onlyUnitsInColumn);
        }
    }

    /**
     * Find the exact ending column index for this {@link ColumnDefinition} by looking for the closing paren
     * of the units.
     * @param units
     */
    public void findColumnEndByUnitsParens(String units) {
        // The end is set at the first closing parenthesis at or after the start, as an absolute
        // index. For example, a start of 10 and a parenthesis at offset 4 in the substring give an
        // end of 14. If there is no closing parenthesis, the current end is kept.
        if (units != null && (!units.isEmpty()) && units.length() > this.getColumnStart()) {
            // if there is already a column start, then we want to begin searching after column start
            int columnStart = 0;
            if (this.getColumnStart() != -1) {
                columnStart = this.getColumnStart();
            }

            String offsetToHeaderStart = units.substring(columnStart);
            int indexOfCloseParen = offsetToHeaderStart.indexOf(')');
            if (indexOfCloseParen != -1) {
                this.setColumnEnd(indexOfCloseParen + columnStart);
            }
        }
    }

    /**
     * Returns a new {@link ColumnDefinition} starting right after the end of this one, with no end
     * or units set. Can be used to create a column that comes after this column.
     * @return
     */
    public ColumnDefinition after() {
        // If this column's end is still -1, the new column starts at index 0.
        ColumnDefinition columnDefinitionAfterThis = new ColumnDefinition();
        columnDefinitionAfterThis.setColumnStart(this.getColumnEnd() + 1);
        return columnDefinitionAfterThis;
    }

}
