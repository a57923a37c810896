/*
 * Wraps a single HttpPostTask. post returns false while that task is busy or when an argument is
 * null, and setCertificatePassword passes the bundled certificate resource and the password to it.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.kts.R;

public final class SecureRequestSender {

    public SecureRequestSender(ResultCallback2 callback, Context context) {
        worker = new HttpPostTask(this, callback, context);
    }

    public final void setCertificatePassword(int certResource, String password) {
        worker.setCertificate(R.raw.httpsca, password);
    }

    public final boolean post(String updates, String request) {
        return worker.postIfIdle(updates, request);
    }


    private HttpPostTask worker;

}
