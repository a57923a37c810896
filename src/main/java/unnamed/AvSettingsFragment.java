/*
 * Antivirus settings page with two item lists: a basic one holding just an info item, and a
 * detailed one that adds a caption and four action rows. createLayout builds both lists, binding
 * the detailed list on narrow screens and the basic one otherwise. On narrow screens the action
 * rows jump to other settings groups.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;

import java.util.Vector;

public final class AvSettingsFragment extends SettingsListFragment {
	@Override
	public int getLayoutId() {
		return 1;
	}
	
	@Override
	public int getHelpId() {
		return R.raw.kts_avcommon;
	}

	@Override
	protected final boolean checkStateAllowed() {
		return true;
	}

	private Vector basicItems;

	public AvSettingsFragment(LayoutInflater inflater, Fragment f) {
		super(inflater, f);
	}

	@Override
	public Dialog createDialog(int id) {
		return null;
	}

	/**
	 * Returns the detailed item list if the flag is set, otherwise the basic one.
	 */
	@Override
	public final Vector loadItems(boolean lite) {
		return lite ? detailedItems : basicItems;
	}

	@Override
	protected final View createLayout() {
			// Both lists are rebuilt on each layout call. loadItems therefore returns the lists
			// from the latest build, or null before the first one.
			basicItems = new Vector();
			basicItems.add(new InfoItem(
							R.drawable.settings_group_grey_shield,
							context.getString(R.string.settings_detail_av_info_title),
							context.getString(R.string.settings_detail_av_info_info),
							true,
							true
						  ));

			detailedItems = new Vector(6);
			detailedItems.add(new InfoItem(
							R.drawable.settings_group_grey_shield,
							context.getString(R.string.settings_detail_av_info_title),
							context.getString(R.string.settings_detail_av_info_info),
							true,
							false
						  ));

			detailedItems.add(new CaptionItem(context.getString(R.string.settings_detail_av_info_caption)));

			detailedItems.add(new ActionItem2(context.getString(R.string.settings_detail_av_low_res_protection),
						null,
						false));

			detailedItems.add(new ActionItem2(context.getString(R.string.settings_detail_av_low_res_scan),
						null,
						false));

			detailedItems.add(new ActionItem2(context.getString(R.string.settings_detail_av_low_res_update),
						null,
						false));

			detailedItems.add(new ActionItem2(context.getString(R.string.settings_detail_av_low_res_quarantine),
						null,
						false));
		View view = inflater.inflate(R.layout.kts_settings_detail_description, null);

		if (SettingsGroupsFragment.isNarrowScreen(fragment.getActivity())) {
			bindList(view, detailedItems);
		}
		else {
			bindList(view, basicItems);
		}

		return view;
	}

	private Vector detailedItems;

	@Override
	protected final void onItemAction2(int id) {
		if (SettingsGroupsFragment.isNarrowScreen(fragment.getActivity())) {
			SettingsGroupsFragment parent = (SettingsGroupsFragment) fragment.getFragmentManager().findFragmentById(R.id.titles);
	        switch (id) {
	        case 2: parent.selectGroup(1); break;
	        case 3: parent.selectGroup(2); break;
	        case 4: parent.selectGroup(3); break;
	        case 5: parent.selectGroup(4); break;
	        }
		}
	}
}
