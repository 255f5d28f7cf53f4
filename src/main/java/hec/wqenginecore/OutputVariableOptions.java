/*
 * Holds eight on/off flags that choose which extra variables are written as output, and saves or
 * restores them as a block of text lines. writeOutputVariableOptions emits a begin marker, one
 * Name=value line per flag and an end marker. readOutputVariableOptions takes lines until it meets
 * that end marker and sets the flag whose name matches. Every flag starts false. copyFrom copies
 * the eight flags into an existing object, and clone copies them into a new one.
 */
package hec.wqenginecore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

public class OutputVariableOptions implements Cloneable{
    
    /**
     * Written first by writeOutputVariableOptions; readOutputVariableOptions does not look for it.
     */
    public static final String BEGIN_OUTPUT_VARIABLES="OutputVariablesBegin";
    
    /**
     * Ends the block; the reader stops as soon as it reads this text, with case and surrounding
     * spaces ignored.
     */
    public static final String END_OUTPUT_VARIABLES="OutputVariablesEnd";
    
    private boolean _cellVolume;
    
    private boolean _cellFlow;
    
    private boolean _cellVelocity;
    
    private boolean _cellMass;

    private boolean _heatBudget;
    
    private boolean _nsmPathways;
    
    private boolean _nsmVariables;
    
    private boolean _generalPathways;
    
    public void setOutputCellVolume(boolean cellVolume){
        
        _cellVolume=cellVolume;
    }
    
    public void setOutputCellFlow(boolean cellFlow){
        
        _cellFlow=cellFlow;
    }
    
    public void setOutputCellVelocity(boolean cellVelocity){
        
        _cellVelocity=cellVelocity;
    }
    
    public void setOutputCellMass(boolean cellMass){
        
        _cellMass=cellMass;
    }
    
    public void setOutputHeatBudget(boolean heatBudget){
        
        _heatBudget=heatBudget;
    }
    
    public void setOutputNsmPathways(boolean nsmPathways){
        
        _nsmPathways=nsmPathways;
    }
    
    public void setOutputNsmVaribles(boolean nsmVariables){
        
        _nsmVariables=nsmVariables;
    }
    
    public void setOutputGeneralPathways (boolean generalPathways){
        
        _generalPathways=generalPathways;
    }
    
    public boolean shouldOutputCellVolume(){
        
        return _cellVolume;
    }
    
    public boolean shouldOutputCellFlow(){
        
        return _cellFlow;
    }
    
    public boolean shouldOutputCellVelocity(){
        
        return _cellVelocity;
    }
    
    public boolean shouldOutputCellMass(){
        
        return _cellMass;
    }
    
    public boolean shouldOutputHeatBudget(){
        
        return _heatBudget;
    }
    
    public boolean shouldOutputNsmPathways(){
        
        return _nsmPathways;
    }
    
    public boolean shouldOutputNsmVaribles(){
        
        return _nsmVariables;
    }
    
    public boolean shouldOutputGeneralPathways(){
        
        return _generalPathways;
    }
    
    public void writeOutputVariableOptions(BufferedWriter writer){
        
        // With a null writer, nothing is written and no exception is raised.
        if(writer==null){
            
            return;
        }
        
        RMAIO.fout(writer,BEGIN_OUTPUT_VARIABLES);
        
        // These key names must match the names compared in readOutputVariableOptions, or a saved
        // flag will not be restored.
        RMAIO.fout(writer,"CellVolume=" + _cellVolume);

        RMAIO.fout(writer,"CellFlow=" + _cellFlow);

        RMAIO.fout(writer,"CellVelocity=" + _cellVelocity);

        RMAIO.fout(writer,"CellMass=" + _cellMass);
        
        RMAIO.fout(writer,"HeatBudget=" + _heatBudget);
        
        RMAIO.fout(writer,"NsmPathways=" + _nsmPathways);
        
        RMAIO.fout(writer,"NsmVariables=" + _nsmVariables);
        
        RMAIO.fout(writer,"GeneralPathways=" + _generalPathways);
        
        RMAIO.fout(writer,END_OUTPUT_VARIABLES);
    }
    
    public void readOutputVariableOptions(BufferedReader reader) throws IOException{
        
        // With a null reader, every flag keeps its current value.
        if(reader==null){
            
            return;
        }
        
        String line;
        
        // If the end marker never appears, the loop reads to the end of the stream; otherwise, any
        // lines after the marker are left for the caller.
        while((line=reader.readLine())!=null){

            if(END_OUTPUT_VARIABLES.equalsIgnoreCase(line.trim())){

                return;
            }

            String type = RMAIO.getType(line, "=");

            String param = RMAIO.getParam(line, "=");

            boolean val = RMAIO.parseBoolean(param, false);
            
            // Keys are compared ignoring case, so "cellflow=true" sets _cellFlow. A key that
            // matches no flag changes nothing, and if a key appears twice, the later line wins.
            if("CellVolume".equalsIgnoreCase(type)){
                
                _cellVolume=val;
            }else if("CellFlow".equalsIgnoreCase(type)){
                
                _cellFlow=val;
            }else if("CellVelocity".equalsIgnoreCase(type)){
                
                _cellVelocity=val;
            }else if("CellMass".equalsIgnoreCase(type)){
                
                _cellMass=val;
            }else if("HeatBudget".equalsIgnoreCase(type)){
                
                _heatBudget=val;
            }else if("NsmPathways".equalsIgnoreCase(type)){
                
                _nsmPathways=val;
            }else if("NsmVariables".equalsIgnoreCase(type)){
                
                _nsmVariables=val;
            }else if("GeneralPathways".equalsIgnoreCase(type)){
                
                _generalPathways=val;
            }
        }
    }
    
    public void copyFrom(OutputVariableOptions opts){
        
        // With a null source, every flag keeps its current value.
        if(opts==null){
            
            return;
        }
        
        _cellVolume=opts._cellVolume;
        
        _cellFlow=opts._cellFlow;
        
        _cellVelocity=opts._cellVelocity;
        
        _cellMass=opts._cellMass;

        _heatBudget=opts._heatBudget;
        
        _nsmPathways=opts._nsmPathways;
        
        _nsmVariables=opts._nsmVariables;
        
        _generalPathways=opts._generalPathways;
    }
    
    @Override
    public OutputVariableOptions clone(){
        try {
            // Object.clone copies each field, and since every field is a boolean, the copy shares
            // no state with this object.
            return (OutputVariableOptions) super.clone();
        } catch (CloneNotSupportedException cne) {
            return null;
        }
    }
}
