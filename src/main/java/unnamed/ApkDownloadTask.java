/*
 * Downloads an APK on a background thread into the Download folder of external storage and, when
 * saving succeeds, posts a notification whose tap opens the file as an Android package archive.
 * onPreExecute takes the application context from the activity, and doInBackground hands the URL
 * and name to downloadApk. downloadApk stores the path and a success flag in fields, and
 * onPostExecute reads those fields on the UI thread. The notification step therefore relies on the
 * background step having run first.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.evvania.endpoint.appfiltering.gui.MandatoryAppsActivity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloadTask extends AsyncTask
{
    private Context context;
    private String apkName;
    private String apkPath;
    private boolean downloadSucceeded;
    private MandatoryAppsActivity activity;
    private int notificationId;
    
    public ApkDownloadTask(final MandatoryAppsActivity activity) {
        // The notification id comes from a static of the activity, so each notify call with it
        // replaces an earlier notification posted under the same id.
        this.notificationId = MandatoryAppsActivity.getMenuResId();
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(final Object[] params) {
        // The caller must pass the URL first and the file name second, both as strings.
        return this.downloadApk((String) params[0], (String) params[1]);
    }
    
    @Override
    protected final void onPostExecute(final Object result) {
        // The result is ignored; success is read from the downloadSucceeded field set during the
        // background step.
        this.showDownloadNotification();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.context = this.activity.getApplicationContext();
    }
    
    // params[0] is the download URL, params[1] the file name without extension
    private Void downloadApk(final String... params) {
        URL url = null;
        try {
            // A malformed URL leaves url null; the exception is only printed, and the method goes
            // on.
            url = new URL(params[0]);
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        this.apkName = params[1];
        final StringBuilder sb = new StringBuilder();
        final File file = new File(Environment.getExternalStorageDirectory() + "/Download");
        // The folder is created when nothing exists at that path or when the path is not a
        // directory; the result of mkdir is not checked.
        if (!file.exists() || (file.exists() && !file.isDirectory())) {
            file.mkdir();
        }
        sb.append(Environment.getExternalStorageDirectory()).append("/Download/").append(this.apkName).append(".apk");
        this.apkPath = sb.toString();
        // A name with path segments can resolve outside the Download folder. For example, a name
        // of ../x gives Download/../x.apk, whose canonical path lies in the parent folder, so the
        // check fails and downloadSucceeded stays false.
        if (!isInsideFolder(file, new File(this.apkPath))) {
            this.downloadSucceeded = false;
            return null;
        }
        final boolean saveStreamToFile = FileDownloader.saveStreamToFile(FileDownloader.openStream(url), this.apkPath, null);
        this.downloadSucceeded = saveStreamToFile;
        return null;
    }
    
    private static boolean isInsideFolder(final File folder, final File child) {
        try {
            // Appending the separator stops a sibling such as Download2/a.apk from passing the
            // prefix test as if it were inside Download.
            final String base = folder.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(base);
        }
        catch (IOException ex) {
            // If either canonical path cannot be resolved, the child counts as outside the folder.
            return false;
        }
    }
    
    private void showDownloadNotification() {
        if (this.downloadSucceeded) {
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(this.apkPath)), "application/vnd.android.package-archive");
            // The message is the APK name followed directly by the string resource, with nothing
            // added between them.
            final String message = this.apkName + this.context.getString(com.dorrarex.kts.R.string.str_downloading_finished);
            final Notification notification = new Notification(com.dorrarex.kts.R.drawable.ico_k_25, message, System.currentTimeMillis());
            final String title = this.context.getString(com.dorrarex.kts.R.string.app_name);
            final PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
            notification.setLatestEventInfo(this.context, title, message, pendingIntent);
            // 0x10 is Notification.FLAG_AUTO_CANCEL
            notification.flags |= 0x10;
            this.activity.notificationManager.notify(this.notificationId, notification);
        }
    }
}
