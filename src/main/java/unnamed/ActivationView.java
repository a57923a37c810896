/*
 * Callbacks that the activation handler uses to drive the screen it reports to.
 */
package unnamed;

import android.app.Activity;

public interface ActivationView {
    void showError(String message);
    void showDialog(int dialogId);
    void setProgressState(int state);
    void onFinished();

    Activity getActivity();
}
