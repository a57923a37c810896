/*
 * Shows the progress and result of an antivirus bases update. onCreate picks the layout, binds the
 * views and registers updateHandler with the application, finishing at once if registration fails.
 * Static accessors expose the server text, result text, progress bar, downloading flag and
 * showCompletion to other classes. showCompletion switches to the result layout with the bases
 * date, size and record count. The action button cancels a running download, detaches the handler
 * and closes; onDestroy also detaches it.
 */
package com.evvania.updater.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.norsavia.antivirus.BasesStorage;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AvBases;
import unnamed.DeviceFeatures;
import unnamed.UpdateHandler;

public class UpdateActivity extends KMSBaseActivity implements View.OnClickListener
{
    private Button actionButton;
    private View downloadingLayout;
    private View completeLayout;
    private TextView titleText;
    private TextView serverText;
    private TextView resultText;
    private TextView basesDateText;
    private TextView basesSizeText;
    private TextView basesRecordsText;
    private ProgressBar progressBar;
    private View basesInfoLayout;
    /**
     * Starts true; it decides the title text and whether the action button cancels the update.
     */
    private boolean downloading = true;
    /**
     * Created with the activity instance and attached to the application in onCreate.
     */
    private Handler updateHandler = new UpdateHandler(this);
    /**
     * Tracks whether updateHandler is attached, so detachUpdateHandler is called at most once
     * across onClick and onDestroy.
     */
    private boolean listenerRegistered = false;

    public static TextView getServerText( UpdateActivity activity )
    {
        return activity.serverText;
    }

    public static boolean setDownloading( UpdateActivity activity, boolean value )
    {
        activity.downloading = false;
        return false;
    }

    public static TextView getResultText( UpdateActivity activity )
    {
        return activity.resultText;
    }

    public static void completeUpdate( UpdateActivity activity, boolean is_success )
    {
        activity.showCompletion( is_success );
    }

    public static ProgressBar getProgressBar( UpdateActivity activity )
    {
        return activity.progressBar;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        int layout;

        if( DeviceFeatures.isRestricted() )
        {
            layout = R.layout.update_kms;
        }
        else
        {
            layout = R.layout.update_kts;
            // The KTSDialog theme is set before super.onCreate so it applies to the layout from
            // initLayout; restricted mode keeps its theme and instead stretches the window to full
            // width below.
            setTheme( R.style.KTSDialog );
        }
        
        super.onCreate( savedInstanceState );
        
        initLayout(layout, 0);
        actionButton = (Button)findViewById( R.id.Button01 );
        actionButton.setOnClickListener( this );
        downloadingLayout = findViewById( R.id.layout_downloading );
        completeLayout = findViewById( R.id.layout_complete );
        titleText = (TextView)findViewById( R.id.title1 );
        serverText = (TextView)findViewById( R.id.update_server );
        basesInfoLayout = findViewById( R.id.bases_info );
        basesDateText = (TextView)findViewById( R.id.bases_date );
        basesSizeText = (TextView)findViewById( R.id.bases_size );
        basesRecordsText = (TextView)findViewById( R.id.bases_records );
        progressBar = (ProgressBar)findViewById( R.id.updater_progress );
        resultText = (TextView)findViewById( R.id.updater_result );

        if( DeviceFeatures.isRestricted() )
        {
            ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            getWindow().setAttributes( (android.view.WindowManager.LayoutParams)layoutParams );
        }
        
        updateTitle();
        if( !listenerRegistered )
        {
            // attachUpdateHandler's result is stored; false means the handler is not attached and
            // the activity finishes without showing progress.
            listenerRegistered = (( KMSApplication ) getApplication() ).attachUpdateHandler( updateHandler );
        }
        
        if( !listenerRegistered )
        {
            finish();
        }

        // Runs even after finish was just called, since finish does not return from onCreate.
        DefaultActionHandler.trackAntivirusUpdate();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // For request 1, any result other than cancel starts the update and attaches the handler
        // again; a cancel shows the failed completion view.
        if( requestCode == 1 )
        {
            if( resultCode != Activity.RESULT_CANCELED )
            {
                KMSApplication application = ( KMSApplication ) getApplication();
                application.startUpdate(true, null, false);
                application.attachUpdateHandler( updateHandler );
            }
            else
            {
                showCompletion(false);
            }
        }
    }

    /**
     * Used for both outcomes: the icon, layouts and button text are the same, and only success
     * fills in the bases details.
     */
    private void showCompletion( boolean is_success )
    {
        (( ImageView ) findViewById( R.id.ImageView01 ) ).setImageResource( R.drawable.ico_update_complete_30 );

        completeLayout.setVisibility( View.VISIBLE );
        downloadingLayout.setVisibility( View.INVISIBLE );
        progressBar.setVisibility( View.INVISIBLE );
        // The title depends on downloading, so it reads complete only if that flag was cleared
        // before this call.
        updateTitle();

        if( is_success )
        {
            updateBasesInfo();
        }
        else
        {
            basesInfoLayout.setVisibility( View.INVISIBLE );
        }

        actionButton.setText( R.string.str_updater_progress_close_btn );
    }

    private void updateTitle()
    {
        titleText.setText( downloading ? R.string.str_updater_progress_downloading_title : R.string.str_updater_progress_complete_title );
    }

    private void updateBasesInfo()
    {
        // Unloaded bases show the no-bases text in all three fields.
        AvBases bases = BasesStorage.getInstance().getInfo();
        if( bases.isLoaded() )
        {
            // The date field shows date, time and year together, and the size is formatted as a
            // readable byte count.
            basesDateText.setText( DateUtils.formatDateTime( this, bases.getDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_YEAR ) );
            basesSizeText.setText( Formatter.formatFileSize( getApplicationContext(), bases.getSize() ) );
            basesRecordsText.setText( String.valueOf( bases.getRecordCount() ) );
        }
        else
        {
            basesDateText.setText( R.string.str_no_bases );
            basesSizeText.setText( R.string.str_no_bases );
            basesRecordsText.setText( R.string.str_no_bases );
        }
    }

    @Override
    protected void onDestroy()
    {
        // Detaches only if still attached, since onClick may already have done so.
        if( listenerRegistered )
        {
            (( KMSApplication ) getApplication() ).detachUpdateHandler( updateHandler );
            listenerRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onClick( View view )
    {
        if( view == actionButton )
        {
            // A running download is cancelled before the handler is detached and the screen
            // closed; once it has finished the same button only closes.
            if( downloading )
            {
                (( KMSApplication ) getApplication() ).cancelUpdate();
            }
            
            if( listenerRegistered )
            {
                (( KMSApplication ) getApplication() ).detachUpdateHandler( updateHandler );
                listenerRegistered = false;
            }

            finish();
        }
    }

    @Override
    protected final int getHelpId()
    {
        return 0;
    }
}
