/*
 * Drives an accordion-style main screen in which each component section has a placeholder row, a
 * detail view and an expandable subdetail. The per-component view ids and states live in a
 * KMSMainWindowData table that is read by component index. The constructor tags every placeholder
 * with its index and wires the click listeners. A click on a placeholder goes through
 * onSectionClicked, which expands one section and collapses the rest, while a click on a button is
 * mapped by view id to an action for the action handler. Whenever the window is shown or
 * refreshed, refreshAll rereads the settings sections and license state and rewrites each
 * section's texts, buttons and icons.
 */
package unnamed;

import android.content.Intent;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.norsavia.antivirus.BasesStorage;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.gui.mainwindow.KMSMainWindowData;
import com.evvania.gui.mainwindow.KMSMainWindowData.ComponentInfoIndexes;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.privacyprotection.PPItemsStorage;

/**
 * Main window
 */
public final class MainWindow extends BaseScreen implements View.OnClickListener
{
	/**
	 * Holds each component's view ids and its mutable subdetail and placeholder states, plus the
	 * view-id-to-action maps read by onClick and onSectionClicked.
	 */
	private KMSMainWindowData windowData = new KMSMainWindowData();
    /**
     * Container of all sections. The subdetail, detail and placeholder views are looked up inside
     * it.
     */
    private LinearLayout commonLayout;
    
	/**
	 * Icon state last applied by setProtectionImages. Because it starts false, the icons are only
	 * swapped once the license first reports active.
	 */
	private boolean protectionOn;
	
	public MainWindow(KMSBaseActivity activity)
	{
		super(activity);
		
		setActionHandler(new SettingsActionHandler2(this.activity));
		
        // The layout must be in place before any findViewById call below.
        this.activity.initLayout(
            R.layout.main_window_kms,
            R.id.ScrollView01);
        
        // Kept so the section methods can search for their views within this container.
        commonLayout = (LinearLayout)this.activity.findViewById(R.id.CommonLayout);
        
        for(int i = 0, count = windowData.getComponentCount(); i < count; ++i)
        {
            int placeholderIndex =
                windowData.getComponentInfo(
                    i,
                    ComponentInfoIndexes.PLACEHOLDER_INDEX);
            
            LinearLayout placeHolderLayout =
                (LinearLayout)this.activity.findViewById(placeholderIndex);
            
            // The tag is the component index, and onSectionClicked reads it back to find the
            // section's views. Only LinearLayouts tagged here act as section headers.
            placeHolderLayout.setTag(i);
            placeHolderLayout.setOnClickListener(this);
        }
        
        ViewGroup mainViewGroup = (ViewGroup)this.activity.findViewById(R.id.linearLayoutBkg);
        View otherThreats = this.activity.findViewById(R.id.OTLayout01);
        
        // Walks the whole background tree, so nested Buttons get their listeners too.
        setupButtons(mainViewGroup);
        
        otherThreats.setOnClickListener(this);
        
        // Without telephony the privacy rows are hidden. updatePrivacyInfo and onActivityResult
        // check the same flag before touching them.
        if (!DeviceFeatures.hasTelephony())
        {
            this.activity.findViewById(R.id.Separator01).setVisibility(View.GONE);
            this.activity.findViewById(R.id.PPLayout01).setVisibility(View.GONE);
            this.activity.findViewById(R.id.PPLayout04).setVisibility(View.GONE);
        }
        
        // The mugshot switcher is visible only where DeviceFeatures reports support. Whether it is
        // enabled is set separately in setupButtonListener.
        this.activity.findViewById(R.id.ATMugshotSwitcherButton).setVisibility(
                DeviceFeatures.isSupported() ? View.VISIBLE : View.GONE);
        ((Button)this.activity.findViewById(R.id.ActivateDeviceAdmin)).setOnClickListener(this);
	}
	
	@Override
	public final void onWindowShown(boolean showed)
	{
		// Status texts and the admin warning are rebuilt only when the window becomes visible, and
		// this happens before the base class handles the event.
		if(showed)
		{
			refreshAll();
			updateDeviceAdminWarning();
		}
		super.onWindowShown(showed);
	}
	
	private void updateDeviceAdminWarning() {
	    // The warning is visible only while device admin is inactive. It is rechecked on every
	    // show.
	    activity.findViewById(R.id.device_admin_disabled).setVisibility(DeviceAdminHelper.isDeviceAdminActive(activity) 
	                                    ? View.GONE 
	                                    : View.VISIBLE);
	}
	
	@Override
	public final boolean onBackKey(int keyCode)
	{
		// Back collapses every expanded section by replaying a click on its placeholder, which
		// reaches the state-1 branch of onSectionClicked. The key is consumed only if at least one
		// section was expanded; otherwise false lets the caller handle it.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			boolean wasActiveComponent = false;
			
			for(int i = 0, componentCount = windowData.getComponentCount(); i < componentCount; ++i)
			{
            	if(1 == 
            		windowData.getComponentInfo(i, ComponentInfoIndexes.SUBDETAIL_STATE_INDEX))
            	{
            		final int placeholderIndex = 
            			windowData.getComponentInfo(i, ComponentInfoIndexes.PLACEHOLDER_INDEX);
            		onClick((LinearLayout)activity.findViewById(placeholderIndex));
            		
            		wasActiveComponent = true;
            	}
			}
			
			return wasActiveComponent;
		}
		
		return false;
	}

	@Override
	public final void onClick(View v)
    {
        // Placeholder rows are LinearLayouts, so section handling runs first. The same view may
        // also have an entry in actionByViewId.
        if (v instanceof LinearLayout)
        {
            final LinearLayout layout = (LinearLayout) v;
            
            onSectionClicked(layout);
        }
        
        // Views with no mapped action get null here, so for them only the section handling above
        // applies.
        final DefaultActionHandler$Action action = (DefaultActionHandler$Action) windowData.actionByViewId.get(v.getId());
        
        if(null != action)
        {
            actionHandler.handleAction(action);

            // After the handler runs, only the sections an action affects are redrawn.
            switch (action)
            {
                case ACTION_AT_MUGSHOT_TOOGLE:
                    updateAntiTheftInfo();
                    break;

                case ACTION_AP_TOOGLE:
                    updateAntiPhishingInfo();
                    break;

                case ACTION_PP_CHANGE_MODE:
                    // The mode button stays disabled until onActivityResult receives request code
                    // 101.
                    v.setEnabled(false);
                    break;

                default:
                    break;
            }
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        // Re-enables the mode button that onClick disabled for ACTION_PP_CHANGE_MODE. The
        // telephony check matches the constructor, which hides the privacy rows without it.
        case 101:
            if (DeviceFeatures.hasTelephony())
            {
                final Button modeButton = (Button)activity.findViewById(R.id.PPButton01);
                modeButton.setEnabled(true);
            }
            break;
        }
    }
    
    private void setupButtonListener(Button button)
    {
        // The retrieve-command button gets no listener. The mugshot switcher is enabled from its
        // setting and then falls through to the default case, so it also gets this class as its
        // listener.
        switch (button.getId()) {

            case R.id.ATRetrieveCommandButton:
                break;

            case R.id.ATMugshotSwitcherButton:
                button.setEnabled(AtMugshotSettings.isEnabled());
            default:
                button.setOnClickListener(this);
        }
    }
    
    private void setupButtons(ViewGroup mainViewGroup)
    {
        // Recurses depth-first. Leaf views that are not Buttons are skipped.
        for (int i = 0; i < mainViewGroup.getChildCount(); ++i)
        {
            View view = mainViewGroup.getChildAt(i);

            if (view instanceof ViewGroup)
            {
                setupButtons((ViewGroup)view);
            }
            else if (view instanceof Button)
            {
                setupButtonListener((Button) view);
            }
        }
    }
    
    /**
     * Appends s only when b is true, putting ", " before it if the buffer already has text. It
     * returns b so calls can be chained with ||. For example, appending "A" and then "B" to an
     * empty buffer gives "A, B".
     */
    private static boolean appendIfTrue
        (boolean b,
         StringBuffer sb,
         String s)
    {
        if(b)
        {
            if(sb.length() > 0)
            {
                sb.append(", ");
            }
            
            sb.append(s);
        }
        
        return b;
    }
    
    /**
     * Inserts formatArg into formatResource with String.format, so formatArg fills the first %s.
     * The result is rendered as HTML into the TextView found under parent.
     */
    private static void setHtmlText
        (ViewGroup parent,
         int resId,
         String formatResource,
         String formatArg)
    {
        final TextView textView = (TextView) parent.findViewById(resId);
        
        textView.setText(
            Html.fromHtml(
                String.format(
                    formatResource,
                    formatArg)));
    }
    
    /**
     * Shows the base date and record count, then builds one HTML line from a protection label and
     * a status suffix. The suffix is chosen from the monitor mode and base expiry.
     */
    private void updateAntiVirusInfo()
    {
        final TextView avTextInfo01 = (TextView)activity.findViewById(R.id.AVTextInfo01);
        final TextView avTextInfo02 = (TextView)activity.findViewById(R.id.AVTextInfo02);
        final TextView avTextView02 = (TextView)activity.findViewById(R.id.AVTextView02);
        
        final AvBases bases = BasesStorage.getInstance().getInfo();

        final AntivirusSettings avSettings =
            (AntivirusSettings)SettingsRegistry.getInstance().
            getSection(0);
        
        final MonitorSettings mm =
            (MonitorSettings)SettingsRegistry.getInstance().
            getSection(5);
        
        if(bases.isLoaded())
        {
            avTextInfo01.setText(
                    DateUtils.formatDateTime(
                        activity,
                        bases.getDate(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));

            avTextInfo02.setText(String.valueOf(bases.getRecordCount()));
        }
        else
        {
            // When the bases are not loaded, both fields show the same no-bases text.
            avTextInfo01.setText(R.string.str_no_bases);
            avTextInfo02.setText(R.string.str_no_bases);
        }

        String features = "";
        // Value 9 of section 0 is unboxed, so it must be a non-null Boolean. It picks the combined
        // label or the single label.
        boolean isMultipleFeatures = (Boolean) avSettings.getValue(9);
        if (isMultipleFeatures) {
            features += activity.getString(R.string.str_main_menu_av_and_cloud_protect);
        } else {
            features += activity.getString(R.string.str_main_menu_av_protect);
        }

        final int monitorMode = mm.getMode();
        String avProtStatus = "";
        // The checks run in order. Mode 0 wins over expired bases and also resets the label to the
        // single one. Expired bases clear the label so that only the status shows. For example,
        // mode 2 with fresh bases and value 9 true gives the combined label followed by the
        // multiple-enabled status.
        if (monitorMode == 0)
        {
            features = activity.getString(R.string.str_main_menu_av_protect);
            avProtStatus += String.format(
                    " <b><font color=\"#ff8080\">%s</font></b>",
                    activity.getString(R.string.str_main_menu_av_protect_off));
        } else if(AvBasesStatus.isBasesExpired()){
            avProtStatus += String.format(
                    " <b><font color=\"#ff8080\">%s</font></b>",
                    activity.getString(R.string.str_main_menu_av_protect_bases_expired));
            features = "";
        } else if (monitorMode == 1) {
            avProtStatus +=
                String.format(
                    " <b>%s</b>",
                    activity.getString(R.string.str_main_menu_av_protect_recommended));
        } else {
            avProtStatus +=
                String.format(
                    " <b>%s</b>",
                    (isMultipleFeatures)
                            ? activity.getString(R.string.str_main_menu_av_protect_enabled_multiple)
                            : activity.getString(R.string.str_main_menu_av_protect_enabled));
        }

        // The label and the suffix are joined and then parsed as HTML, so the b and font tags
        // render as styling.
        avTextView02.setText(Html.fromHtml(features + avProtStatus));
    }
    
    private void updatePrivacyInfo()
    {
        // Without telephony this section is hidden, so nothing is updated.
        if (DeviceFeatures.hasTelephony())
        {
            ViewGroup ppLayout = (ViewGroup)activity.findViewById(R.id.LinearLayout07);

            final TextView ppTextView02 = (TextView)activity.findViewById(R.id.PPTextView02);
            final Button modeButton = (Button)ppLayout.findViewById(R.id.PPButton01);
            final Button optionsButton = (Button)ppLayout.findViewById(R.id.PPButton03);

            final ProtectionModeSettings protectionModeSettings =
                    (ProtectionModeSettings)SettingsRegistry.getInstance().
                    getSection(4);

            // Both buttons are disabled only when the item store is empty and the protection mode
            // is not current. Once the mode is current, they stay enabled even when there are no
            // items.
            if (PPItemsStorage.getInstance().isEmpty()
                    && !protectionModeSettings.isCurrentMode())
            {
                modeButton.setEnabled(false);
                modeButton.setTextColor(0xffb2b2b2);
                modeButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.switch_off_disabled,
                        0);

                optionsButton.setTextColor(0xffb2b2b2);
                optionsButton.setEnabled(false);
                optionsButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ico_options_disabled_20,
                        0,
                        0,
                        0);

                ppTextView02.setText(Html.fromHtml(
                        activity.getString(R.string.str_main_menu_pp_info1)));
            }
            else
            {
                modeButton.setTextColor(0xffffffff);
                modeButton.setEnabled(true);
                optionsButton.setTextColor(0xffffffff);
                optionsButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ico_options_20,
                        0,
                        0,
                        0);
                
                optionsButton.setEnabled(true);

                // The info text and the switch image follow the current mode.
                if (protectionModeSettings.isCurrentMode())
                {
                    ppTextView02.setText(Html.fromHtml(
                            activity.getString(R.string.str_main_menu_pp_info)));
                    modeButton.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.switch_on,
                            0);
                }
                else
                {
                    ppTextView02.setText(Html.fromHtml(
                            activity.getString(R.string.str_main_menu_pp_info1)));
                    modeButton.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.switch_off,
                            0);
                }
            }
        }
    }

    /**
     * Reads five feature flags from section 2 and builds a summary from them. The summary is
     * either the all-enabled text, the none-enabled text, or a comma list of the info strings of
     * the enabled features. Each feature row is then labelled on or off.
     */
    private void updateAntiTheftInfo()
    {
        final AntiTheftSettings antiTheftSettings =
            (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
        final ViewGroup atMenuViewGroup =
            (ViewGroup)activity.findViewById(R.id.LinearLayout10);
        final TextView atTextView02 =
            (TextView)activity.findViewById(R.id.ATTextView02);
        
        final boolean destructionEnabled = antiTheftSettings.isCleanEnabled();
        final boolean destructionWithSmsEnabled = antiTheftSettings.isSmsResetEnabled();
        final boolean destructionInternal = destructionEnabled || destructionWithSmsEnabled;
        // The order must match windowData.menuButtons and infoStrings, which are indexed by the
        // same i in the loop below. Value 4 is unboxed, so it must be a non-null Boolean.
        final boolean[] features = 
        {
            antiTheftSettings.isBlockEnabled(),
            destructionInternal,
            (Boolean)antiTheftSettings.getValue(4),
            antiTheftSettings.isFindEnabled(),
            antiTheftSettings.isMugshotEnabled()
        };
        
        boolean every = true;
        boolean some = false;
        
        for(int i = 0; i < features.length; i++)
        {
            every = every && features[i];
            some = some || features[i];
        }
        
        // Example: all five flags are true, but only the clean option is set and SMS reset is not.
        // Then every is false, so the enabled features are listed one by one.
        every = every && destructionEnabled && destructionWithSmsEnabled;
        
        final boolean none = !some;
        final StringBuffer infoText = new StringBuffer("");
        
        // Once the all-enabled text is added, the || skips the second call. show is true when
        // either summary text was written, and that suppresses the per-feature list.
        final boolean show = appendIfTrue(every, infoText,
            activity.getString(R.string.str_main_menu_at_info_all_enabled))
            || appendIfTrue(none, infoText,
                activity.getString(R.string.str_main_menu_at_info));
        
        for(int i = 0; i < windowData.menuButtons.length; i++)
        {
            final FeatureInfo feature = 
                windowData.menuButtons[i];
            
            // Mixed case: with only block and find on, infoText becomes those two info strings
            // joined by a comma.
            if(!show)
            {
                appendIfTrue(features[i], infoText,
                    activity.getString(windowData.infoStrings[i]));
            }
            
            // Off values use the #ff8080 font markup, the same markup used for off states
            // elsewhere on this screen.
            final int valueStringId = features[i] ? feature.onTextResId : feature.offTextResId;
            final String border = features[i] 
                ? " <b>%s</b>" : " <b><font color=\"#ff8080\">%s</font></b>";
            
            setHtmlText(atMenuViewGroup, feature.viewId, activity
                    .getString(feature.labelResId),
                String.format(border, activity.getString(valueStringId)));
        }

        atTextView02.setText(Html.fromHtml(infoText.toString()));
    }
    
    /**
     * Shows the current anti-spam mode both in the section line and in the list button text.
     */
    private void updateAntiSpamInfo()
    {
        final AntiSpamComponent antiSpamComponent =
            (AntiSpamComponent)SettingsRegistry.getInstance().getSection(1);

        final ViewGroup asMenuViewGroup =
            (ViewGroup)activity.findViewById(R.id.ASLayout02);

        final Button asListButton =
            (Button)activity.findViewById(R.id.ASButton01);
        final int modeNum = (Integer)antiSpamComponent.getValue(2);
        // The mode integer indexes the antispam_modes array, so it must lie within that array's
        // range. Mode 0 gets the #ff8080 markup that this screen uses for off states.
        final String modeStr = activity.getResources().getStringArray(R.array.antispam_modes)[modeNum];

        // set mode
        final String border = modeNum == 0 ? " <b><font color=\"#ff8080\">%s</font></b>" : " <b>%s</b>";

        setHtmlText(asMenuViewGroup, R.id.ASTextView02, activity.getString(
                R.string.str_main_menu_as_info),
                String.format(border, modeStr));

        // set list button text
        asListButton.setText(String.format(
                activity.getString(R.string.str_main_menu_as_list_type),
                modeStr));
    }
    
    private void updateAntiPhishingInfo()
    {
        final Button switchingButton =
            (Button)activity.findViewById(R.id.APSwitchingButton);

        final Button openBrowserButton =
            (Button)activity.findViewById(R.id.APOpenBrowserButton);

        final Button selectBrowserButton =
            (Button)activity.findViewById(R.id.APSelectBrowserButton);

        final TextView warningText =
            (TextView)activity.findViewById(R.id.APWarningText);

        
        final TextView textView02 =
            (TextView)activity.findViewById(R.id.APTextView02);
        
        AppProtectionComponent appProtectionComponent =
                (AppProtectionComponent)SettingsRegistry.
                        getInstance().getSection(9);

        // The browser picker and the warning are hidden on every call and shown again only in the
        // mismatch branch, so an earlier warning does not remain after the state changes.
        selectBrowserButton.setVisibility(View.GONE);
        warningText.setVisibility(View.GONE);

        if (appProtectionComponent.isEnabled())
        {
            // Open browser is enabled only when the status is not 3 and the selected browser label
            // equals the default label. Otherwise the warning names the selected browser, the
            // picker is shown and the open button is disabled.
            final BrowserState browserState = getBrowserState();
            final String onStr = activity.getString(R.string.str_main_menu_ap_enabled);
            textView02.setText(Html.fromHtml(activity
                    .getString(R.string.str_main_menu_ap_info)
                        + String.format(" <b>%s</b>", onStr)));
            switchingButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.switch_on,
                    0);

            // show correct warning
            if (browserState.status != 3
                    && browserState.selectedLabel.equals(browserState.defaultLabel))
            {
                openBrowserButton.setEnabled(true);
            }
            else
            {
                selectBrowserButton.setVisibility(View.VISIBLE);
                warningText.setVisibility(View.VISIBLE);

                String label =
                    String.format(" <b>%s</b>", browserState.selectedLabel);


                warningText.setText(Html.fromHtml(
                        String.format(activity.getResources()
                                .getString(R.string.str_ap_hint3), label)));

                openBrowserButton.setEnabled(false);
            }
        }
        else
        {
            final String offStr = activity.getString(R.string.str_main_menu_ap_disabled);
            switchingButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.switch_off,
                    0);
            
            textView02.setText(
                    Html.fromHtml(
                            activity.getString(R.string.str_main_menu_ap_info)
                                + String.format(" <b><font color=\"#ff8080\">%s</font></b>", offStr)));
            
            openBrowserButton.setEnabled(false);
        }
    }
    
    /**
     * Both branches pass the active flag, because an inactive license gives false whether or not
     * it has expired. So the icons follow isActive, and the license views are refreshed in every
     * case.
     */
    private void updateProtectionStatus()
    {
        final boolean licenseStatus = LicenseTaskQueue.getState().getState().isActive();

        if (!LicenseTaskQueue.getState().isExpired() && !licenseStatus)
        {
            setProtectionImages(false);
        }
        else
        {
            setProtectionImages(licenseStatus);
        }

        LicenseStatusViews.updateLicenseViews(
                activity,
                activity.getWindow().getDecorView(),
                LicenseTaskQueue.getState());
    }
    
    private void setProtectionImages(boolean show)
    {
        // Does nothing when the icons already match, which lets refreshAll call it every time.
        // Otherwise each entry icon gets its on or off resource.
        if(show != protectionOn)
        {
            for(int i = 0, iconsCount = windowData.entryIcons.length; i < iconsCount; ++i)
            {
                ComponentImageToggle onToggle = windowData.entryIcons[i];
                ImageView imageView = (ImageView)activity.findViewById(onToggle.viewId);
                imageView.setImageResource(show ? onToggle.onRes : onToggle.offRes);
            }

            protectionOn = show;
        }
    }
    
    private void onSectionClicked(final LinearLayout layout)
    {
        final Object tagObj = layout.getTag();
        
        // Only views tagged by the constructor with a component index act as sections, so other
        // LinearLayouts pass through without effect.
        if(null != tagObj && tagObj instanceof Integer)
        {
            final int componentIndex = (Integer)tagObj;
            
            final ImageView arrowImg =
                (ImageView)activity.findViewById(
                    windowData.getComponentInfo(
                        componentIndex,
                        ComponentInfoIndexes.EXPAND_ARROW_IMG_INDEX));
            
            final int subdetailState =
                windowData.getComponentInfo(
                    componentIndex,
                    ComponentInfoIndexes.SUBDETAIL_STATE_INDEX);
            
            // State 0 expands this section and collapses every other one. State 1 collapses it and
            // restores all sections. Any other state does nothing.
            if(0 == subdetailState)
            {
                final View commonLayout2 = activity.findViewById(R.id.CommonLayout);
                
                final ViewGroup subdetailViewIndex =
                    (ViewGroup)commonLayout.findViewById(
                        windowData.getComponentInfo(
                            componentIndex,
                            ComponentInfoIndexes.SUBDETAIL_VIEW_INDEX));
                
                // The expand animation is loaded fresh on each click, so the listener attached
                // below belongs to this click alone.
                final LayoutAnimationController controller = AnimationUtils
                        .loadLayoutAnimation(
                                activity.getApplicationContext(),
                                R.anim.main_detail_animation);
                
                final ScrollView scrollView = (ScrollView) activity
                        .findViewById(R.id.ScrollView01);
                
                ViewGroup detailView =
                    (ViewGroup)commonLayout.findViewById(
                        windowData.getComponentInfo(
                            componentIndex,
                            ComponentInfoIndexes.DETAIL_VIEW_INDEX));
                
                detailView.setVisibility(View.VISIBLE);
                arrowImg.setImageResource(R.drawable.ico_arrow_up_18);
                
                setSectionPadding(
                    componentIndex,
                    false);
                
                subdetailViewIndex.setLayoutAnimation(controller);
                subdetailViewIndex.setVisibility(View.VISIBLE);
                
                // On expand, component 4 rebuilds its anti-phishing texts.
                if(4 == componentIndex)
                {
                    updateAntiPhishingInfo();
                }
                
                windowData.setSubdetailState(
                    componentIndex,
                    1);
                
                // index builds up a negative offset. Each expanded section above this row is
                // collapsing, so its subdetail height will disappear from above the target row.
                int index = 0;
                
                for(int i = 0, componentCount = windowData.getComponentCount(); i < componentCount; ++i)
                {
                    // Every other section loses its detail view and gains extra padding, which
                    // leaves only the clicked section's details visible.
                    if(i != componentIndex)
                    {
                        if(1 == 
                            windowData.getComponentInfo(
                                i,
                                ComponentInfoIndexes.SUBDETAIL_STATE_INDEX))
                        {
                            if(i < componentIndex)
                            {
                                index -= 
                                    ((ViewGroup)commonLayout.findViewById(
                                        windowData.getComponentInfo(
                                            i,
                                            ComponentInfoIndexes.SUBDETAIL_VIEW_INDEX))).getHeight();
                            }
                            
                            hideSubdetail(i);
                            windowData.setSubdetailState(
                                i,
                                0);
                            
                            ((ImageView)activity.findViewById(
                                windowData.getComponentInfo(
                                    i,
                                    ComponentInfoIndexes.EXPAND_ARROW_IMG_INDEX))).setImageResource(
                                        R.drawable.ico_arrow_down_18);
                        }
                        
                        detailView =
                            (ViewGroup)commonLayout.findViewById(
                                windowData.getComponentInfo(
                                    i,
                                    ComponentInfoIndexes.DETAIL_VIEW_INDEX));
                        detailView.setVisibility(View.GONE);
                        
                        setSectionPadding(
                            i,
                            true);
                    }
                }

                // The scroll target is computed now, while the collapsing sections still have
                // their heights, and it is applied when the expand animation ends. A scrolling
                // listener never uses the detail view passed in. Example: container top 50, row
                // top 600 and one expanded 200-pixel section above give a target of 450.
                controller
                        .getAnimation()
                        .setAnimationListener(
                                new DetailAnimationListener(
                                        scrollView,
                                        detailView,
                                        index + (commonLayout2.getTop() + layout.getTop()),
                                        true));
                
                // A section may also trigger a screen action. It is looked up by the placeholder's
                // id in a separate map from the one onClick uses.
                final DefaultActionHandler$Action action = (DefaultActionHandler$Action) windowData.screenActionByViewId.get(layout.getId());

                if (action != null)
                {
                    actionHandler.handleAction(action);
                }

            }
            else if(1 == subdetailState)
            {
                // Removes this row's padding, collapses it, and then shows every detail view with
                // its padding removed, which returns all sections to their default layout.
                setSectionPadding(
                    componentIndex,
                    false);
                
                hideSubdetail(componentIndex);
                
                arrowImg.setImageResource(R.drawable.ico_arrow_down_18);
                
                for(int i = 0, componentCount = windowData.getComponentCount(); i < componentCount; ++i)
                {
                    final ViewGroup detailViewIndex =
                        (ViewGroup)commonLayout.findViewById(
                            windowData.getComponentInfo(
                                i,
                                ComponentInfoIndexes.DETAIL_VIEW_INDEX));
                    
                    detailViewIndex.setVisibility(View.VISIBLE);
                    setSectionPadding(
                        i,
                        false);
                }
            }
        }
    }
    
    /**
     * Adds or removes 9dp of extra padding at the top and bottom of a placeholder. The placeholder
     * state tracks this so repeated calls never stack: true adds padding only from state 0, and
     * false removes it only from state 1.
     */
    private void setSectionPadding(
        int componentIndex,
        boolean withScroll)
    {
        final int layoutId =
            windowData.getComponentInfo(
                componentIndex,
                ComponentInfoIndexes.PLACEHOLDER_INDEX);
        
        final View layout =
            commonLayout.findViewById(layoutId);
        
        final int paddingTop =
            layout.getPaddingTop();
        
        final int paddingBottom =
            layout.getPaddingBottom();
        
        final int paddingLeft =
            layout.getPaddingLeft();
        
        final int paddingRight =
            layout.getPaddingRight();
        
        // The cast truncates. At a density of 2.0, p is 18 pixels, so a top padding of 10 becomes
        // 28 and later returns to 10.
        int p = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            9.0F,
            activity.getResources().getDisplayMetrics());
        
        if(withScroll && 0 ==
            windowData.getComponentInfo(
                componentIndex,
                ComponentInfoIndexes.PLACEHOLDER_STATE_INDEX))
        {
            windowData.setPlaceholderState(
                componentIndex,
                1);
            
            layout.setPadding(paddingLeft,
                paddingTop + p,
                paddingRight,
                paddingBottom + p);
        }
        else if(!withScroll && 1 ==
            windowData.getComponentInfo(
                componentIndex,
                ComponentInfoIndexes.PLACEHOLDER_STATE_INDEX))
        {
            windowData.setPlaceholderState(
                componentIndex,
                0);
            
            layout.setPadding(paddingLeft,
                paddingTop - p,
                paddingRight,
                paddingBottom - p);
        }
    }
    
    /**
     * Plays the hide animation on the subdetail, whose listener sets the layout to GONE when the
     * animation ends. The state is marked collapsed right away, so the next click expands the
     * section.
     */
    private void hideSubdetail(int componentIndex)
    {
        final ViewGroup subDetailLayout =
            (ViewGroup)activity.findViewById(
                windowData.getComponentInfo(
                    componentIndex,
                    ComponentInfoIndexes.SUBDETAIL_VIEW_INDEX));
        
        final LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(
                        activity.getApplicationContext(),
                        R.anim.main_subdetail_anim_hide);
        
        subDetailLayout.setLayoutAnimation(controller);
        
        subDetailLayout.startLayoutAnimation();

        controller
                .getAnimation()
                .setAnimationListener(
                        new DetailAnimationListener(
                                null,
                                subDetailLayout,
                                0,
                                false));
        
        windowData.setSubdetailState(
            componentIndex,
            0);
    }

    @Override
    protected final void onRefresh()
    {
        refreshAll();
    }
    
    /**
     * Updates every section and then the license status. Both onWindowShown and onRefresh call it.
     */
    private void refreshAll()
    {
        updateAntiVirusInfo();
        updatePrivacyInfo();
        updateAntiTheftInfo();
        updateAntiSpamInfo();
        updateAntiPhishingInfo();
        updateProtectionStatus();
    }
}
