package hec.wqenginecore.jackson;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import hec.data.ParamDouble;
import hec.data.Units;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Logger;

public class ObjectMapperUtil {

    public static final Logger logger = Logger.getLogger(ObjectMapperUtil.class.getName());

    /**
     * Constructor. Private for static usage.
     */
    private ObjectMapperUtil() {
        // Do nothing.
    }

    /**
     * Constructs a new ObjectMapper with the standard configuration
     * of the ObjectMapper object.
     *
     * @return ObjectMapper
     */
    public static ObjectMapper getNewObjectMapper() {
        return  getNewObjectMapper(new MissingTypeHandler());
    }

    public static ObjectMapper getNewObjectMapper(String basePath){
        return getNewObjectMapper(basePath, null);
    }

    public static ObjectMapper getNewObjectMapper(String basePath, Class<?>[] toIgnore){
        MissingTypeHandler handler = new MissingTypeHandler(toIgnore);
        ObjectMapper mapper = getNewObjectMapper(handler);
        // A null or empty base path skips the relative path module, so Path values use Jackson's
        // default handling.
        if(basePath!=null && !basePath.isEmpty()) {
            Path basepath = Paths.get(basePath);
            Module module = buildRelativePathModule(basepath);
            mapper.registerModule(module);
        }
        return mapper;
    }

    private static ObjectMapper getNewObjectMapper(MissingTypeHandler missingTypeHandler) {
        ObjectMapper mapper = new ObjectMapper();
        // Escaping non-ASCII keeps the written JSON pure ASCII.
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        mapper.setPropertyNamingStrategy(new UnderbarNamingStrategy());
        // Modules found on the classpath are registered before the units module, so the units
        // module is registered last.
        List<Module> findModules = ObjectMapper.findModules();
        mapper.registerModules(findModules);
        mapper.registerModule(buildUnitsModule());
        if (missingTypeHandler != null) {
            mapper.addHandler(missingTypeHandler);
        }
        return mapper;
    }

    /**
     * Creates a simple module that serializes/deserializes relative paths. It does this
     * by translating any absolute paths that have a shared root with the base path to a relative
     * path when serializing. Upon deserializing, any relative paths are resolved against the
     * base path and normalized.
     *
     * <strong>Note:</strong> Path instances that don't share a root will be serialized as
     * an absolute value and will be treated as such during deserialization.
     *
     * @param basePath
     * @return the module
     */
    protected static SimpleModule buildRelativePathModule(Path basePath) {
        SimpleModule simpleModule = new SimpleModule();
        simpleModule.addSerializer(Path.class, new RelativePathSerializer(basePath));
        simpleModule.addDeserializer(Path.class, new RelativePathDeserializer(basePath));
        return simpleModule;
    }

    protected static SimpleModule buildUnitsModule() {
        SimpleModule unitsModule = new SimpleModule();
        unitsModule.addDeserializer(Units.class, new UnitsDeserializer());
        unitsModule.addSerializer(Units.class, new UnitsSerializer());
        unitsModule.addDeserializer(ParamDouble.class, new ParamDoubleDeserializer());
        unitsModule.addSerializer(ParamDouble.class, new ParamDoubleSerializer());
        return unitsModule;
    }
}
