/*
 * Builds a ParamDouble from a JSON object with the fields unitSystem, value, parameterId and
 * precision, which is the layout ParamDoubleSerializer writes. The whole object is read as a tree
 * first, so the fields may come in any order.
 */
package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import hec.data.ParamDouble;

import java.io.IOException;
import java.util.logging.Logger;

public class ParamDoubleDeserializer extends StdDeserializer<ParamDouble> {

    /**
     * Allows descendants to use the same logger.
     */
    public static final Logger logger = Logger.getLogger(UnitsDeserializer.class.getName());


    public ParamDoubleDeserializer() {
        this(ParamDouble.class);
    }

    /**
     * Constructor for subclasses to call.
     *
     * @param vc Class
     */
    protected ParamDoubleDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public ParamDouble deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ParamDouble retval = new ParamDouble();
        JsonNode node = jp.getCodec().readTree(jp);
        JsonNode unitNode = node.get("unitSystem");
        // unitSystem is optional, because the serializer leaves it out when it is not a valid
        // value; when it is absent, the ParamDouble keeps the unit system its no-arg constructor
        // set.
        if (unitNode != null) {
            retval.setUnitSystem(unitNode.asInt());
        }

        // value, parameterId and precision are read without null checks, so each must be present
        // in the object.
        JsonNode vNode = node.get("value");
        retval.setValue(vNode.asDouble());

        JsonNode pNode = node.get("parameterId");
        retval.setParameterId(pNode.asInt());

        JsonNode preNode = node.get("precision");
        retval.setPrecision(preNode.intValue());


        return retval;
    }
}
