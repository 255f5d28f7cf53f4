package hec.wqenginecore.jackson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import hec.data.ParamDouble;
import hec.data.Units;
import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.dataSource.constant.ConstantData;
import hec.wqenginecore.dispersion.WindDispersionData;
import hec.wqenginecore.flowtable.FlowTableLocationTemplate;

import hec.wqenginecore.dataSource.excel.ExcelData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectMapperUtilTest
{
    @Test
    void dataSourcesRoundTripByTypeId() throws Exception
    {
        ObjectMapper mapper = ObjectMapperUtil.getNewObjectMapper();
        ConstantData constant = new ConstantData();
        constant.setConstantValue(12.5);
        constant.setUnits("deg C");

        String json = mapper.writeValueAsString(constant);
        // The check relies on the mapper's indented output, with a space on each side of the
        // colon.
        assertTrue(json.contains("\"@type\" : \"ConstantData\""), json);
        // Reading through the base type must pick the subclass from @type.
        Data read = mapper.readValue(json, Data.class);
        assertInstanceOf(ConstantData.class, read);
        assertEquals(12.5, ((ConstantData) read).getConstantValue());
        assertEquals("deg C", read.getUnits());

        WindDispersionData wind = new WindDispersionData();
        wind.setA2(7.5);
        Object windRead = mapper.readValue(mapper.writeValueAsString(wind), WindDispersionData.class);
        assertEquals(7.5, ((WindDispersionData) windRead).getA2());
    }

    @Test
    void unitsParamDoubleEntriesAndLocationKeysRoundTrip() throws Exception
    {
        ObjectMapper mapper = ObjectMapperUtil.getNewObjectMapper();
        // Units write as an object with one units field. Whitespace is stripped because the output
        // is indented.
        assertEquals("{\"units\":\"cfs\"}", mapper.writeValueAsString(new Units("cfs")).replaceAll("\\s", ""));
        assertEquals("cfs", mapper.readValue("{\"units\":\"cfs\"}", Units.class).toString());

        ParamDouble param = new ParamDouble();
        param.setValue(0.25);
        param.setParameterId(7);
        param.setPrecision(3);
        String paramJson = mapper.writeValueAsString(param);
        // unitSystem is left out while unset. Once set to 1, it must be written and read back.
        assertTrue(!paramJson.contains("unitSystem"), paramJson);
        param.setUnitSystem(1);
        ParamDouble paramRead = mapper.readValue(mapper.writeValueAsString(param), ParamDouble.class);
        assertEquals(1, paramRead.getUnitSystem());
        assertEquals(0.25, paramRead.getValue());
        assertEquals(7, paramRead.getParameterId());
        assertEquals(3, paramRead.getPrecision());

        ConstantData constant = new ConstantData();
        constant.setConstantValue(2);
        // The entry list must keep each key and the value's concrete type through a round trip.
        List<Entry<String, Data>> entries = Entry.fromMap(Map.of("inflow", constant));
        List<Entry<String, Data>> entriesRead = mapper.readValue(mapper.writeValueAsString(entries),
                new TypeReference<List<Entry<String, Data>>>() { });
        assertEquals("inflow", entriesRead.get(0).getKey());
        assertEquals(2, ((ConstantData) entriesRead.get(0).getValue()).getConstantValue());

        FlowTableLocationTemplate location = new FlowTableLocationTemplate("North", "Upper", "200");
        // The default mapper already round-trips this class as a map key. Registering its own key
        // Serializer and Deserializer must give the same result.
        Map<FlowTableLocationTemplate, Double> areas = mapper.readValue(mapper.writeValueAsString(Map.of(location, 75.0)),
                new TypeReference<Map<FlowTableLocationTemplate, Double>>() { });
        assertEquals(75.0, areas.get(location));
        SimpleModule keys = new SimpleModule();
        keys.addKeySerializer(FlowTableLocationTemplate.class, new FlowTableLocationTemplate.Serializer());
        keys.addKeyDeserializer(FlowTableLocationTemplate.class, new FlowTableLocationTemplate.Deserializer());
        ObjectMapper keyMapper = ObjectMapperUtil.getNewObjectMapper().registerModule(keys);
        areas = keyMapper.readValue(keyMapper.writeValueAsString(Map.of(location, 75.0)),
                new TypeReference<Map<FlowTableLocationTemplate, Double>>() { });
        assertEquals(75.0, areas.get(location));
    }

    @Test
    void pathsAreRelativeToTheBaseAndUnknownPropertiesAndUnitsAreSkipped(@TempDir Path base) throws Exception
    {
        // With a base folder, paths are written relative to it with forward slashes and made
        // absolute again on reading.
        ObjectMapper mapper = ObjectMapperUtil.getNewObjectMapper(base.toString());
        ExcelData excel = new ExcelData();
        excel.setExcelFilePath(base.resolve("inputs/flows.xlsx").toString());
        String json = mapper.writeValueAsString(excel);
        assertTrue(json.contains("\"filePath\" : \"inputs/flows.xlsx\""), json);
        ExcelData read = (ExcelData) mapper.readValue(json, Data.class);
        assertEquals(base.resolve("inputs/flows.xlsx").toString(), read.getExcelFilePath());

        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler()
        {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Counts what MissingTypeHandler logs. The handler is removed in finally so later reads
        // and other tests are not counted.
        Logger.getLogger(MissingTypeHandler.class.getName()).addHandler(handler);
        try
        {
            Data data = mapper.readValue("{\"@type\":\"ConstantData\",\"colour\":\"blue\",\"value\":3}", Data.class);
            assertEquals(3, ((ConstantData) data).getConstantValue());
        }
        finally
        {
            Logger.getLogger(MissingTypeHandler.class.getName()).removeHandler(handler);
        }
        // One record per unknown property, with the property name as the first parameter.
        assertEquals(1, records.size());
        assertEquals("colour", records.get(0).getParameters()[0]);
        // An unknown property with an object value is skipped whole. Its inner value 9 must not be
        // taken as the constant.
        Data nested = mapper.readValue("{\"@type\":\"ConstantData\",\"colour\":{\"value\":9},\"value\":3}", Data.class);
        assertEquals(3, ((ConstantData) nested).getConstantValue());

        // A unit string that is not recognised reads as null rather than throwing.
        assertNull(mapper.readValue("{\"units\":\"furlongs\"}", Units.class));
    }
}
