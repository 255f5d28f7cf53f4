/*
 * Renames Jackson properties that come from fields: a name that starts with an underscore loses
 * the underscore and has its next letter lowercased. This happens only when the declaring class
 * itself declares a field spelled exactly like that name. Every other name, including one that
 * raises NoSuchFieldException in the lookup, passes through unchanged.
 */
package hec.wqenginecore.jackson;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;

import java.lang.reflect.Field;

//Class for jackson name mapping- underbar fields to names without the leading underbar, first letter lowercased
public class UnderbarNamingStrategy extends PropertyNamingStrategy {
    @Override
    public String nameForField(MapperConfig<?> config,
                               AnnotatedField field,
                               String defaultName) {
        String retval=defaultName;
        Class<?> declaringClass = field.getDeclaringClass();
        if(defaultName!=null && defaultName.startsWith("_")){
            try {
                Field declaredField = declaringClass.getDeclaredField(defaultName);
                if(declaredField!=null){
                    retval =removeBar(defaultName);
                }
            } catch (NoSuchFieldException ex) {

            }
        }
            
        return retval;
    }
    
    private String removeBar(String defaultName){
        StringBuilder sb = new StringBuilder();
        // For example, _FlowRate becomes flowRate and _x becomes x; only the character after the
        // underscore is lowercased and the rest is copied as is.
        sb.append(Character.toLowerCase(defaultName.charAt(1)));
        if(defaultName.length()>2)
            sb.append(defaultName.substring(2));
        
        return sb.toString();
    }
    
}
