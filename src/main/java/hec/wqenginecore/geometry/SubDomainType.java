package hec.wqenginecore.geometry;

/**
*
* The class defines the types of subdomain.
*
*/
public enum SubDomainType {

        /**
         * Data for a one dimensional reach of river
         */
        REACH_1D(1),
        
        /**
         * Data for a one dimensional vertical reservoir.
         */
        RESERVOIR_1DV(2);


        /**
         * Ids start at 1 and are independent of ordinal(), so getTypeId-style comparisons survive
         * reordering the constants.
         */
        private final int id;
        
        SubDomainType(int value){
        	this.id = value;
        }

        /**
        *
        * @return the int id associated with this SubDomainType.
        */
       public int id(){
        return id;
       }
}
