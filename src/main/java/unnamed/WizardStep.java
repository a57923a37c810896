/*
 * One entry of WizardNavigator's list: a step id plus either a fixed enabled flag or a condition.
 * When a condition is present it replaces the flag and is checked again on every isEnabled call.
 */
package unnamed;

final class WizardStep {
	public int stepId;
	private boolean enabled;
	private WizardCondition condition;
	
	public WizardStep(WizardNavigator navigator, int stepId) {
		this(navigator, stepId, 0, true, null);
	}
	
	public WizardStep(WizardNavigator navigator, int stepId, int stepType, boolean enabled) {
		this(navigator, stepId, stepType, enabled, null);
	}
	
	public WizardStep(WizardNavigator navigator, int stepId, int stepType, boolean enabled, 
			WizardCondition condition) {
		this.stepId = stepId;
		this.enabled = enabled;
		this.condition = condition;
	}
	
	public final boolean isEnabled() {
		return condition != null ? condition.check() : enabled;
	}
}
