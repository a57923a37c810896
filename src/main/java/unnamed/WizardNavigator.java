/*
 * Keeps an ordered list of wizard steps and hands out their ids one at a time through next,
 * skipping steps that are not enabled. The first call resumes at the step id saved as value 0 of
 * settings section 10. Each id returned is written back there, and -1 signals that no step is
 * left.
 */
package unnamed;

import java.util.Vector;

public final class WizardNavigator {
	/**
	 * -2 means next has not run yet; -1 means every remaining step was disabled.
	 */
	private int currentIndex = -2;
	private final Vector steps;
	
	public WizardNavigator() {
		steps = new Vector(9);
	}
	
	public final void setStep(int stepId) {
		steps.add(new WizardStep(this, stepId));
	}
	
	public final void setOptionalStep(int stepId, int stepType, boolean enabled) {
		steps.add(new WizardStep(this, stepId, 0, enabled));
	}
	
	/**
	 * A conditional step's enabled state comes only from its condition, which is asked each time
	 * the navigator checks the step.
	 */
	public final void setConditionalStep(int stepId, int stepType, boolean enabled, WizardCondition condition) {
		steps.add(new WizardStep(this, stepId, 0, false, condition));
	}
	
	/**
	 * If the saved id matches no step, currentIndex stays -2 and advance does nothing.
	 */
	private void seekToCurrentStep() {
		WizardSettings settings = (WizardSettings) SettingsRegistry.getInstance().getSection(10);
		int id = (Integer) settings.getValue(0);
		int stepsNumber = steps.size();
		for (int i = 0; i < stepsNumber; i++) {
			if (((WizardStep) steps.get(i)).stepId == id) {
				currentIndex = i;
				break;
			}
		}
		advance(true);
	}
	
	/**
	 * Walks forward from currentIndex to the first enabled step, or sets -1 when none is left; an
	 * index already at the end is left unchanged.
	 */
	private void advance(boolean enabled) {
		int stepsNumber = steps.size();
		if (currentIndex >= 0 && currentIndex < stepsNumber) {
			WizardStep step = (WizardStep) steps.get(currentIndex);
			int i = currentIndex;
			if (step != null) {
				while (!step.isEnabled()) {
					i++;
					if (i >= stepsNumber || i < 0) {
						currentIndex = -1;
						return;
					}
					step = (WizardStep) steps.get(i);
				}
				currentIndex = i;
			}
		}
	}
	
	/**
	 * With steps A (enabled), B (disabled) and C, and A saved, calls return A, then C (B is
	 * skipped), then -1, because the index reaches the list size; later calls keep returning -1.
	 */
	public final int next() {
		if (currentIndex == -2) {
			seekToCurrentStep();
		} else if (currentIndex >= 0 && currentIndex < steps.size()) {
			currentIndex++;
			advance(true);
		}
		int stepId;
		// A saved step that isn't in the list (a single-step wizard has none) leaves -2: finished.
		if (currentIndex < 0 || currentIndex == steps.size()) {
			stepId = -1;
		} else {
			stepId = ((WizardStep) steps.get(currentIndex)).stepId;
			WizardSettings settings = (WizardSettings) SettingsRegistry.getInstance().getSection(10);
			settings.setValue(0, stepId);
			settings.save();
		}
		return stepId;
	}
}
