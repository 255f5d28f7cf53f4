/*
 * An observation station adds an active flag, an editable list of observed variables and property
 * change listeners to the shared station fields.
 */
package hec.wqenginecore.observed;

import hec.wqenginecore.metstation.Station;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface ObsStation extends Station {


    boolean isActive();
    
    List<ObsVariable>getVariables();
    
    void addVariable(ObsVariable v);
    void removeVariable(ObsVariable v);

    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);

}
