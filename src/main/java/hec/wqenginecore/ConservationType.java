/*
 * Lists the two conservation modes, each tied to a fixed integer id that getId returns.
 */
package hec.wqenginecore;

public enum ConservationType
{

    CONSERVE_MASS(1), CONSERVE_CONCENTRATION(2);

    private final int _id;

    private ConservationType(int id)
    {
        _id = id;
    }

    public int getId()
    {
        return _id;
    }

}
