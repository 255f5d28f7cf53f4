/*
 * Loads native libraries from its own class and records which library names each load added to its
 * class loader, so that unload finalizes only those and leaves other loaders' libraries in place.
 * loadLibrary measures what one call added, load collects those names into loaded, and
 * unloadLibraries checks loaded before finalizing anything.
 */
package hec.wqenginecore.utility;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps track of loaded natives separate from the rest of the
 * NativeLibraryLoader, this keeps track of what we actually loaded and what the
 * names really map to
 *
 */
public class TrackingLoader implements Unloadable {

  public static final Logger logger = Logger.getLogger(TrackingLoader.class.getName());

  /**
   * Names this instance added and has not yet unloaded successfully.
   */
  private Set<String> loaded = new LinkedHashSet<>();

  /**
   * Maps each requested libname to the names its first load added. putIfAbsent keeps that first
   * mapping when a libname is repeated.
   */
  private Map<String, Set<String>> nameMap = new LinkedHashMap<>();

  /**
   * System.loadLibrary registers a library with the class loader of the calling class, which for
   * loadLibrary below is this class's loader, so this is the loader to inspect.
   */
  private ClassLoader classLoader = TrackingLoader.class.getClassLoader();

  @Override
  public Set<String> load(List<String> libnames) {
    Set<String> retval = new LinkedHashSet<>();
   
    // A null or empty list loads nothing and returns an empty set.
    if(libnames ==null || libnames.isEmpty()){
      //nothing to load
    }else{
    for (String libname : libnames) {
      Set<String> names = loadLibrary(libname);

      if(names ==null || names.isEmpty()){
        loaded.addAll(names);
        retval.addAll(names);
      }
      
      
      
        nameMap.putIfAbsent(libname, names);
        loaded.addAll(names);
        retval.addAll(names);
      

    }
    }
    

    return retval;
  }
  
    public Set<String> loadLibrary(String libname) {
  //returns the names loaded.
        List<String> oldNames = NativeLibraryLoader.getNativeLibraryNames(classLoader);
        try {
            logger.log(Level.FINE, "Calling System.loadLibrary({0})", libname);
            System.loadLibrary(libname);
        } catch (Exception | UnsatisfiedLinkError exception) {
            logger.log(Level.WARNING, "Error attempting to load:{0} from {1}", new Object[]{libname, System.getProperty("java.library.path")});

          // The failure is logged with the search path and rethrown, so load stops at the first
          // library that fails.
          throw exception;
        }
        List<String> after = NativeLibraryLoader.getNativeLibraryNames(classLoader);
        Set<String> justLoaded = new LinkedHashSet<>(after);
        justLoaded.removeAll(oldNames);//giving us the delta.
        return justLoaded;

    }
    
  @Override
  public Set<String> unload() {
    return unloadLibraries(classLoader);
  }

  public Set<String> unloadLibraries(ClassLoader classLoader) {
    Set<String> unloaded = new LinkedHashSet<>();
    List<Object> nativeLibraries = null;
    try {
      nativeLibraries = NativeLibraryLoader.getNativeLibraries(classLoader);

      //walk backwards- trying to deal with the dependencies
      for (int i = nativeLibraries.size() - 1; i >= 0; i--) {
        Object nativeLibrary = nativeLibraries.get(i);
        //try unloading...
        String name = NativeLibraryLoader.getNativeLibraryName(nativeLibrary);

        if (loaded.contains(name)) {
          //we only unload the things we loaded
          String unloadedName = unloadLibrary(nativeLibrary, name);
          // The name is reported even when finalization failed. In that case it also stays in
          // loaded, so a later unload tries it again.
          unloaded.add(unloadedName);
        }
      }
    } catch (IllegalAccessException ex) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "Unexpected Exception", ex);
    }

    return unloaded;
  }

  public String unloadLibrary(Object nativeLibrary ,String name ){
     try {
          NativeLibraryLoader.unloadLibrary(nativeLibrary);
             loaded.remove(name);
         } catch (Exception extensionLoadException) {
             logger.log(Level.SEVERE,"Error unloading native resources.",extensionLoadException);
         }
          return name;
  }

}
