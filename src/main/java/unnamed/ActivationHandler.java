/*
 * Turns activation and subscription results, posted as Messages, into UI feedback on the view:
 * progress state changes, error dialogs, tracking calls and follow-up activities. The outer switch
 * picks the kind of result from msg.what. For what 1 and 5, an inner switch picks the outcome from
 * the int stored under "error_key" in the message data, which is -1 when absent. Follow-up screens
 * are started for a result with request code 3 to re-enter a code, 4 for a missing connection and
 * 10 for subscription terms, so the parent activity's result handling must use the same codes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.EnterCodeActivity;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.activation.gui.SubscriptionTermsActivity;
import com.evvania.kmsshared.DefaultActionHandler;

public final class ActivationHandler extends Handler {
    private ActivationView view;

    public ActivationHandler(ActivationView view) {
        this.view = view;
    }

    /**
     * Shows a dialog by id through the view unless its activity is finishing. Any exception while
     * showing is caught and logged, so a failed dialog never escapes from handleMessage.
     */
    private void showErrorDialog(int dialogId) {
        try {
            if (!view.getActivity().isFinishing()) {
                view.showDialog(dialogId);
            }
        } catch (Exception e) {
            Log.e("KMS", "Can't show dialog");
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        String errorMessage;
        switch(msg.what) {
            case 0:
                view.setProgressState(0);
                showErrorDialog(0);

                break;
            case 1:
                // Activation results stop the progress display (state 0) before any outcome is
                // handled, including success.
                view.setProgressState(0);

                // These flags let the fall-through cases below tell which code they entered from.
                boolean codeRemainedUnchanged=true;
                boolean imeiAllowed = true;
                switch(msg.getData().getInt("error_key", -1)) {
                    // Code 2 is the success path: the view is told it is finished and the
                    // activation is tracked.
                    case 2:
                        view.onFinished();
                        DefaultActionHandler.trackLicenseActivated();
                        break;
                    case 5:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_INSTALL_FAILED");
                        showErrorDialog(1);
                        break;
                    case 3:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_NO_CONECTION");
                        {
                            // Opens the connection-required screen, marked as a failed code with
                            // both code extras null; its result returns under request code 4.
                            Activity parent = view.getActivity();
                            if (parent != null) {
                                Intent intent = new Intent(parent, InternetConnectionRequiredActivity.class);
                                intent.putExtra("codeFailed", true);
                                intent.putExtra("activationCode", (String) null);
                                intent.putExtra("currentActivationCode", (String) null);
                                parent.startActivityForResult(intent, 4);
                            }
                        }
                        break;
                    case 602:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_SSL_EXCEPTION");
                        showErrorDialog(8);
                        break;
                    case 57005:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_EXPIRED_KEY");
                        showErrorDialog(5);
                        break;
                    case 7:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_INVALID_USER_DATA");
                        errorMessage = msg.getData().getString("error_message");
                        view.showError(errorMessage);
                        break;
                    // Code 634 clears imeiAllowed and falls through into 627, so both codes show
                    // dialog 2 but are tracked under different error names.
                    case 634:
                        imeiAllowed=false;
                    case 627:
                        if (imeiAllowed) {
                            DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_IMEI_WRONG");
                        } else {
                            DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_IMEI_EXCEEDED");
                        }
                        showErrorDialog(2);
                        break;
                    // Code 622 tracks INVALID_CODE and falls into 624. Clearing
                    // codeRemainedUnchanged keeps it from also tracking INVALID_CODE_2, so each
                    // code is tracked exactly once before the code entry screen reopens.
                    case 622:
                        codeRemainedUnchanged=false;
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_INVALID_CODE");
                    case 624:
                        if (codeRemainedUnchanged) {
                            DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_INVALID_CODE_2");
                        }
                        {
                            Activity parent = view.getActivity();
                            if (parent != null) {
                                // Reopens code entry flagged as failed, with no prefilled codes,
                                // under request code 3.
                                Intent intent = new Intent(parent, EnterCodeActivity.class);
                                intent.putExtra("codeFailed", true);
                                intent.putExtra("activationCode", (String) null);
                                intent.putExtra("currentActivationCode", (String) null);
                                parent.startActivityForResult(intent, 3);
                            }
                        }
                        break;
                    case 629:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_TIME_WRONG");
                        showErrorDialog(3);
                        break;
                    case 636:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_WRONG_APPID");
                        showErrorDialog(6);
                        break;
                    case 601:
                        DefaultActionHandler.trackApplicationError("ACTIVATION_ERROR_CODE_BLOCKED");
                        showErrorDialog(7);
                        break;
                    // Any unlisted code tracks the server's error message itself as the error
                    // name. The message is shown in a plain alert only when it is present, so a
                    // null message shows nothing.
                    default:
                        errorMessage=msg.getData().getString("error_message");
                        DefaultActionHandler.trackApplicationError(errorMessage);
                        {
                            Activity parent = view.getActivity();
                            if (parent != null && errorMessage != null) {
                                new AlertDialogBuilder(parent).setMessage(errorMessage).show();
                            }
                        }
                        break;
                }

                break;
            // what 3 shows dialog 4 without changing the progress state.
            case 3:
                showErrorDialog(4);
                break;
            case 5:
                // Subscription results set progress state 4 whatever the outcome; codes not listed
                // below change nothing else.
                view.setProgressState(4);

                // A missing "error_key" yields -1, which takes the same no-connection path as an
                // explicit -1.
                int errCode = msg.getData().getInt("error_key", -1);
                switch (errCode) {
                    default:
                        break;
                    case -1:
                        DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_NO_CONNECTION");
                        Intent intent1 = new Intent(view.getActivity(), InternetConnectionRequiredActivity.class);
                        intent1.putExtra("codeFailed", true);
                        intent1.putExtra("activationCode", (String) null);
                        intent1.putExtra("currentActivationCode", (String) null);
                        view.getActivity().startActivityForResult(intent1, 4);
                        break;
                    // Code 1 tracks its own name and then falls through. Codes 3 and 4 add theirs,
                    // so all three end on the same temporary-unavailable message.
                    case 1:
                        DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_INVALID_REQUEST");
                    case 3:
                    case 4:
                        if (errCode == 3) {
                            DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_SERVICE_ERROR");
                        } else if (errCode == 4) {
                            DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_UNKNOWN");
                        }
                        errorMessage = view.getActivity().getString(R.string.str_subscr_error_service_temporary_unavailable_dialog);
                        if (errorMessage != null) {
                            new AlertDialogBuilder(view.getActivity()).setMessage(errorMessage).show();
                        }
                        break;
                    // Code 2 shows the permanently-unavailable message instead of the temporary
                    // one.
                    case 2:
                        DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_NO_RECORDS");
                        errorMessage = view.getActivity().getString(R.string.str_subscr_error_service_permanently_unavailable_dialog);
                        if (errorMessage != null) {
                            new AlertDialogBuilder(view.getActivity()).setMessage(errorMessage).show();
                        }
                        break;
                    case 5:
                        DefaultActionHandler.trackApplicationError("SUBSCRIPTION_ERROR_NO_SIM");
                        errorMessage = view.getActivity().getString(R.string.str_subscr_error_no_sim);
                        if (errorMessage != null) {
                            new AlertDialogBuilder(view.getActivity()).setMessage(errorMessage).show();
                        }
                        break;
                }

                break;
            case 6:
                view.setProgressState(4);
                // Takes the subscription terms text from settings section 6 and passes it to the
                // terms screen as "termsText"; the result returns under request code 10.
                GeneralSettings generalSettings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
                Intent intent = new Intent(view.getActivity(), SubscriptionTermsActivity.class);
                intent.putExtra("termsText", generalSettings.getSubscrTerms());
                view.getActivity().startActivityForResult(intent, 10);
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
