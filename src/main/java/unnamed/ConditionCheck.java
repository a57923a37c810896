/*
 * A single yes-or-no test; command results reach CommandResultCallback under this type.
 */
package unnamed;

public interface ConditionCheck {

    boolean isSatisfied();
}
