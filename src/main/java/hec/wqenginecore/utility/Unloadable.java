/*
 * Loads native libraries by name and unloads them, each call returning a set of library names.
 */
package hec.wqenginecore.utility;

import java.util.List;
import java.util.Set;

public interface Unloadable {

  Set<String> load(List<String> libs);

  Set<String> unload();

}
