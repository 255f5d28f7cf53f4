package hec.wqenginecore;

/**
 * The type of interpolation to use when interpolating initial conditions within
 * an area of the model with multiple nodes.
 * <p>
 *
 */
public enum InterpolationType
{
    /**
     * Use linear interpolation between available values.
     */
    LINEAR(1),
    /**
     * Use laplace interpolation.
     */
    LAPLACE(2),
    /**
     * Use one way forward interpolation
     */
    ONEWAYFORWARD(3);

    /**
     * Integer code kept separately from the ordinal.
     */
    private final int id;

    InterpolationType(int i)
    {
        id = i;
    }

    /**
     * Package-private accessor for the code.
     */
    int id()
    {
        return id;
    }
}
