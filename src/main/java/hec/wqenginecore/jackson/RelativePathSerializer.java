package hec.wqenginecore.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

public class RelativePathSerializer extends StdSerializer<Path> {

    private final Path _basePath;

    /**
     * Constructs a serializer that will relativize paths before serializing them to the resulting JSON.
     * If the absolute Path being serialized shares its root with the provided base path, it is
     * written relative to the base path.  Otherwise the path is serialized as it is.
     *
     * @param basePath an absolute base path
     */
    public RelativePathSerializer(Path basePath) {
        super(Path.class);
        if (!Objects.nonNull(basePath)) {
            throw new IllegalArgumentException("Invalid base path in RelativePathSerializer: Base Paths cannot be null");
        }
        // Both the absolute and root checks below rely on the base path being absolute.
        if (!basePath.isAbsolute()) {
            throw new IllegalArgumentException("Invalid base path in RelativePathSerializer: Base Paths must be absolute");
        }
        _basePath = basePath;
    }

    @Override
    public void serialize(Path pathVariable, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if (pathVariable == null || pathVariable.toString().isEmpty()) {
            // Null and empty paths are both written as an empty string, which the deserializer
            // reads back as null.
            jsonGenerator.writeString("");
            return;
        }
        String relativePath = pathVariable.toString();
        // Paths with a different root cannot be relativized, so they stay absolute. For example,
        // with base /a/b, /a/c/d becomes ../c/d.
        if (pathVariable.isAbsolute() && pathVariable.getRoot().equals(_basePath.getRoot())) {
            relativePath = _basePath.relativize(pathVariable).toString();
        }

        jsonGenerator.writeString(relativePath);
    }
}
