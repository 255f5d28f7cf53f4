/*
 * Reads a Units value from a JSON object by taking the text of its units member and passing it to
 * the Units constructor, which is the shape UnitsSerializer writes.
 */
package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Units;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnitsDeserializer extends StdDeserializer<Units> {
    public static final Logger logger = Logger.getLogger(UnitsDeserializer.class.getName());
    
    public UnitsDeserializer() { 
        this(Units.class); 
    }
    
    protected UnitsDeserializer(Class<?> valueClass) {
        super(valueClass);
    }

    @Override
    public Units deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ObjectCodec oc = jp.getCodec();
        // The whole object is read into a tree so that the units member can be looked up by name
        // wherever it sits among the object's members.
        JsonNode node =oc.readTree(jp);
        JsonNode unitNode = node.get("units");
        String units =  unitNode.asText();
        Units retval=null;
            
        // When Units rejects the text, the exception is logged as a warning and the method returns
        // null in place of a value, so callers must expect null.
        try {
            retval = new Units(units);
        } catch (DataSetIllegalArgumentException ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unexpected Exception", ex);
            //swallow for now
        }
        
        return retval;
    }
}
