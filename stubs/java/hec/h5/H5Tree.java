package hec.h5;

import io.jhdf.api.WritableDataset;
import io.jhdf.api.WritableGroup;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Part of the stand-in for the HEC HDF5 wrapper, which is not served by any registry: the int
 * handles and the in-memory tree of files, groups, datasets and attributes behind them. A file's
 * tree is written out with jhdf when the file is closed.
 */
final class H5Tree
{
    private static final Map<Integer, Object> HANDLES = new HashMap<>();
    private static int _nextHandle = 1;

    private H5Tree()
    {
    }

    static synchronized int open(Object node)
    {
        HANDLES.put(_nextHandle, node);
        return _nextHandle++;
    }

    static synchronized <T> T get(int handle, Class<T> type) throws H5Constants.H5InterfaceException
    {
        Object node = HANDLES.get(handle);
        if (!type.isInstance(node))
            throw new H5Constants.H5InterfaceException("No open " + type.getSimpleName() + " with handle " + handle);
        return type.cast(node);
    }

    static synchronized <T> T close(int handle, Class<T> type) throws H5Constants.H5InterfaceException
    {
        T node = get(handle, type);
        HANDLES.remove(handle);
        return node;
    }

    /**
     * Anything that holds attributes.
     */
    static class Node
    {
        final Map<String, Object> _attributes = new LinkedHashMap<>();
    }

    static class Group extends Node
    {
        final Map<String, Node> _children = new LinkedHashMap<>();

        void writeTo(WritableGroup target)
        {
            _attributes.forEach(target::putAttribute);
            _children.forEach((name, child) ->
            {
                if (child instanceof Group)
                {
                    ((Group) child).writeTo(target.putGroup(name));
                }
                else
                {
                    WritableDataset dataset = target.putDataset(name, ((Dataset) child).data());
                    child._attributes.forEach(dataset::putAttribute);
                }
            });
        }
    }

    static class FileNode extends Group
    {
        final Path _path;

        FileNode(Path path)
        {
            _path = path;
        }
    }

    /**
     * One row per time step: a double[] for a 2-D dataset, else a Double, Float or String. Rows
     * are added, filled with the blank row, as writes reach them.
     */
    static class Dataset extends Node
    {
        private final Supplier<Object> _blank;
        private final List<Object> _rows = new ArrayList<>();

        Dataset(int nrows, Supplier<Object> blank)
        {
            _blank = blank;
            row(nrows - 1);
        }

        Object row(int index)
        {
            while (_rows.size() <= index)
                _rows.add(_blank.get());
            return _rows.get(index);
        }

        void set(int index, Object value)
        {
            row(index);
            _rows.set(index, value);
        }

        Object data()
        {
            Object blank = _blank.get();
            if (blank instanceof double[])
                return _rows.toArray(new double[0][]);
            if (blank instanceof String)
                return _rows.toArray(new String[0]);
            if (blank instanceof Double)
                return _rows.stream().mapToDouble(v -> (Double) v).toArray();
            float[] values = new float[_rows.size()];
            for (int i = 0; i < values.length; i++)
                values[i] = (Float) _rows.get(i);
            return values;
        }
    }

    /**
     * An attribute's value goes straight to its holder when written.
     */
    static class Attribute
    {
        final Node _holder;
        final String _name;

        Attribute(Node holder, String name)
        {
            _holder = holder;
            _name = name;
        }
    }
}
