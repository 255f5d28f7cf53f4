/*
 * Uses reflection on ClassLoader's private bookkeeping to list the native libraries each class
 * loader holds, read their names and unload them by invoking the library object's finalize method.
 * The reflective handles are looked up once during static initialization; a handle that cannot be
 * found is logged and left null. Loading goes through System.loadLibrary, and the name helpers
 * feed TrackingLoader's before-and-after comparison.
 */
package hec.wqenginecore.utility;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class NativeLibraryLoader {

  /**
   * This field is declared ahead of the reflective fields because their static initializers log
   * through it, and static fields initialize in textual order.
   */
  public static final Logger logger = Logger.getLogger(NativeLibraryLoader.class.getName());

  // The names of native libraries loaded in all class loaders.
  private static final java.lang.reflect.Field loadedLibraryNames = getAccessibleField("loadedLibraryNames");
  /**
   * Per-loader list of native library objects, read by getNativeLibraries.
   */
  private static final java.lang.reflect.Field nativeLibraries = getAccessibleField("nativeLibraries");
  /**
   * This must initialize before the two fields below, which look up their member on this class and
   * become null when it is null.
   */
  private static final Class<?> nativeLibrary = getNativeLibraryClass();
  private static final java.lang.reflect.Field nativeLibraryName = getAccessibleField("name", nativeLibrary);
  private static final java.lang.reflect.Method nativeLibraryFinalize = getAccessibleMethod("finalize", nativeLibrary);

  /**
   * Returns null if the class is null or has no such method; later invoke calls will then throw
   * NullPointerException.
   */
  private static Method getAccessibleMethod(String name, Class<?> nativeLibrary) {
    Method retval = null;

    if (nativeLibrary == null) {
      return retval;
    }
    try {
      retval = nativeLibrary.getDeclaredMethod(name);
      retval.setAccessible(true);
    } catch (NoSuchMethodException ex) {

      //swallow, no method- no finalize
      logger.log(Level.WARNING, "Unexpected Exception", ex);
    }

    return retval;
  }

  private static Field getAccessibleField(String fieldName) {
    return getAccessibleField(fieldName, ClassLoader.class);
  }

  /**
   * Opens a declared, possibly private field of sourceClazz. A null class gives null, and a
   * missing field gives null after a warning.
   */
  private static Field getAccessibleField(String fieldName, Class sourceClazz) {
    Field field = null;

    if (sourceClazz != null) {
      try {
        field = sourceClazz.getDeclaredField(fieldName);
        field.setAccessible(true);
      } catch (NoSuchFieldException e) {
        logger.log(Level.WARNING, "Unexpected Exception", e);
      }
    }

    return field;
  }

  public static Class<?> getNativeLibraryClass() {

    Class<?> nativeLibrary = null;

    // Searches only classes declared directly in ClassLoader, matching by simple name. The first
    // match wins, and no match gives null.
    Class<?>[] nestedClasses = ClassLoader.class.getDeclaredClasses();

    for (Class<?> nested : nestedClasses) {
      if (nested.getSimpleName().equals("NativeLibrary")) {
        nativeLibrary = nested;
        break;
      }
    }
    return nativeLibrary;
  }

  /**
   * Loads the libraries in array order. The first failure is logged together with
   * java.library.path and rethrown, so the names after it are never tried.
   */
  public static void loadLibraries(String[] libnames) {
    for (String libname : libnames) {
      try {
        logger.log(Level.FINE, "Calling System.loadLibrary({0})", libname);
        System.loadLibrary(libname);
      } catch (Exception | UnsatisfiedLinkError exception) {
        logger.log(Level.WARNING, "Error attempting to load:{0} from {1}", new Object[]{libname, System.getProperty("java.library.path")});

        throw exception;
      }

    }
  }

  /**
   * Finalizes each library the loader holds, in list order. Any exception is logged as severe and
   * ends the loop, so the remaining libraries stay loaded.
   */
  public static void unloadAllLibraries(ClassLoader classLoader) {

    try {
      List<Object> nativeLibraries = getNativeLibraries(classLoader);

      for (Object nativeLibrary : nativeLibraries) {

        unloadLibrary(nativeLibrary);
      }
    } catch (Exception extensionLoadException) {
      logger.log( Level.SEVERE,"Error unloading native resources.",extensionLoadException);
    }
  }

  public void unloadLibraries() {
    // Targets the loader that defined the runtime class of this object.
    ClassLoader classLoader = this.getClass().getClassLoader();

    unloadLibraries(classLoader);
  }

  public void unloadLibraries(ClassLoader classLoader) {

    try {
      List<Object> classLibraries = getNativeLibraries(classLoader);

      for (Object classLibrary : classLibraries) {
        unloadLibrary(classLibrary);
      }
    } catch (Exception extensionLoadException) {
      logger.log(Level.SEVERE, "Error unloading native resources.", extensionLoadException);
    }

  }

  /**
   * Reads the nativeLibraries field of the given loader; an IllegalAccessException propagates to
   * the caller.
   */
  public static List<Object> getNativeLibraries(ClassLoader classLoader) throws IllegalAccessException {
      return (List<Object>) nativeLibraries.get(classLoader);
  }

  /**
   * The names field is static, so it is read with a null receiver. An access failure leaves the
   * empty list as the result.
   */
  public static List<String> getLoadedLibraryNames() {
    List<String> retval = Collections.emptyList();

    try {
      retval = (Vector<String>) loadedLibraryNames.get(null);
    } catch (IllegalAccessException ex) {
      logger.log(Level.WARNING, "Unexpected Exception", ex);
    }
    return retval;
  }

  /**
   * The name is only logged, and finalize is invoked whether or not the name was found. Reflective
   * failures propagate to the callers shown here, which log them.
   */
  public static void unloadLibrary(Object nativeLibrary) throws InvocationTargetException, IllegalAccessException {
    //the lib should have the name of the library-

    String name = getNativeLibraryName(nativeLibrary);

    if (name != null) {
      logger.log(Level.FINE, "Calling NativeLibrary.finalize({0})", name);
    }

    nativeLibraryFinalize.invoke(nativeLibrary);
  }

  /**
   * Null input, an access failure or a name field that does not hold a String all give null.
   */
  public static String getNativeLibraryName(Object nativeLibrary) {
    String name = null;

    if (nativeLibrary != null) {
      Object nameValue = null;
      try {
        nameValue = nativeLibraryName.get(nativeLibrary);

        if (nameValue instanceof String) {
          name = (String) nameValue;
        }

      } catch (IllegalAccessException ex) {
        logger.log(Level.WARNING, "Unexpected Exception", ex);
        //just swallow-  name will be null.
      }
    }

    return name;
  }

  //convenience to get names-
  public static List<String> getNativeLibraryNames(ClassLoader classLoader) {
    List<String> retval = Collections.emptyList();
    List<Object> nativeLibraries = null;
    try {
      nativeLibraries = getNativeLibraries(classLoader);
      retval = getNativeLibraryNames(nativeLibraries);
    } catch (IllegalAccessException ex) {
      logger.log(Level.WARNING, "Unexpected Exception", ex);
      //swallow- we have no names
    }

    return retval;
  }

  public static List<String> getNativeLibraryNames(List<Object> nativeLibraries) {
    List<String> names = new ArrayList<>();

      if (nativeLibraries != null) {
        // Drops null entries and entries whose name cannot be read, keeping list order. For
        // example, [lib1, null, lib2 with no String name] gives just the name of lib1.
        names = nativeLibraries.stream().filter(Objects::nonNull).map(NativeLibraryLoader::getNativeLibraryName).filter(Objects::nonNull).collect(Collectors.toList());
      }

    return names;
  }

}
