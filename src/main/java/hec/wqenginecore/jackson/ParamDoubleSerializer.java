/*
 * Writes a ParamDouble as a flat JSON object with the fields unitSystem, value, parameterId and
 * precision. The field names are written literally, so the mapper's naming strategy does not
 * rename them.
 */
package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import hec.data.ParamDouble;

import java.io.IOException;

import rma.util.RMAConst;

public class ParamDoubleSerializer extends StdSerializer<ParamDouble> {

    /**
     * Binds the serializer to the ParamDouble class.
     */
    protected ParamDoubleSerializer() {
        this(ParamDouble.class);
    }

    protected ParamDoubleSerializer(Class<ParamDouble> t) {
        super(t);
    }

    @Override
    public void serialize(ParamDouble paramDouble, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        jgen.writeStartObject();
        int unitSystem = paramDouble.getUnitSystem();
        // unitSystem is written only when RMAConst.isValidValue accepts it; otherwise the field is
        // omitted, and the deserializer leaves it unset.
        if (RMAConst.isValidValue(unitSystem)) {
            jgen.writeNumberField("unitSystem", unitSystem);
        }
        // The other three fields are written every time.
        jgen.writeNumberField("value", paramDouble.getValue());
        jgen.writeNumberField("parameterId", paramDouble.getParameterId());
        jgen.writeNumberField("precision", paramDouble.getPrecision());
        jgen.writeEndObject();
    }

}
