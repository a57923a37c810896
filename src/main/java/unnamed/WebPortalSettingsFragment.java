/*
 * Web portal settings page: a header showing the portal address with an open button, then a
 * synchronization item and an account item. The constructor reads the portal URL once.
 * updateStatus refills both items from settings section 2, the network state and the license type,
 * and runs on each resume and whenever the page is shown. Clicking the header's button or subtitle
 * opens the portal address.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class WebPortalSettingsFragment extends SettingsListFragment implements View.OnClickListener {

	private String portalUrl;
	private SyncInfoItem syncItem;
	private AccountInfoItem accountItem;
	private Uri portalUri;
	
	private String getPortalUrl() {
		return portalUrl;
	}
	
	/**
	 * Returns the Uri parsed once from portalUrl in the constructor.
	 */
	public final Uri updateCheckStates() {
		return portalUri;
	}

	public final SyncInfoItem canEdit() {
		return syncItem;
	}

	public final AccountInfoItem getAccountItem() {
		return accountItem;
	}


	public WebPortalSettingsFragment(LayoutInflater inflater, Fragment f) {
		super(inflater, f);
		
		// When getAntiThiefFacade returns null, the URL stays empty instead of being read from the
		// status.
		if (KMSApplication.getAntiThiefFacade() != null) {
			portalUrl = KMSApplication.getAntiThiefFacade().getStatus().getPortalUrl();
		} else {
			portalUrl = "";
		}
		
		syncItem = new SyncInfoItem();
		
		accountItem = new AccountInfoItem();
		
		portalUri = Uri.parse(portalUrl);

	}

	@Override
	public Dialog createDialog(int id) {
		return null;
	}

	@Override
	public int getHelpId() {
		return R.raw.kts_antithief_web_portal;
	}

	@Override
	protected View createLayout() {
		items = new Vector();
		Context appContext = inflater.getContext();
		// This fragment is passed as both click listeners, so header clicks reach onClick below.
		AlertActionItem header = new AlertActionItem(R.drawable.settings_group_webportal_grey,
				appContext.getString(R.string.settings_detail_web_portal_title),
				buildSubtitle(),
				appContext.getString(R.string.settings_detail_web_portal_open_button_text),
				R.drawable.button_webportal_icon_dark,
				this,
				this);
						
		items.add(header);

		items.add(new CaptionItem(appContext.getString(R.string.settings_detail_web_portal_synchronization_title)));

		// sync
		items.add(syncItem);

		// account
		items.add(new CaptionItem(appContext.getString(R.string.settings_detail_web_portal_account_info_title)));

		// account item
		items.add(accountItem);

		View view = inflater.inflate(R.layout.kts_settings_detail_description, null);

		bindList(view, items);

		return view;
	}
	
	private void updateStatus() {
		AntiTheftSettings antitheftSettings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(
				2);
		Date lastExportDate = (Date) antitheftSettings.getValue(24);
		
		// The account address falls back to the common email address when the account's own one is
		// empty.
		String deviceName = antitheftSettings.getEmail();
		if (StringUtils.isEmpty(deviceName)) {
			deviceName = antitheftSettings.getCommonEmailAddress();
		}
		
		int syncPeriod = ((Integer) antitheftSettings.getValue(23));
		
		boolean verified = ((Boolean) antitheftSettings.getValue(25));
				
		
		// A stored EPOCH date means no export has happened yet. Turning it into null makes both
		// sync texts show the unknown state.
		if (AntiTheftSettings.EPOCH.equals(lastExportDate)) {
			lastExportDate = null;
		}
		
		Context appContext = inflater.getContext();
				
		String syncAgeText = buildSyncAgeText(appContext, lastExportDate, syncPeriod);
		
		String lastSyncText = buildLastSyncText(appContext, lastExportDate);
		
		// sync item
		syncItem.setSyncTime(syncAgeText);
		syncItem.setLastSyncTime(lastSyncText);
		
		// Alerts and the trial warning are set to null when not needed, so a warning from an
		// earlier refresh goes away.
		if (KMSApplication.isNetworkConnected()) {
			syncItem.setAlertText(null);
		}
		else {
			syncItem.setAlertText(appContext.getString(R.string.settings_detail_web_portal_no_internet_connection_warning));
		}
		
		// трайловая лицензия
		LicenseHolder lh = LicenseHolder.getInstance();
		
		if (lh.getType() == 3) {
			syncItem.setTrialWarning(appContext.getString(R.string.settings_detail_web_portal_trial_version_warning));
		}
		else {
			syncItem.setTrialWarning(null);
		}
		
		// updateViews pushes the new texts to the sync item's views once all setters have run.
		syncItem.updateViews();
		
		String accountAlert = null;
		
		// An unverified account gets an alert built from the template and the address shown; a
		// verified one clears the alert.
		if (verified == false) {
			accountAlert = String.format(
					appContext.getString(R.string.settings_detail_web_portal_account_verification_warning), deviceName);
		}
		
		accountItem.setEmail(deviceName);
		accountItem.setAlert(accountAlert);
		
		accountItem.refreshAlert();
	}


	
	/**
	 * Gives the label alone when there is no date. Otherwise it gives the label, a space, and the
	 * full date and time in the default locale.
	 */
	private static String buildLastSyncText(Context context, Date lastExportDate) {
		StringBuilder output = new StringBuilder(context.getString(R.string.settings_detail_web_portal_previous_synchronization_time));
		if (lastExportDate != null) {
			output.append(" ");
			output.append(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(lastExportDate));
		}
		
		return output.toString();
	}

	private static String buildSyncAgeText(Context context, Date lastExportDate, int syncPeriod) {
		String out;
		
		if (lastExportDate == null) {
			out = context.getString(R.string.settings_detail_web_portal_unknown_synchronization_time);
		}
		else {
			Date now = new Date();
			
			// необходимо посчитать сколько прошло времени с момента последней
			// отправки, внести период отправки и сравнить с текущей датой
			
			long delta = (long)(syncPeriod * 60.0 * 1000.0 + lastExportDate.getTime() - now.getTime());
			// The cast truncates toward zero, so being less than a minute overdue still shows 0
			// minutes. Only a full minute or more overdue gives a negative count and the unknown
			// text.
			int minutes = (int)(delta / 60000.0);
			
			if (minutes < 0) {
				out = context.getString(R.string.settings_detail_web_portal_unknown_synchronization_time);
			}
			else {
				StringBuilder output = new StringBuilder(Integer.toString(minutes));
				output.append(" ").append(context.getString(R.string.settings_detail_web_portal_minutes));
				out = output.toString();
			}
		}
		
		return out;
	}

	@Override
	protected void onItemAction2(int id) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
		case R.id.subText:
			// The portal URL is parsed again here. Any other view id goes to the superclass
			// handler.
			DeviceInfo.openUri(context, Uri.parse(portalUrl));
			break;
		default:
			super.onClick(v);
		}
	}
	

	@Override
	public int getLayoutId() {
		return 6;
	}

	@Override
	public final void onResume() {
		// Status is rebuilt on each resume, so changes made elsewhere appear when the page
		// returns.
		updateStatus();
				
		super.onResume();
	}
	
	@Override
	public final void trackScreen(boolean hidden) {
		// A hidden page is not refreshed.
		if (!hidden) {
			updateStatus();
		}
		super.trackScreen(hidden);
	}
	
	/**
	 * The URL is put into the subtitle template with String.format, and the result is parsed as
	 * HTML so the template's markup is rendered.
	 */
	protected final CharSequence buildSubtitle()
	{
		String url = getPortalUrl();
		
		String subtitleTemplate = context.getString(R.string.settings_detail_web_portal_subtitle);

		return Html.fromHtml(String.format(subtitleTemplate, url));
	}

}
