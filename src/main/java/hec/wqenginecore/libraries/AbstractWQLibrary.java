/*
 * Holds the name and description every library carries and gives the rest of Library defaults that
 * add nothing, so a subclass overrides only the lookups it really provides.
 */
package hec.wqenginecore.libraries;

import hec.wqenginecore.Constituent;
import hec.wqenginecore.ConstituentSet;
import hec.wqenginecore.Library;
import hec.wqenginecore.Parameter;
import hec.wqenginecore.ParameterOption;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public abstract class AbstractWQLibrary implements Library {

  private String name;
  private String description;

  protected AbstractWQLibrary(String name, String description) {
    this.name = name;
    this.description = description;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public Collection<Constituent> addRequired(Collection<Constituent> selectedConstituents) {
    // By default nothing is required beyond the selection, so the caller's own collection is
    // handed back as it came in.
    return selectedConstituents;
  }

  @Override
  public Set<Constituent> listConstituents() {
    return Collections.emptySet();
  }

  @Override
  public String toString() {
    return getName();
  }

  @Override
  public Set<Parameter> getParameters(ConstituentSet constituentSet) {
    // Unwraps the set to its constituent list and defers to the collection overload, so a subclass
    // that overrides that overload covers both entry points.
    return getParameters(constituentSet.getConstituentList());
  }

  @Override
  public Set<Parameter> getParameters(Collection<Constituent> selectedConstituents) {
    return Collections.emptySet();
  }

  @Override
  public Set<ParameterOption> getParameterOptions(Collection<Constituent> selectedConstituents) {
    return Collections.emptySet();
  }

}
