/*
 * Dismiss button of the quiz dialog: it only switches the quiz off in settings section 19, the
 * same section OpenLinkClickListener changes before opening the link.
 */
package unnamed;

import android.content.DialogInterface;

final class SettingDisableClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SettingsRegistry registry = SettingsRegistry.getInstance();
        Object section = registry.getSection(19);
        QuizSettings quizSettings = (QuizSettings)section;
        quizSettings.setQuizEnabled(false);
    }
}
