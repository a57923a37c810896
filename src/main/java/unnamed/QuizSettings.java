/*
 * Holds a quiz on/off flag and its URL, loaded on construction. Both setters call save right after
 * setValue, so each change is persisted at once.
 */
package unnamed;

public final class QuizSettings extends SettingsSection {
	private static final SettingEntry[] settings = new SettingEntry[] {
		new SettingEntry("quizEnabled", false),
		new SettingEntry("quizUrl", "")
	};

	public QuizSettings() {
		super(settings);
		load();
	}

	public final boolean isQuizEnabled()
	{
		return (Boolean) getValue(0);
	}

	public final void setQuizEnabled(boolean quizEnabled)
	{
		setValue(0, Boolean.valueOf(quizEnabled));
		save();
	}

	public final String getQuizUrl() {
		return (String) getValue(1);
	}

	public final void setQuizUrl(String quizUrl)
	{
		setValue(1, quizUrl);
		save();
	}

}
