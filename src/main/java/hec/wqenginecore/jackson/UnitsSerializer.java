/*
 * Writes a Units value as a JSON object with one member, units, holding units.toString(), which is
 * the shape UnitsDeserializer reads back.
 */
package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import hec.data.Units;

import java.io.IOException;

public class UnitsSerializer extends StdSerializer<Units> {
  
    
    protected UnitsSerializer(){
        this(Units.class);
    }
    
  protected UnitsSerializer(Class<Units> t) {
    super(t);
  }

    @Override
    public void serialize(Units units, JsonGenerator jgen, SerializerProvider sp) throws IOException {
        // An object wrapper rather than a bare string is written because the deserializer looks
        // the text up by the member name units.
        jgen.writeStartObject();
        jgen.writeStringField("units", units.toString());
        jgen.writeEndObject();
    }
}
