package hec.wqenginecore.utility;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class loader whose findClass defines the named class itself, from the class bytes its parent
 * finds, rather than handing back the parent's copy. Native libraries loaded by such a class are
 * bound to this loader and can be dropped with it.
 */
public class CustomClassLoader extends ClassLoader {

   public CustomClassLoader() {
      super(CustomClassLoader.class.getClassLoader());
   }

   @Override
   public Class<?> findClass(String name) throws ClassNotFoundException {
      // A class name like a.b.C becomes the resource path a/b/C.class.
      String resource = name.replace('.', '/') + ".class";
      try (InputStream in = getParent().getResourceAsStream(resource)) {
         // With no such resource, report the class as not found instead of reading a null stream.
         if (in == null) {
            throw new ClassNotFoundException(name);
         }
         byte[] bytes = in.readAllBytes();
         return defineClass(name, bytes, 0, bytes.length);
      } catch (IOException ex) {
         // A read failure is reported as not found, keeping the IO error as the cause.
         throw new ClassNotFoundException(name, ex);
      }
   }
}
