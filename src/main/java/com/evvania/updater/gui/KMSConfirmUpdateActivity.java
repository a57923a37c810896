/*
 * Shows a new-version dialog that can switch to a download-progress view and then hands a
 * downloaded package to the system installer. onCreate reads the version from
 * KMSApplication.sEventDispatcher, trims it to three parts, reads the installed version and wires
 * the three buttons to listener objects built with this activity. progressState selects which
 * layouts updateViewState shows, and the static accessors expose private fields and methods to
 * other classes. As a ProgressListener it posts updates to the UI thread until cancelRequested is
 * set; onStop detaches the dispatcher listener and finishes.
 */
package com.evvania.updater.gui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;

import unnamed.AcceptUpdateListener;
import unnamed.AlertDialogBuilder;
import unnamed.CancelUpdateListener;
import unnamed.CompletionRunnable;
import unnamed.DeviceFeatures;
import unnamed.DismissListener;
import unnamed.InstallUpdateListener;
import unnamed.ProgressListener;
import unnamed.ProgressRunnable;
import unnamed.RetryUpdateListener;

public class KMSConfirmUpdateActivity extends KMSBaseActivity
    implements ProgressListener
{
    /**
     * Dialog id of the cancel-update confirmation built in onCreateDialog.
     */
    private static final int DLG_CANCEL_UPDATE = 1;
    /**
     * Confirm shows the message and confirm buttons; progress shows the progress view and its own
     * buttons.
     */
    private static final int STATE_CONFIRM_NEW_VERSION = 1;
    private static final int STATE_PROGRESS = 2;

    private boolean cancelRequested;
    private String newVersion;
    private boolean fromGui;
    private int progressState = STATE_CONFIRM_NEW_VERSION;

    public static int setProgressState(KMSConfirmUpdateActivity activity, int state)
    {
        activity.progressState = STATE_PROGRESS;
        return STATE_PROGRESS;
    }

    public static String getNewVersion(KMSConfirmUpdateActivity activity)
    {
        return activity.newVersion;
    }

    public static boolean setCancelRequested(KMSConfirmUpdateActivity activity, boolean requested)
    {
        activity.cancelRequested = true;
        return true;
    }

    /**
     * Wrappers that let code outside the class redraw the layouts or start installation.
     */
    public static void refreshViewState(KMSConfirmUpdateActivity activity)
    {
        activity.updateViewState();
    }

    public static boolean isFromGui(KMSConfirmUpdateActivity activity)
    {
        return activity.fromGui;
    }

    public static boolean isCancelRequested(KMSConfirmUpdateActivity activity)
    {
        return activity.cancelRequested;
    }

    public static void startInstall(KMSConfirmUpdateActivity activity)
    {
        activity.installUpdate();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clears the listener registered with the dispatcher before the activity finishes on being
        // hidden.
        KMSApplication.sEventDispatcher.setListener(null, false);

        if( !isFinishing() )
        {
            finish();
        }
    }

    @Override
    public final boolean isReady()
    {
        return false;
    }
    
    /**
     * Keeps at most three dot-separated parts: null becomes an empty string, while empty strings
     * and versions with fewer than three dots come back unchanged.
     */
    private static String truncateVersion(String versionStr)
    {
        if (versionStr == null)
        {
            versionStr = "";
        }
        else if (versionStr.length() != 0)
        {
            int dotCount = 0;
            int pos = 0;
            // Each pass searches from one past the previous dot, the first from index 1; the loop
            // stops at the third dot or when none remains. For "1.2" the first pass finds index 1,
            // the second finds none, so dotCount is 2 and nothing is cut.
            do
            {
                ++dotCount;
                ++pos;
                pos = versionStr.indexOf('.', pos);
            } while (pos != -1 && dotCount < 3);

            // Only a third dot is cut at: "2.0.1.15" gives "2.0.1", and "2.0.1" stays.
            if (dotCount == 3 && pos != -1)
            {
                versionStr = versionStr.substring(0, pos);
            }
        }
        return versionStr;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
        case DLG_CANCEL_UPDATE:
            {
                dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.str_new_version_available_cancel_update_dialog_title)
                    .setMessage(String.format(getString(R.string.str_new_version_available_cancel_update_dialog_info), newVersion))
                    .setPositiveButton(R.string.str_new_version_available_cancel_update_dialog_yes, new AcceptUpdateListener(this))
                    .setNegativeButton(R.string.str_new_version_available_cancel_update_dialog_no, new CancelUpdateListener(this))
                    .create();
            }
            break;

        default:
            {
                dialog = super.onCreateDialog(id);
            }
            break;
        }

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        int dialogLayout;

        // setTheme comes before super.onCreate and initLayout so the KTSDialog theme applies to
        // the inflated layout; restricted mode keeps the default theme.
        if( DeviceFeatures.isRestricted() )
        {
            dialogLayout = R.layout.confirm_update_kms;
        }
        else
        {
            dialogLayout = R.layout.confirm_update_kts;
            setTheme( R.style.KTSDialog );
        }
        
        super.onCreate( savedInstanceState );
        
        initLayout(dialogLayout, 0);

        // Same width-to-content adjustment as the window gets elsewhere, applied after the layout
        // is set.
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes( (android.view.WindowManager.LayoutParams)layoutParams );
        
        TextView messageView = (TextView) findViewById(R.id.message);
        
        String messageFmt = getString(R.string.str_new_version_available_info);

        // The dispatcher's version is trimmed once here and used both in this message and in the
        // cancel dialog.
        newVersion = KMSApplication.sEventDispatcher.getVersion();
        newVersion = truncateVersion(newVersion);

        // Read once; other classes get it through isFromGui.
        fromGui = getIntent().getBooleanExtra("com_evvania_confupdateactivity_fromgui", false);

        String currentVersion = "unknown";
        
        // The state is reset to confirm on every create, so a recreated activity starts at the
        // confirm view.
        progressState = STATE_CONFIRM_NEW_VERSION;
        cancelRequested = false;
        updateViewState();
        
        try
        {
            // If the lookup throws, currentVersion stays "unknown" and the dialog still appears.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        }
        catch (Exception e)
        {            
        }

        if (newVersion == null)
        {
            newVersion = "unknown";
        }
        
        // The format takes the installed version first, then the new one.
        messageView.setText( String.format( messageFmt, currentVersion, newVersion ) );
        
        ((Button) findViewById(R.id.Button01)).setOnClickListener(new RetryUpdateListener(this));
        ((Button) findViewById(R.id.Button02)).setOnClickListener(new InstallUpdateListener(this));
        ((Button) findViewById(R.id.ButtonCancel)).setOnClickListener(new DismissListener(this));        
    }

    private void updateViewState()
    {
        TextView messageView = (TextView) findViewById(R.id.message);
        TextView titleView = (TextView) findViewById(R.id.title);
        View progressView = findViewById(R.id.lt);
        View confirmBtnLayout = findViewById(R.id.confirmBtnLayout);
        View progressBtnLayout = findViewById(R.id.progressBtnLayout);

        // Any other progressState value leaves visibility unchanged.
        if( progressState == STATE_PROGRESS )
        {
            messageView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            confirmBtnLayout.setVisibility(View.GONE);
            progressBtnLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.str_new_version_available_load_update_title);
        }
        else if( progressState == STATE_CONFIRM_NEW_VERSION )
        {
            messageView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            confirmBtnLayout.setVisibility(View.VISIBLE);
            progressBtnLayout.setVisibility(View.GONE);
            titleView.setText(R.string.str_new_version_available_title);
        }
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        if( hasFocus )
        {
            // The dispatcher is resumed each time the window regains focus.
            KMSApplication.sEventDispatcher.resume();
        }
        super.onWindowFocusChanged( hasFocus );
    }

    @Override
    protected final int getHelpId()
    {
        return 0;
    }

    @Override
    public final boolean onProgressChanged(int percent)
    {
        // Once cancelRequested is set, no more progress is posted and true is returned on every
        // call.
        if (!cancelRequested)
        {
            runOnUiThread(new ProgressRunnable(this, percent));
        }

        return cancelRequested;
    }

    @Override
    public final void onFinished(boolean success)
    {
        // Completion is always posted, even after a cancel request, so the runnable gets the
        // success flag on the UI thread.
        runOnUiThread(new CompletionRunnable(this, success));
    }

    private void installUpdate()
    {
        Intent intentInstall = new Intent( Intent.ACTION_VIEW );

        // ACTION_VIEW with the package-archive MIME type and a file URI for the dispatcher's
        // update path hands the file to the system installer; the activity finishes right after
        // starting it.
        intentInstall.setDataAndType( Uri.fromFile( new File( KMSApplication.sEventDispatcher.getUpdatePath() ) ), "application/vnd.android.package-archive" );

        startActivity(intentInstall);
        
        finish();
    }
}
