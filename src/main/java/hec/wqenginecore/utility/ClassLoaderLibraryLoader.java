/*
 * Loads native libraries through a TrackingLoader that it gets from a new CustomClassLoader. It
 * keeps that loader as the delegate until unload, or finalization, asks it to release what it
 * loaded. Calling unload with no delegate returns an empty set.
 */
package hec.wqenginecore.utility;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassLoaderLibraryLoader implements Unloadable {
   public static final Logger logger = Logger.getLogger(ClassLoaderLibraryLoader.class.getName());

   private Unloadable _delegate;

   @Override
   public Set<String> load(List<String> libs) {
      //get a new loader,  create a TrackingLoader, delegate load to that
      Set<String> retval = new LinkedHashSet<>();

      CustomClassLoader classLoader = new CustomClassLoader();
      Class libLoader = null;
      try {

         // The class is looked up by name through the new loader and is then used only through the
         // Unloadable interface.
         libLoader = classLoader.findClass("hec.wqenginecore.utility.TrackingLoader");

         _delegate = (Unloadable) libLoader.newInstance();
         // An UnsatisfiedLinkError from the delegate is not one of the caught types and
         // propagates. _delegate is already set by then, so unload can still release the libraries
         // loaded before the failure.
         retval.addAll(_delegate.load(libs));
      } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
         logger.log(Level.WARNING, "Unexpected Exception", ex);
      }

      return retval;
   }

   @Override
   public Set<String> unload() {
      Set<String> retval = new LinkedHashSet<>();

      if (_delegate != null) {
         retval.addAll(_delegate.unload()); //the delegate itself knows what it has loaded
         // Clearing the delegate makes a second unload, and a later finalize, do nothing.
         _delegate = null;
      }

      return retval;
   }

   @Override
   protected void finalize() {
      //attempt to release the resources

      if (_delegate != null) {
         logger.info("Finalize attempting to unload.");
         Set<String> unloaded = unload();
         logger.log(Level.INFO, "Finalize unloaded: {0}", unloaded);
      }

   }

}
