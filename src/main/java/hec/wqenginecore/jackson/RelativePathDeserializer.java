package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class RelativePathDeserializer extends StdDeserializer<Path> {

    private Path _basePath;

    /**
     * Constructs a custom Path deserializer that supports relative paths. If the
     * textual path is relative, it is resolved against the provided base path and
     * normalized. Absolute paths are returned as they are.
     *
     * @param basePath an absolute base path
     */
    public RelativePathDeserializer(Path basePath) {
        super(Path.class);
        // The base path must be non-null and absolute, because relative input is resolved against
        // it.
        if (!Objects.nonNull(basePath)) {
            throw new IllegalArgumentException("Invalid base path in RelativePathDeserializer: Base Paths cannot be null");
        }
        if (!basePath.isAbsolute()) {
            throw new IllegalArgumentException("Invalid Path in RelativePathDeserializer: Base Paths must be absolute");
        }
        _basePath = basePath;
    }

    /**
     * Constructor that registers a class value.
     *
     * @param vc
     * @param basePath
     */
    private RelativePathDeserializer(Class<?> vc, Path basePath) {
        super(vc);
        if (!Objects.nonNull(basePath)) {
            throw new IllegalArgumentException("Invalid base path in RelativePathDeserializer: Base Paths cannot be null");
        }
        if (!basePath.isAbsolute()) {
            throw new IllegalArgumentException("Invalid Path in RelativePathDeserializer: Base Paths must be absolute");
        }
        _basePath = basePath;
    }

    /**
     * Constructor that takes in a JavaType which is the type handled by the deserializer.
     *@param valueType
     * @param basePath
     */
    private RelativePathDeserializer(JavaType valueType, Path basePath) {
        super(valueType);
        if (!Objects.nonNull(basePath)) {
            throw new IllegalArgumentException("Invalid base path in RelativePathDeserializer: Base Paths cannot be null");
        }
        if (!basePath.isAbsolute()) {
            throw new IllegalArgumentException("Invalid Path in RelativePathDeserializer: Base Paths must be absolute");
        }
        _basePath = basePath;
    }

    /**
     * Constructor used for "blindly" creating a copy-like instance.
     *
     * @param src
     * @param basePath
     */
    private RelativePathDeserializer(StdDeserializer<?> src, Path basePath) {
        super(src);
        if (!Objects.nonNull(basePath)) {
            throw new IllegalArgumentException("Invalid base path in RelativePathDeserializer: Base Paths cannot be null");
        }
        if (!basePath.isAbsolute()) {
            throw new IllegalArgumentException("Invalid Path in RelativePathDeserializer: Base Paths must be absolute");
        }
        _basePath = basePath;
    }

    @Override
    public Path deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        // A JSON null or empty string both deserialize to a null Path, matching the empty string
        // the serializer writes for null.
        if (node == null) {
            return null;
        }
        String text = node.asText("");
        if (text.isEmpty()) {
            return null;
        }
        Path p = Paths.get(text);
        // Absolute input is returned as written, without normalization.
        if (p.isAbsolute()) {
            return p;
        }
        // Normalizing removes . and .. segments; for example base /a/b with "../c" gives /a/c.
        return _basePath.resolve(p).normalize();
    }
}
