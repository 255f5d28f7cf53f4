package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This handler logs a SEVERE message when it encounters an unknown @type property, unless the
 * bean's class is ignored, and a WARNING for any other unknown property. All unknown properties
 * are then skipped.
 */
public class MissingTypeHandler extends DeserializationProblemHandler {

    /**
     * Allows descendants to use the same logger.
     */
    public static final Logger logger = Logger.getLogger(MissingTypeHandler.class.getName());

    private List<Class<?>> ignore = null;

    public MissingTypeHandler() {
        // default is to alert on all unknown type ids.
    }

    public MissingTypeHandler(List<Class<?>> toIgnore) {
        ignore = toIgnore;
    }

    public MissingTypeHandler(Class<?>[] toIgnore) {
        // A null or empty array leaves ignore null, which behaves the same as the no-argument
        // constructor.
        if (toIgnore != null && toIgnore.length > 0) {
            ignore = Arrays.asList(toIgnore);
        }
    }

    @Override
    public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser jp, JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName) throws IOException {
        if ("@type".equals(propertyName)) {
            // The exemption matches the exact runtime class only; subclasses of an ignored class
            // are still reported.
            if (ignore == null || !ignore.contains(beanOrClass.getClass())) {
                logger.log(Level.SEVERE, "A handler was not found for the {0} property while " +
                                "deserializing: {1}:{2}. This condition typically indicates that the " +
                                "serviceAnnotations.jar dependency is missing from the classpath or that " +
                                "annotation processing was not enabled during the build. ",
                        new Object[]{propertyName, beanOrClass.getClass().getSimpleName(), beanOrClass});
            }
        } else {
            logger.log(Level.WARNING, "Ignoring unknown property {0} while deserializing: {1}:{2}",
                    new Object[]{propertyName, beanOrClass.getClass().getSimpleName(), beanOrClass});
        }
        // The value, with any object or array in it, is skipped; returning true tells Jackson the
        // property was handled, so deserialization continues instead of failing.
        jp.skipChildren();
        return true;

    }
}
