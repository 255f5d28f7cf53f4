package hec.wqenginecore.jackson;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * This is the default TypeResolver used to resolve named types (typically simple class name) to
 * classes.  This implementation retrieves the list of resolvers from any TypeResolverRegistration
 * implementations found by the ServiceLoader.
 *
 */
public class TypeResolver extends TypeIdResolverBase {

    Map<String, Class> _idToTypeMap = new HashMap<>();
    Map<Class, String> _typeToId = new HashMap<>();
    JavaType _superType;

    public TypeResolver() {
        // Registrations are discovered through ServiceLoader once per resolver; a later
        // registration with the same id or class replaces the earlier one.
        ServiceLoader<TypeResolverRegistration> load = ServiceLoader.load(TypeResolverRegistration.class);
        Iterator<TypeResolverRegistration> iterator = load.iterator();
        while (iterator.hasNext()) {
            TypeResolverRegistration registration = iterator.next();
            _idToTypeMap.put(registration.getTypeId(), registration.getTypeClass());
            _typeToId.put(registration.getTypeClass(), registration.getTypeId());
        }
    }

    @Override
    public void init(JavaType baseType) {
        _superType = baseType;
    }

    @Override
    public String idFromValue(Object o) {
        return idFromValueAndType(o, o.getClass());
    }

    @Override
    public String idFromValueAndType(Object o, Class<?> aClass) {
        // An unregistered class yields a null id.
        return _typeToId.get(aClass);
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        return JsonTypeInfo.Id.NAME;
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) throws IOException {
        // An unknown id gives a null subType here before specialization.
        Class<?> subType = _idToTypeMap.get(id);
        return context.constructSpecializedType(_superType, subType);
    }


    /**
     * Provides the type resolver with an overridable interface that associates the class that this
     * resolver represents to the type name.
     */
    public interface TypeResolverRegistration {
        Class getTypeClass();
        String getTypeId();
    }

    /**
     * This is a helper class that simplifies setting up the type resolver.  Assuming that the registration
     * is an inner class of the class being represented, the concrete class is handled by the
     * default constructor.  Exceptions to this (namely if the registration is in a different class) are handled
     * with the constructor that takes the represented class as a parameter.
     */
    public static abstract class BaseRegistration implements TypeResolverRegistration {
        private Class _class = null;
        protected BaseRegistration() {
            // The default constructor requires the registration to be nested in the class it
            // represents; a top-level subclass gets a null class.
            _class = this.getClass().getEnclosingClass();
        }

        protected BaseRegistration(Class klass) {
            _class = klass;
        }

        protected void setClass(Class klass) {
            _class = klass;
        }

        @Override
        public Class getTypeClass() {
            return _class;
        }

        @Override
        public String getTypeId() {
            // The type id is the simple class name, so two registered classes with the same simple
            // name collide in the id map.
            return _class.getSimpleName();
        }
    }
}
