package hec.wqenginecore.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This java bean links a given key to a value. It is used to provide a simple class for parsing to and from
 * json.
 *
 * @param <K> key
 * @param <V> value
 */
public class Entry<K,V> {
    /**
     * The key is final and set only by a constructor; only the value can change after creation.
     */
    private final K _key;
    private V _value = null;

    /**
     * Constructor that sets the key.
     * @param key The key for the expected value
     */
    @JsonCreator
    public Entry(@JsonProperty("key") K key) {
        // Used by Jackson, which builds from the key alone and then fills the value through
        // setValue.
        _key = key;
    }

    /**
     * Constructor that sets both the key and value.
     *
     * @param key The key for the expected value
     * @param value The value associated with the key
     */
    public Entry(K key, V value) {
        _key = key;
        _value = value;
    }

    /**
     * getter for the key
     *
     * @return key
     */
    @JsonTypeIdResolver(TypeResolver.class) @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
    public K getKey() {
        return _key;
    }

    /**
     * getter for the value
     *
     * @return value associated with the key
     */
    @JsonTypeIdResolver(TypeResolver.class) @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
    public V getValue() {
        return _value;
    }

    /**
     * Sets the value associated with the instance's key
     *
     * @param value The value associated with the keys
     * @return The previous value stored or null
     */
    public V setValue(V value) {
        V old = _value;
        _value = value;
        return old;
    }

    /**
     * Converts a collection of map entries to a list of entry objects
     *
     * @param mapEntries
     * @param <K>
     * @param <V>
     * @return a List of {@link Entry} objects, empty if mapEntries is null
     */
    public static <K, V> List<Entry<K, V>> fromMapEntries(Collection<Map.Entry<K, V>> mapEntries) {
        // Null input yields an immutable empty list, so callers must not add to the result in that
        // case.
        List<Entry<K, V>> retval = Collections.emptyList();
        if (mapEntries != null) {
            // Each map entry is copied into a new Entry, so later edits to the list do not reach
            // the source map.
            retval = mapEntries.stream().map(me -> new Entry<>(me.getKey(),me.getValue())).collect(Collectors.toList());
        }
        return retval;
    }

    /**
     * Converts a Map to a list of entry objects. The resulting list has one entry for each mapping in
     * the input map.
     *
     * <strong>Note:</strong> The resulting list is not bidirectionally linked to the source map so changes
     * to the resulting list are not reflected in the map and changes to the map afterwards will have no
     * effect on the list.  If you wish to update a {@link Map} after changing {@link Entry} objects, this
     * can be done using the {@link #setEntries(Map, Collection)} method.
     *
     * @see #setEntries(Map, Collection)
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return a List of {@link Entry} objects
     */
    public static <K, V> List<Entry<K, V>> fromMap(Map<K, V> map) {
        // Null map yields the same immutable empty list as fromMapEntries.
        List<Entry<K, V>> retval = Collections.emptyList();
        if (map != null) {
            retval = fromMapEntries(map.entrySet());
        }
        return retval;
    }

    /**
     * Sets a Map to the entry objects provided. This method first clears the map and then
     * adds all entry objects to the map.
     *
     * @see #fromMap(Map)
     *
     * @param map
     * @param entries
     */
    public static <K, V> void setEntries(Map<K, V> map, Collection<Entry<K, V>> entries) {
        // Clearing happens before the null check, so passing null entries leaves the map empty.
        // Later entries with a duplicate key overwrite earlier ones.
        map.clear();
        if (entries != null) {
            for (Entry<K,V> entry : entries) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
