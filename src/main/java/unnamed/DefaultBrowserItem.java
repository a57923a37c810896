/*
 * Settings row that shows the current and default browser labels, with buttons to open the system
 * default-browser settings or to pick a browser. createView inflates the row, wires the two
 * buttons to LaunchDefaultClickListener and SelectBrowserClickListener, and calls
 * refreshBrowserInfo. refreshBrowserInfo reloads BrowserState and stores the selected package and
 * status for getSelectedPackage and getActionId. When a view exists, it also chooses the alert and
 * the buttons from that status and from whether the first value of section 9 is on. The browser
 * icon is scaled to the launch button once and then cached.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class DefaultBrowserItem extends InfoItem {

    /**
     * HTML text built by refreshBrowserInfo, with the browser label wrapped in b tags.
     */
    private String currentBrowserName;

    private String defaultBrowserName;

    private String selectedPackage;

    /**
     * Status code copied from BrowserState; refreshBrowserInfo handles 0 to 3 and leaves other
     * values without an alert.
     */
    private int actionId;

    /**
     * Filled by loadBrowserIcon; it stays null while no known browser is found, so each refresh
     * tries again.
     */
    private Drawable browserIcon = null;

    /**
     * Package-private so LaunchDefaultClickListener can pass it to DeviceInfo.
     */
    Context context;

    /**
     * May be null; SelectBrowserClickListener checks it before calling.
     */
    BrowserSelectionCallback callback;

    /**
     * Last row built by createView; every show method returns early while this is null.
     */
    private View view;

    public DefaultBrowserItem(Context context, int iconRes, String title, String message,
            BrowserSelectionCallback selectionCallback) {
        super(iconRes, title, message);
        this.context = context;
        callback = selectionCallback;
    }

    @Override
    public final View createView(LayoutInflater inflater, View view, ItemListener listener,
            Object tag) {

        // The passed view is ignored; a fresh row is inflated on each call.
        this.view = inflater.inflate(
                R.layout.kts_settings_detail_antiphishinginfo, null);
        this.view.setTag(tag);

        ImageView iconView = (ImageView) this.view.findViewById(R.id.icon);
        TextView maintext = (TextView) this.view.findViewById(R.id.mainText);
        TextView subtext = (TextView) this.view.findViewById(R.id.subText);

        iconView.setImageResource(iconRes);
        maintext.setText(title);
        subtext.setText(subtitle);

        Button b = (Button) this.view.findViewById(R.id.buttonLaunchDef);
        b.setOnClickListener(new LaunchDefaultClickListener(this));
        b = (Button) this.view.findViewById(R.id.buttonSelectDefBrowser);
        b.setOnClickListener(new SelectBrowserClickListener(this));

        // Runs after the view field is set, so names, alert, buttons and icon are all applied to
        // this row.
        refreshBrowserInfo();

        return this.view;
    }

    public final int getActionId() {
        return actionId;
    }

    /*
     * Show/Hide the alert with the given HTML text
     */
    private void showAlert(String msg) {
        final int visibility;
        if (view == null) {
            return;
        }
        // Null or empty text hides the alert block; other text is parsed as HTML, so bold tags in
        // labels render.
        if (msg == null || msg.length() == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        view.findViewById(R.id.alertView).setVisibility(visibility);

        if (msg != null) {
            ((TextView) view.findViewById(R.id.alertText)).setText(Html.fromHtml(msg));
        }
    }

    /*
     * Set Select button visibility
     */
    private void showSelectButton(boolean visible) {
        if (view == null) {
            return;
        }
        view.findViewById(R.id.buttonSelectDefBrowser).setVisibility(visible ? View.VISIBLE
                : View.GONE);
    }

    /*
     * change text view with a current and default browser
     */
    private void showBrowserNames(String defaultName, String currentName) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.TextSupportedBrowser)).setText(Html.fromHtml(defaultName));
        ((TextView) view.findViewById(R.id.TextCurrentBrowser)).setText(Html.fromHtml(currentName));
    }

    public final String getSelectedPackage() {
        return selectedPackage;
    }

    /*
     * Show/Hide Launch Default Browser Button
     */
    private void setLaunchButtonVisible(boolean visible) {
        if (view == null) {
            return;
        }
        Button buttonLaunchDefBrowser = (Button) view.findViewById(R.id.buttonLaunchDef);
        LinearLayout alertView = (LinearLayout) view.findViewById(R.id.alertView);

        LinearLayout.LayoutParams alertViewParams = (LinearLayout.LayoutParams) alertView.
                getLayoutParams();

        // With the launch button shown the alert sits flush on it; without the button, the alert
        // gets a 10-pixel bottom margin.
        if (visible) {
            buttonLaunchDefBrowser.setVisibility(View.VISIBLE);
            alertViewParams.bottomMargin = 0;
        } else {
            buttonLaunchDefBrowser.setVisibility(View.GONE);
            alertViewParams.bottomMargin = 10;
        }
    }

    /*
     * Get Updated browser information, show/hide corresponding layout
     */
    public final void refreshBrowserInfo() {
        boolean needAction = false;
        String alert = null;

        // Reloaded on every call, so the labels and status follow the browser state at this
        // moment.
        BrowserState state = BrowserState.load(context.getPackageManager(), context);

        selectedPackage = state.selectedPackage;
        // Example: a selected label of Browser becomes "<b>Browser</b>" and is formatted into the
        // string resource, then rendered bold by Html.fromHtml.
        String browserLabel = "<b>" + state.selectedLabel + "</b>";
        currentBrowserName = String.format(context.
                getString(R.string.settings_detail_ap_info_currentbrowser), browserLabel);

        String defaultLabel = "<b>" + state.defaultLabel + "</b>";
        defaultBrowserName = String.format(context.
                getString(R.string.settings_detail_ap_info_defaultbrowser), defaultLabel);

        showBrowserNames(defaultBrowserName, currentBrowserName);

        actionId = state.status;

        // Section 9 is cast to AppProtectionComponent and its value 0 is read as a Boolean. When
        // that value is off, the launch button is hidden and the off alert is shown, whatever the
        // status.
        Boolean isCompEnabled = (Boolean) ((AppProtectionComponent) SettingsRegistry.
                getInstance().getSection(9)).getValue(0);

        if (isCompEnabled) {
            // Status 0 shows only the launch button. Statuses 1 and 2 show an alert naming the
            // default browser plus the select button. Status 3 shows the no-system-browser alert
            // without the select button. Any other value leaves the alert null, which hides it,
            // and leaves the launch button as it was.
            switch(actionId) {
            case 0:
                setLaunchButtonVisible(true);
                break;
            case 1:
                alert = String.format(context.
                        getString(R.string.settings_detail_ap_info_alert), defaultLabel);
                needAction = true;
                setLaunchButtonVisible(false);
                break;
            case 2:
                alert = String.format(context.
                        getString(R.string.settings_detail_ap_info_alert), defaultLabel);
                needAction = true;
                setLaunchButtonVisible(false);
                break;
            case 3:
                alert = context.getString(R.string.settings_detail_ap_info_alert_no_system_browser);
                setLaunchButtonVisible(false);
                break;
            default:
                break;
            }
        } else {
            setLaunchButtonVisible(false);
            alert = context.getString(R.string.settings_detail_ap_info_alert_off);
        }

        // The fields above are updated even without a view, so getActionId and getSelectedPackage
        // stay current.
        if (view != null) {
            // needAction is true only for statuses 1 and 2, so only they show the select button.
            showSelectButton(needAction);
            showAlert(alert);

            /* Loading Browser Icon */
            Button b = (Button) view.findViewById(R.id.buttonLaunchDef);

            // Measuring with no constraints gives the button's natural height before layout, and
            // that height sizes the icon.
            b.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Drawable icon = loadBrowserIcon(context, b.getMeasuredHeight());
            // A null icon means no known browser was found, and the button keeps its current
            // drawable.
            if (icon != null) {
                b.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }

    }

    /*
     * Loads and caches the browser icon, scaled to the given height
     */
    private Drawable loadBrowserIcon(Context context, int desiredHeight) {

        Drawable res;
        if (browserIcon != null) {
            res = browserIcon;
        } else {
            PackageManager pm = context.getPackageManager();
            BrowserState state = BrowserState.load(pm, this.context);

            // A knownIndex of -1 means there is no browser entry to take an icon from, so nothing
            // is cached.
            if (state.knownIndex != -1) {
                ResolveInfo browser = (ResolveInfo) state.browsers.get(state.knownIndex);
                Drawable draw = pm.getApplicationIcon(browser.activityInfo.applicationInfo);

                // Scales a square icon to 85% of the button height; a 48-pixel button gives 40
                // pixels. Icons that are not bitmaps are drawn into a bitmap first.
                Bitmap bm = Bitmap.createScaledBitmap(toBitmap(draw),
                        (int) (desiredHeight * 0.85), (int) (desiredHeight * 0.85),
                        false);
                browserIcon = new BitmapDrawable(bm);
            }
            res = browserIcon;
        }
        return res;
    }

    /**
     * Returns a bitmap drawable's own bitmap. Any other drawable is drawn into a new ARGB bitmap
     * of its intrinsic size, kept at least 1 pixel per side because drawables without an intrinsic
     * size report -1.
     */
    private static Bitmap toBitmap(Drawable draw) {
        if (draw instanceof BitmapDrawable) {
            return ((BitmapDrawable) draw).getBitmap();
        }
        int w = Math.max(draw.getIntrinsicWidth(), 1);
        int h = Math.max(draw.getIntrinsicHeight(), 1);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A drawable paints only inside its bounds, so the bounds are set to the full bitmap
        // before drawing.
        draw.setBounds(0, 0, w, h);
        draw.draw(new Canvas(bm));
        return bm;
    }

}
