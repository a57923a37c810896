/*
 * Holds per-instance lookup tables for the main window, tying its sections to layout ids, image
 * ids, string ids and actions. componentInfo has one row per section (antivirus-, PP-, AT-, AS-
 * and AP-prefixed views), and its columns are read through the ordinals of ComponentInfoIndexes;
 * the two state columns start at 0 and are changed only through the two setters. The remaining
 * public tables are built once: the constructor fills two maps from view ids to
 * DefaultActionHandler$Action values, one for buttons and one for entering a section's screen.
 */
package com.evvania.gui.mainwindow;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler$Action;

import java.util.HashMap;

import unnamed.ComponentImageToggle;
import unnamed.FeatureInfo;

public final class KMSMainWindowData
{
	/**
	 * Column order of componentInfo; methods index by ordinal(), so reordering these constants
	 * changes which column each name reads.
	 */
	public enum ComponentInfoIndexes
	{
		SUBDETAIL_VIEW_INDEX, DETAIL_VIEW_INDEX, SUBDETAIL_STATE_INDEX,
		PLACEHOLDER_INDEX, PLACEHOLDER_STATE_INDEX, EXPAND_ARROW_IMG_INDEX
	}

	/**
	 * Rows are indexed from 0 to 4, not by view id. Columns 2 and 4 hold states, not ids, and
	 * start at 0. The array reference is final, but its contents are changed by the setters.
	 */
	private final int [][] componentInfo = {
			{R.id.AVLayout04, R.id.AVLayout03, 0, R.id.AVLayout01, 0, R.id.AVExpandImageView01},
			{ R.id.PPLayout04, R.id.PPLayout03, 0, R.id.PPLayout01, 0,
				R.id.PPExpandImageView01},
				{R.id.ATLayout04, R.id.ATLayout03, 0, R.id.ATLayout01, 0,
					R.id.ATExpandImageView01},
					{R.id.ASLayout04, R.id.ASLayout03, 0, R.id.ASLayout01, 0,
						R.id.ASExpandImageView01},
						{R.id.APLayout04, R.id.APLayout03, 0, R.id.APLayout01, 0,
							R.id.APExpandImageView01}
	};

	/**
	 * buttonId is a row index. For example, getComponentInfo(1, DETAIL_VIEW_INDEX) reads row 1,
	 * column 1 and returns R.id.PPLayout03; buttonId 5 or -1 throws.
	 */
	public int getComponentInfo(int buttonId, ComponentInfoIndexes index)
	{
		if (buttonId < 0 || buttonId >= componentInfo.length)
			throw new IllegalArgumentException();

		return componentInfo[buttonId][index.ordinal()];
	}

	/**
	 * Overwrites column 2 of the row; the same range check applies, so an invalid row throws
	 * before anything is written.
	 */
	public void setSubdetailState(int buttonId, int state)
	{
		if (buttonId < 0 || buttonId >= componentInfo.length)
			throw new IllegalArgumentException();

		componentInfo[buttonId]
				[ComponentInfoIndexes.SUBDETAIL_STATE_INDEX.ordinal()] = state;
	}

	public void setPlaceholderState(int buttonId, int state)
	{
		if (buttonId < 0 || buttonId >= componentInfo.length)
			throw new IllegalArgumentException();

		componentInfo[buttonId]
				[ComponentInfoIndexes.PLACEHOLDER_STATE_INDEX.ordinal()] =
				state;
	}

	public int getComponentCount()
	{
		return componentInfo.length;
	}

	/**
	 * Five entries, each pairing a button id with its label string and two shared on/off strings.
	 */
	public final FeatureInfo menuButtons[] = {
			new FeatureInfo(R.id.ATButton01, R.string.str_main_menu_at_block,
					R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off),
			new FeatureInfo(R.id.ATButton02, R.string.str_main_menu_at_delete,
					R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off),
			new FeatureInfo(R.id.ATButton03, R.string.str_main_menu_at_sim,
					R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off),
			new FeatureInfo(R.id.ATButton04, R.string.str_main_menu_at_gps,
					R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off),
			new FeatureInfo(R.id.ATMugshotSwitcherButton, R.string.str_main_menu_at_mugshot,
					R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off)
	};

	/**
	 * Six entries, one more than componentInfo has rows; the last one uses OTImageView01, which
	 * has no componentInfo row, so index counts from getComponentCount() do not reach it.
	 */
	public final ComponentImageToggle entryIcons[] = {
			new ComponentImageToggle(
					R.drawable.ico_protection_25_a,
					R.drawable.ico_protection_25_b,
					R.id.AVImageView01),

			new ComponentImageToggle(
					R.drawable.ico_contact_25_a,
					R.drawable.ico_contact_25_b,
					R.id.PPImageView01),

			new ComponentImageToggle(
					R.drawable.ico_antithief_25_a,
					R.drawable.ico_antithief_25_b,
					R.id.ATImageView01),

			new ComponentImageToggle(
					R.drawable.ico_call_25_a,
					R.drawable.ico_call_25_b,
					R.id.ASImageView01),

			new ComponentImageToggle(
					R.drawable.ico_content_filter_30,
					R.drawable.ico_content_filter_30_b,
					R.id.APImageView01),

			new ComponentImageToggle(
					R.drawable.ico_addon_25_a,
					R.drawable.ico_addon_25_b,
					R.id.OTImageView01)
	};


	/**
	 * Five string ids, the same count and feature order as menuButtons.
	 */
	public final int infoStrings[] = {
			R.string.str_main_menu_at_info_block_enabled,
			R.string.str_main_menu_at_info_wipe_enabled,
			R.string.str_main_menu_at_info_simwatch_enabled,
			R.string.str_main_menu_at_info_gpsfind_enabled,
			R.string.str_main_menu_at_info_mugshot_enabled };

	/**
	 * The raw map's keys are autoboxed Integer view ids, so lookups must pass an int or Integer.
	 * Capacity 30 is rounded up to 32, so the 22 entries added in the constructor fit without a
	 * resize.
	 */
	public final HashMap actionByViewId = new HashMap(30);
	public final HashMap screenActionByViewId;

	public KMSMainWindowData()
	{
		actionByViewId.put(R.id.LicenseRenewButton01, DefaultActionHandler$Action.ACTION_RENEW_LICENSE);
		actionByViewId.put(R.id.ActivateDeviceAdmin, DefaultActionHandler$Action.ACTION_DEVICE_ADMIN_SETUP);
		actionByViewId.put(R.id.OTLayout01, DefaultActionHandler$Action.ACTION_OPEN_ADDITIONAL);
		actionByViewId.put(R.id.AVButton01, DefaultActionHandler$Action.ACTION_AV_SELECT_SCAN_TARGET);
		actionByViewId.put(R.id.AVButton02, DefaultActionHandler$Action.ACTION_AV_SHOW_SETTINGS);
		actionByViewId.put(R.id.AVButton03, DefaultActionHandler$Action.ACTION_AV_UPDATE_BASES);
		actionByViewId.put(R.id.PPButton01, DefaultActionHandler$Action.ACTION_PP_CHANGE_MODE);
		actionByViewId.put(R.id.PPButton02, DefaultActionHandler$Action.ACTION_PP_EDIT_DATA);
		actionByViewId.put(R.id.PPButton03, DefaultActionHandler$Action.ACTION_PP_SHOW_SETTINGS);
		actionByViewId.put(R.id.ATButton01, DefaultActionHandler$Action.ACTION_AT_SHOW_BLOCK_SETTINGS);
		actionByViewId.put(R.id.ATButton02, DefaultActionHandler$Action.ACTION_AT_SHOW_WIPE_SETTINGS);
		actionByViewId.put(R.id.ATButton03, DefaultActionHandler$Action.ACTION_AT_SHOW_SIMWATCH_SETTINGS);
		actionByViewId.put(R.id.ATButton04, DefaultActionHandler$Action.ACTION_AT_SHOW_FIND_SETTINGS);
		actionByViewId.put(R.id.ATMugshotSwitcherButton, DefaultActionHandler$Action.ACTION_AT_MUGSHOT_TOOGLE);
		actionByViewId.put(R.id.ATSendCommandButton, DefaultActionHandler$Action.ACTION_AT_SEND_COMMAND);
		actionByViewId.put(R.id.ATRetrieveCommandButton, DefaultActionHandler$Action.ACTION_AT_GET_SERVER_COMMANDS);
		actionByViewId.put(R.id.ASButton01, DefaultActionHandler$Action.ACTION_AS_SHOW_SETTINGS);
		actionByViewId.put(R.id.ASButton02, DefaultActionHandler$Action.ACTION_AS_BLOCKED_CONTACTS);
		actionByViewId.put(R.id.ASButton03, DefaultActionHandler$Action.ACTION_AS_ALLOWED_CONTACTS);
		actionByViewId.put(R.id.APOpenBrowserButton, DefaultActionHandler$Action.ACTION_AP_OPEN_BROWSER);
		actionByViewId.put(R.id.APSelectBrowserButton, DefaultActionHandler$Action.ACTION_AP_CHANGE_DEFAULT_BROWSER);
		actionByViewId.put(R.id.APSwitchingButton, DefaultActionHandler$Action.ACTION_AP_TOOGLE);
		// Its keys are the placeholder layout ids stored in column 3 of componentInfo, so a
		// section's placeholder id found there leads to the action that enters that section's
		// screen.
		screenActionByViewId = new HashMap();
		screenActionByViewId.put(R.id.AVLayout01, DefaultActionHandler$Action.ACTION_AV_ENTER_SCREEN);
		screenActionByViewId.put(R.id.PPLayout01, DefaultActionHandler$Action.ACTION_PP_ENTER_SCREEN);
		screenActionByViewId.put(R.id.ATLayout01, DefaultActionHandler$Action.ACTION_AT_ENTER_SCREEN);
		screenActionByViewId.put(R.id.ASLayout01, DefaultActionHandler$Action.ACTION_AS_ENTER_SCREEN);
		screenActionByViewId.put(R.id.APLayout01, DefaultActionHandler$Action.ACTION_AP_ENTER_SCREEN);
	}
}
