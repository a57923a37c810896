/*
 * Predicate that WizardStep consults on every isEnabled call; true means the step is enabled.
 */
package unnamed;

public interface WizardCondition {
	public boolean check();
}
