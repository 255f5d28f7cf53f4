/*
 * Defines a data source that adds no fields beyond the base Data. Its class carries JsonTypeInfo
 * with a name id resolved by TypeResolver, so its JSON holds a type property, and it registers
 * through BaseRegistration given only the class.
 */
package hec.wqenginecore.dataSource.obs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import hec.wqenginecore.dataSource.Data;
import hec.wqenginecore.jackson.TypeResolver;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(TypeResolver.class)

public class ObservedData extends Data {
    public static class Resolver extends TypeResolver.BaseRegistration{
        public Resolver(){
            super(ObservedData.class);
        }
    }

    public static final String TYPE = "ObservedData";
    public static final String NAME = "Compute from ObsSW and Lat-Long";

    public ObservedData(){
        super(TYPE,NAME);
    }
}
