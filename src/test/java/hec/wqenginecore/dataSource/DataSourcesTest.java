/*
 * Checks when each kind of input data source counts as defined. Most kinds need their units plus
 * the fields they read from. The observed source needs only units. The lat-long source is defined
 * from its defaults until a field turns NaN. Copy constructors carry those fields over, so a copy
 * of a defined source is defined too.
 */
package hec.wqenginecore.dataSource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.wqenginecore.dataSource.constant.ConstantData;
import hec.wqenginecore.dataSource.elevation.ElevationData;
import hec.wqenginecore.dataSource.excel.ExcelData;
import hec.wqenginecore.dataSource.latlong.LatLongData;
import hec.wqenginecore.dataSource.obs.ObservedData;
import hec.wqenginecore.dataSource.table.TableData;
import hec.wqenginecore.dataSource.timeSeries.DssData;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class DataSourcesTest
{
    @Test
    void sourcesAreDefinedOnlyWithUnitsAndTheirOwnFields()
    {
        ConstantData constant = new ConstantData();
        constant.setUnits("deg C");
        assertFalse(constant.isDefined(), "no value yet");
        constant.setConstantValue(4);
        assertTrue(constant.isDefined());
        // The copy keeps the value and reports the constant source's fixed name.
        ConstantData constantCopy = new ConstantData(constant);
        assertTrue(constantCopy.isDefined());
        assertEquals(4, constantCopy.getConstantValue());
        assertEquals("Constant Value", constantCopy.getName());

        DssData dss = new DssData();
        dss.setUnits("cfs");
        dss.setDssPath("/A/B/FLOW//1HOUR/F/");
        // Units and a DSS path are not enough while the file path is unset.
        assertFalse(dss.isDefined(), "no file");
        dss.setDssFilePath("run.dss");
        dss.setCompType(1);
        DssData dssCopy = new DssData(dss);
        assertTrue(dssCopy.isDefined());
        assertEquals(1, dssCopy.getCompType());
        assertEquals("run.dss", dssCopy.getDssFilePath());

        ExcelData excel = new ExcelData();
        excel.setUnits("cfs");
        excel.setWorksheetName("Flows");
        excel.setTimeColumn("A");
        excel.setValueColumn("B");
        excel.setTopRow(2);
        // The worksheet, both columns and the top row are set, but the bottom row is still
        // missing.
        assertFalse(excel.isDefined(), "no bottom row");
        excel.setBottomRow(20);
        excel.setExcelFilePath("flows.xlsx");
        ExcelData excelCopy = new ExcelData(excel);
        assertTrue(excelCopy.isDefined());
        // The relative file name comes back as an absolute path resolved from the working
        // directory.
        assertEquals(Paths.get("flows.xlsx").toAbsolutePath().toString(), excelCopy.getExcelFilePath());

        TableData table = new TableData();
        table.setUnits("deg C");
        assertFalse(table.isDefined(), "empty series");
        // One time stamp with one value is enough for the table to be defined.
        table.setTimeSeries(new String[] {"01JAN2020 0100"}, new double[] {3});
        assertTrue(table.isDefined());
        assertArrayEquals(new double[] {3}, new TableData(table).getValues());

        ElevationData elevation = new ElevationData();
        elevation.setUnits("m");
        assertFalse(elevation.isDefined());
        elevation.setElevation(250);
        assertTrue(elevation.isDefined());

        LatLongData latLong = new LatLongData();
        latLong.setUnits("W/m2");
        assertTrue(latLong.isDefined());
        // A NaN dust coefficient counts as unset and makes the source undefined.
        latLong.setDustCoefficient(Double.NaN);
        assertFalse(latLong.isDefined());

        ObservedData observed = new ObservedData();
        // Without units even the observed source is undefined; after that, units alone suffice.
        assertFalse(observed.isDefined());
        observed.setUnits("%");
        assertTrue(observed.isDefined());
        assertEquals("Compute from ObsSW and Lat-Long", observed.getName());
    }
}
