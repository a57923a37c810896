/*
 * Contract exposing an ordinal; any enum already provides ordinal() and can implement it without
 * extra code.
 */
package unnamed;

public interface ContainerPolicy
{
    public int ordinal();
}
