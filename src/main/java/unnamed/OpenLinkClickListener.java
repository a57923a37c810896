/*
 * Positive button of the quiz dialog from DialogFactory. It first turns the quiz off in settings
 * section 19, then reads the quiz URL from the same section, parses it and opens it with
 * DeviceInfo.openUri.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

final class OpenLinkClickListener
        implements DialogInterface.OnClickListener {
    private Activity activity;

    OpenLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsRegistry registry = SettingsRegistry.getInstance();
        // Both casts below are of this one section object, so the URL comes from the section just
        // changed.
        Object value = registry.getSection(19);
        QuizSettings quizSettings = (QuizSettings) value;
        quizSettings.setQuizEnabled(false);
        QuizSettings quiz = (QuizSettings) value;
        String url = quiz.getQuizUrl();
        Activity activity = this.activity;
        Uri uri = Uri.parse(url);
        DeviceInfo.openUri(activity, uri);
    }
}
