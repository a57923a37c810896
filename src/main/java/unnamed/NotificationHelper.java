/*
 * Keeps one ongoing status notification, id 1, in step with the license state and virus scan
 * progress. showNotification builds and posts it, then registers the shared instance for scan
 * events; hideNotification cancels it and unregisters. License changes arrive through
 * onStateChanged, which records a reason code and repaints, and scan events repaint the progress
 * view. All state is static and shared: s_state picks what updateContent draws, s_visible gates
 * postNotification and refreshNotification, and one Notification object gets a new RemoteViews on
 * each repaint. A separate notification with its own id reports missing mandatory apps.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antivirus.gui.AvScanFilesActivity;
import com.evvania.endpoint.appfiltering.gui.MandatoryAppsActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared instance serves both listener interfaces; m_started is its only instance field, and
 * everything else lives in static fields.
 */
public class NotificationHelper implements ScanProgressListener, LicenseStateListener
{
    /**
     * Status is not defined
     */
    private static final int STATUS_UNDEFINED = -1;
    /**
     * License status is valid
     */
    private static final int STATUS_OK = 0;
    /**
     * Application is not activated
     */
    private static final int STATUS_NOT_ACTIVATED = 2;
    /**
     * Set by onScanFinished; updateContent then draws the progress view, and a tap opens the code
     * screen followed by the file scan screen.
     */
    private static final int STATUS_SCAN_FINISHED = 3;
    /**
     * Id of the notice of missing mandatory apps
     */
    private static final int MANDATORY_APPS_NOTIFICATION_ID = 5;
    /**
     * Shared instance used as listener.
     */
    private static NotificationHelper s_notificationHelper = new NotificationHelper();
    /**
     * Flag specifies whether notification has been shown at least once.
     */
    private static boolean s_notificationShown = false;
    /**
     * Notification status code. One of the STATUS_* statuses
     */
    private static int s_state = STATUS_UNDEFINED;
    /**
     * Notification instance
     */
    private static Notification s_notification;
    /**
     * Scanning progress total
     */
    private static AtomicInteger s_progressTotal = new AtomicInteger(0);
    /**
     * Current scanning progress
     */
    private static AtomicInteger s_progress = new AtomicInteger(0);
    /**
     * Specifies whether notification is actually shown or not
     */
    private static boolean s_visible = false;
    /**
     * Flag specifies that bases are outdated.
     */
    private static boolean s_basesExpired = false;
    /**
     * License state: 0 when the license is active, otherwise 1-5 for the reason it is not
     */
    private static AtomicInteger s_isLicenseExpired = new AtomicInteger(1);
    /**
     * Specifies whether the current license has type = SUBSCRIPTION
     */
    private static AtomicBoolean s_isSubscription = new AtomicBoolean();
    /**
     * Specifies whether scan has been started
     */
    private boolean m_started = false;
    /**
     * Replaced by every setContent call and attached to s_notification; callers that change it
     * further must do so after setContent.
     */
    private static RemoteViews s_notificationView;
    /**
     * Default text color of a system notification, probed by initTextColor; 0 means not found yet,
     * and setContent then keeps the layout's own colors.
     */
    private static int s_K_COLOR = 0;

    /**
     * Sets notification status code
     *
     * @param state New status code
     */
    private static synchronized void setState(int state)
    {
        s_state = state;
    }
    
    public static synchronized boolean isBasesExpired()
    {
        return s_basesExpired;
    }
    
    /**
     * Tries to found in view hierarchy TextView with title equals to "smpTxt"
     * and finds in it the color of text displayed there.
     *
     * @param viewGroup starting point of search
     * @return true if control has been found
     */
    private static boolean findSmpTextColor(ViewGroup viewGroup)
    {
        int childCount = viewGroup.getChildCount();
        
        Context context = KMSApplication.sAppContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        
        // Searches depth first: a TextView that does not match is skipped, and a nested group is
        // searched completely before the next sibling.
        for (int i = 0; i < childCount; i++)
        {
            if (viewGroup.getChildAt(i) instanceof TextView)
            {
                TextView textView = (TextView) viewGroup.getChildAt(i);
                // The probe notification in initTextColor uses this marker as both title and text,
                // so any match is one of that notification's own text views.
                if ("smpTxt".equals(textView.getText().toString()))
                {
                    // getDefaultColor takes the color for the view's default state and ignores
                    // pressed or other states.
                    s_K_COLOR = textView.getTextColors().getDefaultColor();
                    return true;
                }
            }
            else
            {
                if (viewGroup.getChildAt(i) instanceof ViewGroup)
                {
                    if (findSmpTextColor(((ViewGroup) viewGroup.getChildAt(i))))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Creates simple notification to be able to receive its default text color.
     *
     */
    private static void initTextColor()
    {
        // Probes only while the color is still 0; a failed or unmatched probe is retried on the
        // next showNotification.
        if (s_K_COLOR == 0)
        {
            try
            {
                Context context = KMSApplication.sAppContext;                
                // setLatestEventInfo fills contentView with the platform's standard notification
                // layout, and that layout is what gets inflated below.
                Notification notification = new Notification();
                notification.setLatestEventInfo(context, "smpTxt", "smpTxt", null);
                
                LinearLayout viewGroup = new LinearLayout(context);
                
                // Inflating views can create handlers, which need a Looper on the calling thread,
                // so one is prepared on a thread that has none.
                if ( Looper.myLooper() == null) 
                {   
                    Looper.prepare();  
                }
                View view;
                view = notification.contentView.apply(context, viewGroup);
                findSmpTextColor((ViewGroup)view);
                viewGroup.removeAllViews();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // On any failure the color stays 0, and text set later keeps the layout's color.
                s_K_COLOR = 0;
            }
        }
    }
    
    /**
     * Actually shows notification
     */
    public static void showNotification(boolean activated)
    {
        // Any nonzero reason code counts as not active. Setting the state here replaces a scan
        // finished view with the license driven view.
        boolean licenseExpired = s_isLicenseExpired.get() != 0;
        setState(licenseExpired ? STATUS_NOT_ACTIVATED : STATUS_OK);
        synchronized (NotificationHelper.class)
        {
            NotificationManager notificationManager = (NotificationManager) KMSApplication.sAppContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // After the first show, each call cancels the earlier post first, so the notification
            // is posted afresh with a new time.
            if(s_notificationShown)
                notificationManager.cancel(1);
            
            s_notificationShown = true;
            
            int tray_icon;
            // The license state picks expired versus normal, and DeviceInfo.isEnabled picks the
            // normal or the disabled variant of that icon.
            if(DeviceInfo.isEnabled())
                tray_icon = licenseExpired ? R.drawable.ico_license_expired_25 : R.drawable.ico_k_25;
            else
                tray_icon = licenseExpired ? R.drawable.ico_license_expired_25_disabled : R.drawable.ico_k_25_disabled;
            
            // The Notification object is created once and reused; the text color is probed before
            // each show until it is found.
            initTextColor();
            // Created lazily on the first show; updateContent below writes into s_notification, so
            // it must exist before that call.
            if (s_notification == null)
            {
                s_notification = new Notification(tray_icon, "", System.currentTimeMillis());
            }
            
            s_notification.icon = tray_icon;
            s_notification.tickerText = "";
            s_notification.when = System.currentTimeMillis();
            
            updateContent(licenseExpired);
            
            // Marks the notification as ongoing, so the user cannot clear it away.
            s_notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(1, s_notification);
            
            s_notification.tickerText = "";
            
            s_visible = true;

            // Scan callbacks are added only once the notification exists and s_visible is true,
            // because they repaint s_notification.
            ScanFacade.addListener(s_notificationHelper);
        }
    }
    
    /**
     * Locks the class, the monitor showNotification also takes, so a show and a hide cannot
     * interleave. Unregistering first keeps scan callbacks from reposting after the cancel.
     */
    public static synchronized void hideNotification()
    {
        ScanFacade.removeListener(s_notificationHelper);
        NotificationManager notificationManager = (NotificationManager) KMSApplication.sAppContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        s_visible = false;
    }
    
    /**
     * Repaints from the current state and reposts only while the notification is shown; a nonzero
     * reason code means the license is not active.
     */
    public static void refreshNotification()
    {
        if (s_visible)
        {
            updateContent(s_isLicenseExpired.get() != STATUS_OK);
            postNotification();
        }
    }
    
    /**
     * Marks a scan as started so that onProgressUpdate begins repainting. A total of 0 or less is
     * stored but draws nothing.
     */
    @Override
    public final void onTotalChanged(int total)
    {
        m_started = true;
        s_progressTotal.set(total);
        
        if (s_progressTotal.get() > 0)
        {
            updateProgress(s_isLicenseExpired.get() == 1, s_progress.get(), s_progressTotal.get());
            postNotification();
        }
    }
    
    @Override
    public final void onCountChanged(int count)
    {
        // Do nothing
    }
    
    /**
     * Ignored until onTotalChanged has run. Progress is drawn against the stored total, and
     * updateProgress keeps it in s_progress.
     */
    @Override
    public final void onProgressUpdate(int progress)
    {
        if (m_started)
        {
            updateProgress(s_isLicenseExpired.get() == 1, progress, s_progressTotal.get());
            postNotification();
        }
    }
    
    /**
     * Goes back to the license driven state and zeros both counters before repainting, so a drawn
     * progress view is replaced by the monitor or license view.
     */
    @Override
    public final void onReset()
    {
        s_state = s_isLicenseExpired.get() != 0 ? STATUS_NOT_ACTIVATED : STATUS_OK;
        s_progress.set(0);
        s_progressTotal.set(0);
        updateContent(s_state == STATUS_NOT_ACTIVATED);
        postNotification();
    }
    
    @Override
    public final void onStatusText(String text)
    {
        // Do nothing
    }
    
    /**
     * Clears the started flag, so progress updates are ignored until a new total arrives. The
     * counters are zeroed first, so showExpiredContent passes progress 0 and total 100, and the
     * text reads 0 percent.
     */
    @Override
    public final void onScanFinished()
    {
        s_state = STATUS_SCAN_FINISHED;
        m_started = false;
        s_progressTotal.set(0);
        s_progress.set(0);
        updateContent(s_isLicenseExpired.get() != STATUS_OK);
        postNotification();
    }
    
    /**
     * Posting again with id 1 replaces the shown notification in place rather than adding another
     * one.
     */
    private static void postNotification()
    {
        if (s_visible )
        {
            NotificationManager notificationManager = (NotificationManager) KMSApplication.sAppContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, s_notification);
        }
    }
    
    /**
     * s_state chooses the content, and the flag matters only for the scan finished view. For
     * STATUS_UNDEFINED the notification is left as it was.
     */
    private static void updateContent(boolean license_expired)
    {
        switch (s_state)
        {
        case STATUS_NOT_ACTIVATED:
            showLicenseExpiredContent();
            break;

        case STATUS_SCAN_FINISHED:
            showExpiredContent(license_expired);
            break;

        case STATUS_OK:
            showMonitorStatus();
            break;

        default:
            break;
        }
    }

    /**
     * Shows the scan progress content.
     */
    private static void showExpiredContent(boolean licenseExpired)
    {
        // A tap opens the code entry screen with entercodemode 3 and the file scan screen named as
        // the next activity.
        Intent intent = new Intent(KMSApplication.sAppContext, KMSEnterCodeActivity.class);
        ActivityHelper.addClearTaskFlags(intent);
        intent.putExtra("com.evvania.gui.codeexpiration", true);
        intent.putExtra("com.evvania.gui.next_activity", AvScanFilesActivity.class);
        intent.putExtra("com.evvania.gui.entercodemode", 3);
        // Request code 0 and the same intent as showMonitorStatus give the same pending intent, so
        // FLAG_UPDATE_CURRENT swaps its extras for these.
        PendingIntent pendingIntent = PendingIntent.getActivity(KMSApplication.sAppContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        s_notification.contentIntent = pendingIntent;
        
        // A zero total is drawn as a bar out of 100.
        updateProgress(licenseExpired, s_progress.get(), s_progressTotal.get() == 0 ? 100 : s_progressTotal.get());
    }
    
    /**
     * Shows notification with given message
     *
     * @param icoRes Notification icon resource id.
     * @param hint   Text to display in notification.
     */
    private static void setContent(int icoRes, CharSequence hint)
    {
        // A fresh RemoteViews each time, so no setting from an earlier view carries over.
        s_notificationView = new RemoteViews(KMSApplication.sAppContext.getPackageName(), R.layout.notification_layout);
        
        int title_id = DeviceFeatures.isRestricted() ? R.string.app_name : R.string.kts_app_name;
        s_notificationView.setTextViewText(R.id.NotificationHdr, KMSApplication.sAppContext.getString(title_id));
        // Applies the probed system color to the header and the text only once initTextColor has
        // found one.
        if (s_K_COLOR != 0)
        {
            s_notificationView.setTextColor(R.id.NotificationHdr, s_K_COLOR);
            s_notificationView.setTextColor(R.id.NotificationTextView01, s_K_COLOR);
        }
        // Background starts hidden; showLicenseExpiredContent shows it again after this call.
        s_notificationView.setViewVisibility(R.id.notification_background, android.view.View.INVISIBLE);
        s_notificationView.setTextViewText(R.id.NotificationTextView01, hint);
        // Progress bar starts hidden; updateProgress shows it after this call.
        s_notificationView.setViewVisibility(R.id.NotificationProgressBarFrame01, android.view.View.GONE);
        
        // From API 11 on, the layout's separate icon view is used and the older one is hidden;
        // below that, only the older icon view is set.
        if (Build.VERSION.SDK_INT >= 11)
        {
            s_notificationView.setInt(R.id.notification_main, "setBackgroundColor", 0xFF8080);
            s_notificationView.setViewVisibility(R.id.notification_icon_ics, View.VISIBLE);
            s_notificationView.setImageViewResource(R.id.notification_icon_ics, icoRes);
            s_notificationView.setViewVisibility(R.id.notification_icon, View.GONE);
        }
        else
        {
            s_notificationView.setImageViewResource(R.id.notification_icon, icoRes);
        }
        // The notification only holds the new view at this point; a post is still needed to show
        // it.
        s_notification.contentView = s_notificationView;
    }

    /**
     * Shows the reason why the license is not active
     */
    private static void showLicenseExpiredContent()
    {
        String message = null;
        Context appCtx = KMSApplication.sAppContext;
        // Reason codes 1 to 5 are the ones onStateChanged stores, and for code 1 the text also
        // depends on whether the license is a subscription.
        switch (s_isLicenseExpired.get())
        {
        case 1:
            message = (s_isSubscription.get() ) ?
                appCtx.getString(R.string.str_notication_subscription_expired_with_html) :
                appCtx.getString(R.string.str_notication_license_expired_with_html);
            break;
        case 2:
            message = appCtx.getString(R.string.str_notication_subscription_hard_cancelled_with_html);
            break;
        case 3:
            message = appCtx.getString(R.string.str_notication_subscription_soft_cancelled_with_html);
            break;
        case 4:
            message = appCtx.getString(R.string.str_notication_subscription_paused_with_html);
            break;
        case 5:
            message = appCtx.getString(R.string.str_notication_subscription_waiting_for_key_with_html);
            break;
        }
        
        setContent(R.drawable.ico_license_expired_25, Html.fromHtml(message));
        
        // Overrides the text color set by setContent with a fixed one and shows the background
        // that setContent hid.
        s_notificationView.setTextColor(R.id.NotificationTextView01, 0xFFFFFF00);
        s_notificationView.setViewVisibility(R.id.notification_background, View.VISIBLE);
        
        Intent intent = new Intent(KMSApplication.sAppContext, KMSEnterCodeActivity.class);
        ActivityHelper.addClearTaskFlags(intent);
        intent.putExtra("com.evvania.gui.codeexpiration", true);
        intent.putExtra("com.evvania.gui.entercodemode", 3);
        intent.putExtra("com.dorrarex.kts.gui.wizardstepid", 1);
        // A category unique to this moment, for example cat plus the current milliseconds, makes
        // the intent differ from earlier ones. getActivity with request code 0 then returns a new
        // pending intent instead of updating the one the other views share.
        intent.addCategory( "cat" + String.valueOf( System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(KMSApplication.sAppContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        s_notification.contentIntent = pendingIntent;

        // Overrides the icon that showNotification chose, so this view shows the expired icon even
        // when DeviceInfo.isEnabled is false.
        int smallIcon = R.drawable.ico_license_expired_25;
        s_notification.icon = smallIcon;
    }

    /**
     * Shows progress notification
     */
    private static void updateProgress(boolean licenseExpired, int progress, int total)
    {
        // While hidden, nothing is drawn and s_progress is not updated either.
        if (s_visible)
        {
            int ico;
            if(DeviceInfo.isEnabled())
                ico = licenseExpired ? R.drawable.ico_license_expired_25 : R.drawable.ico_k_25;
            else
                ico = licenseExpired ? R.drawable.ico_license_expired_25_disabled : R.drawable.ico_k_25_disabled;
            
            // The percentage is 100 when progress has reached the total or the total is 0;
            // otherwise it is an integer percent, for example 37 of 150 gives 3700 / 150 = 24.
            int pcProgress = 100;
            if ((progress < total) && (total != 0))
            {
                pcProgress = (progress * 100) / total;
            }
            setContent(ico, String.format(KMSApplication.sAppContext.getString(R.string.str_notify_scanning_progress), pcProgress));
            s_notificationView.setViewVisibility(R.id.NotificationProgressBarFrame01, android.view.View.VISIBLE);
            // The bar takes the raw counts, not the percentage, with total as the maximum and
            // indeterminate mode off.
            s_notificationView.setProgressBar(R.id.NotificationProgressBar01, total, progress, false);
            s_progress.set(progress);
        }
    }

    /**
     * There is virus monitor and virus bases status
     */
    private static void showMonitorStatus()
    {
        Context appCtx = KMSApplication.sAppContext;
        String hint = appCtx.getString(R.string.str_notify_monitor_status);

        String statusText;
        int monitorLevel = DeviceInfo.getMonitorLevel();
        // Cleared here and set again only in the expired bases branch, so isBasesExpired reflects
        // the last time this view was drawn.
        s_basesExpired = false;
        int tray_icon;
        if(DeviceInfo.isEnabled())
        {
            tray_icon = R.drawable.ico_k_25;
        }
        else
        {
            tray_icon = R.drawable.ico_k_25_disabled;
        }
        
        // Checks run in order: a monitor level of 0 wins over expired bases, and the expired bases
        // branch drops the monitor caption and uses the expired icon.
        if (monitorLevel == 0)
        {
            statusText = " <b><font color=\"#" + Integer.toHexString(0xffffff00) + "\">" + appCtx.getString(R.string.str_notify_monitor_disabled) + "</font></b>";
        }
        else if (DeviceInfo.areBasesExpired())
        {
            statusText = " <b><font color=\"#" + Integer.toHexString(0xffffff00) + "\">" + appCtx.getString(R.string.str_notify_bases_expired) + "</font></b>";
            s_basesExpired = true;
            tray_icon = R.drawable.ico_license_expired_25;
            hint = "";
        }
        else if (monitorLevel == 1)
        {
            // Level 1 shows the recommended text; any other nonzero level shows the full text.
            statusText = " <b>" + appCtx.getString(R.string.str_notify_monitor_recommended) + "</b>";
        }
        else
        {
            statusText = " <b>" + appCtx.getString(R.string.str_notify_monitor_full) + "</b>";
        }

        setContent(tray_icon, Html.fromHtml(hint + statusText));
        
        // With no next activity and no unique category, this matches showExpiredContent's pending
        // intent, and FLAG_UPDATE_CURRENT replaces its extras, dropping the next activity.
        Intent intent = new Intent(appCtx, KMSEnterCodeActivity.class);
        ActivityHelper.addClearTaskFlags(intent);
        intent.putExtra("com.evvania.gui.entercodemode", 3);
        intent.putExtra("com.evvania.gui.codeexpiration", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(appCtx,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        s_notification.contentIntent = pendingIntent;
        // The icon chosen here also replaces the one that showNotification set.
        s_notification.icon = tray_icon;
    }

    /**
     * Tells that apps the administrator requires are not installed; a tap opens their list behind
     * the code screen.
     */
    public static void showMandatoryAppsNotification()
    {
        Context appCtx = KMSApplication.sAppContext;
        Intent intent = new Intent(appCtx, KMSEnterCodeActivity.class);
        ActivityHelper.addClearTaskFlags(intent);
        intent.putExtra("com.evvania.gui.codeexpiration", true);
        intent.putExtra("com.evvania.gui.next_activity", MandatoryAppsActivity.class);
        intent.putExtra("com.evvania.gui.entercodemode", 3);
        // Its own request code, so the status notification's pending intent keeps its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(appCtx,
                MANDATORY_APPS_NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        DeviceInfo.postNotification(appCtx, MANDATORY_APPS_NOTIFICATION_ID, R.drawable.ico_k_25,
                appCtx.getString(R.string.str_notify_mandatory_apps), pendingIntent);
    }

    /**
     * Registers the same shared instance that showNotification gives to ScanFacade, so license and
     * scan events update one set of static state.
     */
    public static void registerWith(LicenseController licenseController)
    {
        licenseController.addListener(s_notificationHelper, 23);
    }

    /**
     * Called by LicenceController when license state is changed
     * Updates the LicenceExpired flag
     */
    @Override
    public final void onStateChanged(LicenseState state)
    {
        // An active license clears the reason code. Only a not activated view returns to
        // STATUS_OK; a scan finished view is left as it is.
        if(state.isActive())
        {
            s_isLicenseExpired.getAndSet(0);
            if(s_state == STATUS_NOT_ACTIVATED)
            {
                setState(STATUS_OK);
            }
        }
        else
        {
            // Maps the status code to a reason code: 0 to 1, 1 to 4, 2 to 3, 3 to 2, 4 to 5 and
            // any other code to 1. showLicenseExpiredContent picks its text by this reason code.
            switch(state.getStatusCode())
            {
            case 0:
                s_isLicenseExpired.getAndSet(1);
                break;
            case 4:
                s_isLicenseExpired.getAndSet(5);
                break;
            case 1:
                s_isLicenseExpired.getAndSet(4);
                break;
            case 2:
                s_isLicenseExpired.getAndSet(3);
                break;
            case 3:
                s_isLicenseExpired.getAndSet(2);
                break;
            default:
                s_isLicenseExpired.getAndSet(1);
                break;
            }            
            // Any inactive license switches to the not activated view and replaces a scan progress
            // view.
            setState(STATUS_NOT_ACTIVATED);
        }
        
        // Stored before the repaint so that refreshNotification reads both the reason code and the
        // subscription flag.
        s_isSubscription.getAndSet(state.isSubscription());
        
        // Repaints only while the notification is shown; otherwise the next showNotification uses
        // the stored state.
        refreshNotification();
    }
}
