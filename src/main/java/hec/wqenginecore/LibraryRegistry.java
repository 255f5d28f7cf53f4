package hec.wqenginecore;

import java.util.Collection;

/**
 * Library registry is where all available constituent libraries are registered
 * so they're available for use by other libraries or model components.
 *
 */
public interface LibraryRegistry
{
    /**
     * List all available libraries in the system
     */
    Collection<Library> getLibraries();

    /**
     * Gets the named library from the library registry.
     *
     * @param libName to retrieve
     * @return library
     */
    Library getLibrary(String libName);
}
