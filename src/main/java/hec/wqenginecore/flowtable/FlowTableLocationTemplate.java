/*
 * Immutable key naming one flow table location by river, reach and river station, used to group
 * and look up rows. Its toString text doubles as its JSON form and as a JSON map key, and a
 * package constructor parses that same text back, so a key written out and read in equals the
 * original.
 */
package hec.wqenginecore.flowtable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlowTableLocationTemplate {
    /**
     * Both toString and the parsing constructor depend on this exact text; changing it changes
     * every serialized key and how stored keys parse.
     */
    public static final String STRING_FORMAT = "FlowTableLocationTemplate{_riverName='%s', _reachName='%s', _riverStation='%s'}";

    private final String _riverName;
    private final String _reachName;
    private final String _riverStation;

    public static class Serializer extends JsonSerializer<FlowTableLocationTemplate> {
        private ObjectMapper mapper  = new ObjectMapper();

        @Override
        public void serialize(FlowTableLocationTemplate value, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
            StringWriter writer = new StringWriter();
            //TODO: Figure out a more elegant way to write the string for the location template than using jackson process twice
            mapper.writeValue(writer,value);
            gen.writeFieldName(mapper.readValue(writer.toString(), String.class));
        }
    }

    public static class Deserializer extends KeyDeserializer {
        private ObjectMapper mapper  = new ObjectMapper();


        @Override
        public Object deserializeKey(String key, DeserializationContext deserializationContext) throws IOException {
            // The key is parsed with the toString layout; a key in any other form is refused.
            return new FlowTableLocationTemplate(key);
        }
    }

    public FlowTableLocationTemplate(@JsonProperty("riverName") String riverName, @JsonProperty("reachName") String reachName, @JsonProperty("riverStation") String riverStation) {
        _riverName = riverName;
        _reachName = reachName;
        _riverStation = riverStation;
    }

    /**
     * Turns the format into a regex by escaping the braces and replacing each %s with a greedy
     * capture group; no other character in the format is special to regex. Example:
     * "FlowTableLocationTemplate{_riverName='A', _reachName='R1', _riverStation='100'}" gives A,
     * R1 and 100. A null name formats as "null" and comes back as that four-letter string.
     */
    FlowTableLocationTemplate(String fromString) {
        String regex = STRING_FORMAT.replace("{", "\\{");
        regex = regex.replace("}", "\\}");
        regex = regex.replace("%s", "(.*)");
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(fromString);
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a flow table location: " + fromString);
        }

        this._riverName = m.group(1);
        this._reachName = m.group(2);
        this._riverStation = m.group(3);
    }

    public String getReachName() {
        return _reachName;
    }

    public String getRiverStation() {
        return _riverStation;
    }

    public String getRiverName() {
        return _riverName;
    }

    /**
     * Compares all three names null-safely, consistent with hashCode, so it can serve as the
     * HashMap key in FlowTable.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlowTableLocationTemplate that = (FlowTableLocationTemplate) o;
        return Objects.equals(_reachName, that._reachName) &&
                Objects.equals(_riverStation, that._riverStation) &&
                Objects.equals(_riverName, that._riverName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_reachName, _riverStation, _riverName);
    }

    @Override
    @JsonValue
    public String toString() {
        return String.format(STRING_FORMAT,
                _riverName,
                _reachName,
                _riverStation);
    }
}
