/*
 * Shows the list of settings groups and keeps the details area showing the chosen group's
 * SettingsDetailFragment. In multi-pane mode twelve hidden detail fragments are created up front
 * and selectGroup only changes which one is shown; otherwise selectGroup replaces a single detail
 * fragment. The chosen index, currentChoice, is saved in the instance state and drives
 * applyPanelState, which collapses the group list into a header on screens narrower than 800
 * pixels and shows the list otherwise. The fragment is also the activity's back-key handler: the
 * detail fragment may consume back, and in narrow portrait mode back goes from groups 1 to 4 to
 * group 0.
 */
package com.dorrarex.kts.gui.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.BaseListFragment;
import unnamed.DeviceFeatures;
import unnamed.GroupsAdapter;
import unnamed.GroupsArrowClickListener;
import unnamed.GroupsScrollListener;
import unnamed.ScreenCallbacks;
import unnamed.SettingsDetailFragment;
import unnamed.SettingsListFragment;
import unnamed.Togglable;

public class SettingsGroupsFragment
        extends BaseListFragment
        implements Togglable {

    /**
     * Fixed once per process at class load; setupListView and updatePanelState check
     * DeviceFeatures.isRestricted() the same way, so the list view and panel work go with
     * multi-pane mode.
     */
    public static final boolean multiPane = !DeviceFeatures.isRestricted();

    /**
     * Indexed by group number in applyPanelState; it is loaded only in setupListView, so it stays
     * null in restricted mode.
     */
    private String[] shortCaptions;
    private GroupsAdapter groupsAdapter;
    /**
     * Index of the selected group; in multi-pane mode it indexes groupFragments, so it must be 0
     * to 11.
     */
    private int currentChoice = 0;

    /**
     * Null in single-pane mode; in multi-pane mode slot i holds group i. While it is null,
     * onActivityCreated runs its whole setup again.
     */
    private SettingsDetailFragment[] groupFragments;
    /**
     * The detail fragment on screen, null until selectGroup first sets it; back handling and
     * onDestroyView read it.
     */
    private SettingsDetailFragment currentFragment;
    /**
     * Compared in onConfigurationChanged to notice rotations, and tested for portrait in
     * isEnabled.
     */
    private int lastOrientation;

    /**
     * Attached to the list only while the full group list is shown, and detached in the collapsed
     * state.
     */
    private GroupsScrollListener scrollListener = new GroupsScrollListener(this);

    public static int getCurrentChoice(SettingsGroupsFragment instance) {
        return instance.currentChoice;
    }

    /**
     * Each removal is executed at once with executePendingTransactions so that the next
     * findFragmentById returns the next fragment. A commit alone is asynchronous, and the loop
     * would keep finding the same fragment and never end.
     */
    private void removeDetailsFragments() {
        while (true) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.details);
            if (fragment == null) {
                break;
            }

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (this.groupFragments == null) {
            Activity activity = getActivity();

            Configuration config = activity.getResources().getConfiguration();
            this.lastOrientation = config.orientation;

            // Registers this fragment as the activity's back-key handler, so isEnabled below is
            // consulted on every back press.
            if (activity instanceof BaseSettingsActivity) {
                ((BaseSettingsActivity)activity).setBackKeyHandler(this);
            }

            if (multiPane) {
                this.groupFragments = new SettingsDetailFragment[12];

                // Clears whatever is already in R.id.details so the container ends up holding only
                // the twelve fragments added next.
                removeDetailsFragments();

                // All twelve are added and hidden in one transaction and executed at once, so the
                // isVisible checks in selectGroup see attached fragments.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                for (int i = 0 ; i < 12; i++) {
                    SettingsDetailFragment groupFragment = SettingsDetailFragment.newInstance(i);
                    this.groupFragments[i] = groupFragment;
                    fragmentTransaction.add(R.id.details, groupFragment);
                    fragmentTransaction.hide(groupFragment);
                }
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }

            if (savedInstanceState != null) {
                this.currentChoice = savedInstanceState.getInt("curChoice", 0);
            }
            // Without saved state, zero counts as unset and the intent value is used.
            // Example: no saved state and extra 3 opens group 3.
            if (savedInstanceState == null && this.currentChoice == 0) {
                // Assumes the host is SettingsMainActivity; any other activity makes this cast
                // throw.
                this.currentChoice = ((SettingsMainActivity)getActivity()).getSettingsNumber();
            }

            if (!DeviceFeatures.isRestricted()) {
                setupListView();
            }

            // Shows the initial group and sets currentFragment. An intent value outside 0 to 11
            // would index past groupFragments in multi-pane mode.
            selectGroup(this.currentChoice);
        }
    }

    public final SettingsDetailFragment getCurrentFragment() {
        return this.currentFragment;
    }

    /**
     * A transparent cache hint and background let the selector drawable show through, and
     * single-choice mode lets setItemChecked in selectGroup highlight the chosen row. The arrow
     * button subWindowBtn gets its click listener here, so it is wired only in unrestricted mode.
     */
    private void setupListView() {
        ListView listView = getListView();
        listView.setFocusable(false);
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(0);
        listView.setSelector(R.drawable.settings_group_selector);

        this.shortCaptions = getResources().getStringArray(R.array.settings_groups_short_captions);

        this.groupsAdapter = new GroupsAdapter(getActivity(), getListView());
        setListAdapter(this.groupsAdapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(getResources().getDrawable(R.drawable.settings_group_separator));

        ((Button)getActivity().findViewById(R.id.subWindowBtn))
                .setOnClickListener(new GroupsArrowClickListener(this));
    }

    private void setPanelVisible(boolean visible) {
        // Passes selectionChanged as false, so nothing happens when the group list is already in
        // the requested state.
        updatePanelState(visible, false);
    }

    private void updatePanelState(boolean visible, boolean selectionChanged) {
        // selectionChanged forces the views to be set again even when the list's visibility
        // already matches.
        if (!DeviceFeatures.isRestricted()) {
            applyPanelState(visible, selectionChanged);
        }
    }

    // Switches between the compact header and the full group list
    private void applyPanelState(boolean visible, boolean selectionChanged) {
        Activity activity = getActivity();

        Button leftPanelBtn = (Button) activity.findViewById(R.id.mainWindowBtn);
        Button rightPanelBtn = (Button) activity.findViewById(R.id.subWindowBtn);
        View titlesView = activity.findViewById(R.id.titles);
        TextView currentActivePanelText = (TextView) activity.findViewById(R.id.currentActivePanelText);
        View arrowView = activity.findViewById(R.id.arrow);
        TextView currentActivePanelShortText = (TextView) activity.findViewById(R.id.currentActivePanelShortText);
        View imageArrowUp = activity.findViewById(R.id.imageArrowUp);
        View imageArrowDown = activity.findViewById(R.id.imageArrowDown);

        ViewGroup.LayoutParams layoutParams = activity.findViewById(R.id.details).getLayoutParams();
        RelativeLayout.LayoutParams detailsParams = (RelativeLayout.LayoutParams) layoutParams;

        // The header always shows the chosen group's own caption, while the right button and the
        // short text map several groups onto shared captions. Groups 0 to 4 all use caption 0 with
        // the info icon, 6 uses its own caption, and 9 and 10 put caption 8 on the button with the
        // additional-settings icon. Groups 5 and 7 change only the short text, and 8 and 11 fall
        // to caption 8. Example: currentChoice 3 gives a button reading shortCaptions[0].
        currentActivePanelText.setText(this.shortCaptions[currentChoice]);
        if (currentChoice < 5){
        	rightPanelBtn.setText(this.shortCaptions[0]);
        	rightPanelBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.settings_main_info_ico), null, null, null);
        	currentActivePanelShortText.setText(this.shortCaptions[0]);
        }
        else if (currentChoice==6){
        	rightPanelBtn.setText(this.shortCaptions[6]);
        	rightPanelBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.settings_main_info_ico), null, null, null);
        	currentActivePanelShortText.setText(this.shortCaptions[6]);
        }
        else if (currentChoice==7){
        	currentActivePanelShortText.setText(this.shortCaptions[7]);
        }
        else if (currentChoice==5){
        	currentActivePanelShortText.setText(this.shortCaptions[5]);
        }
        else if (currentChoice==9){
        	rightPanelBtn.setText(this.shortCaptions[8]);
        	rightPanelBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.settings_group_additional_white), null, null, null);
        	currentActivePanelShortText.setText(this.shortCaptions[9]);    	
        }
        else if (currentChoice==10){
        	rightPanelBtn.setText(this.shortCaptions[8]);
        	rightPanelBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.settings_group_additional_white), null, null, null);
        	currentActivePanelShortText.setText(this.shortCaptions[10]);    	
        }
        else
        	currentActivePanelShortText.setText(this.shortCaptions[8]);

        // True means a narrow screen: the group list is hidden, the details lose their negative
        // margin, and the left button loses its text.
        if (visible) {
            if (titlesView.getVisibility() != View.GONE || selectionChanged) {
                titlesView.setVisibility(View.GONE);
                imageArrowUp.setVisibility(View.GONE);
                imageArrowDown.setVisibility(View.GONE);
                currentActivePanelText.setVisibility(View.GONE);
                getListView().setOnScrollListener(null);
                detailsParams.leftMargin = 0;
                // Text removal and the padding change go together behind this check, so the
                // 15-pixel padding change is applied at most once per collapse and undone exactly
                // once on expand.
                if (leftPanelBtn.getText().length() != 0) {
                    leftPanelBtn.setPadding(
                            leftPanelBtn.getPaddingLeft(),
                            leftPanelBtn.getPaddingTop(),
                            leftPanelBtn.getPaddingRight() - 15,
                            leftPanelBtn.getPaddingBottom());

                    leftPanelBtn.setText("");
                }
                arrowView.setVisibility(View.VISIBLE);

                // In the collapsed state, groups 1 to 4, 9 and 10 show the right button and hide
                // the short text; every other group does the opposite.
                if ((currentChoice==1) || (currentChoice==2) || (currentChoice==3) || (currentChoice==4) || (currentChoice==9) || (currentChoice==10)){
                	rightPanelBtn.setVisibility(View.VISIBLE);
                	currentActivePanelShortText.setVisibility(View.GONE);
                }
                else{
                	rightPanelBtn.setVisibility(View.GONE);
                	currentActivePanelShortText.setVisibility(View.VISIBLE);
                }

                // The current group's list is reloaded with true when collapsed and with false
                // when expanded, once per change of state.
                if (0<=currentChoice && currentChoice<12 && currentFragment!=null) {
                    SettingsListFragment fragmentToHide = currentFragment.getListFragment();
                    if (fragmentToHide != null) {
                        fragmentToHide.reloadItems(true);
                    }
                }
            }
        } else {
            // Wide screen: shows the list, restores its scroll listener, and shifts the details 12
            // pixels left with a negative margin.
            if (titlesView.getVisibility() != View.VISIBLE || selectionChanged) {
                titlesView.setVisibility(View.VISIBLE);
                imageArrowUp.setVisibility(View.GONE);
                imageArrowDown.setVisibility(View.GONE);
            	getListView().setOnScrollListener(this.scrollListener);
                detailsParams.leftMargin = -12;
                if (leftPanelBtn.getText().length() == 0) {
                    leftPanelBtn.setText(R.string.settings_top_btn_main_window_text);

                    leftPanelBtn.setPadding(
                            leftPanelBtn.getPaddingLeft(),
                            leftPanelBtn.getPaddingTop(),
                            leftPanelBtn.getPaddingRight() + 15,
                            leftPanelBtn.getPaddingBottom());
                }
                currentActivePanelText.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                rightPanelBtn.setVisibility(View.GONE);
                currentActivePanelShortText.setVisibility(View.GONE);


                if (0<=currentChoice && currentChoice<12 && currentFragment!=null) {
                    SettingsListFragment fragmentToShow  = currentFragment.getListFragment();
                    if (fragmentToShow != null) {
                        fragmentToShow.reloadItems(false);
                    }
                }
            }
        }
    }

    /**
     * Compares the raw display width in pixels. Example: a 480-pixel-wide portrait screen counts
     * as narrow, while a 1280-pixel landscape screen does not.
     */
    public static boolean isNarrowScreen(Activity activity) {
        return (activity.getWindowManager().getDefaultDisplay().getWidth() < 800);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change of orientation re-evaluates the width, because the narrow test depends on
        // the current display width.
        if (this.lastOrientation != newConfig.orientation) {
            setPanelVisible(isNarrowScreen(getActivity()));
        }
        this.lastOrientation = newConfig.orientation;

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key that onActivityCreated reads back.
        outState.putInt("curChoice", this.currentChoice);
    }

    @Override
    public final void onItemSelected(int position) {
        selectGroup(position);
    }

    public final void selectGroup(int position) {
        this.currentChoice = position;
        getListView().setItemChecked(position, true);

        // здесь выбор группы. Hide screen and make new group visible
        if (multiPane) {
            // multi pane scheme
            if (!this.groupFragments[position].isVisible()) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Every visible fragment is hidden in the same transaction that shows the target,
                // so after the commit only the chosen group is on screen.
                for (int i = 0; i < 12; i++) {
                    if (this.groupFragments[i].isVisible()) {
                        fragmentTransaction.hide(this.groupFragments[i]);
                    }
                }
                fragmentTransaction.show(this.groupFragments[position]);
                // The activity's lifecycle listener follows the visible group, and this happens
                // only in multi-pane mode; the single-pane branch never sets it.
                this.currentFragment = this.groupFragments[position];
                ((BaseSettingsActivity)getActivity()).setLifecycleListener((ScreenCallbacks) this.currentFragment);
                fragmentTransaction.commit();
            }
        } else {
            // single pane scheme
            SettingsDetailFragment detailsFragment = (SettingsDetailFragment)getFragmentManager().findFragmentById(R.id.details);
            // Reuses the existing fragment when it already shows this group, so selecting the same
            // group again does not rebuild it.
            if ((detailsFragment == null) || (detailsFragment.getGroupIndex() != position)) {
                this.currentFragment = SettingsDetailFragment.newInstance(position);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.details, this.currentFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            } else {
                this.currentFragment = detailsFragment;
            }
        }

        // Always passes true for selectionChanged so captions and buttons match the new choice
        // even if the list's visibility stays the same.
        updatePanelState(isNarrowScreen(getActivity()), true);
    }

    /**
     * Decides whether back is consumed. handleBackKey on the detail fragment is always asked
     * first. Then, on a narrow portrait screen in unrestricted mode, groups 1 to 4 jump to group 0
     * and consume the key whatever handleBackKey returned. Example: back on group 2 in portrait
     * shows group 0; back on group 0 returns handleBackKey's answer.
     */
    @Override
    public final boolean isEnabled() {
        boolean res;
        if (this.currentFragment != null) {
            res = this.currentFragment.handleBackKey();
        } else {
            res = false;
        }

        if (!DeviceFeatures.isRestricted()) {
            boolean isAction = false;
            if (isNarrowScreen(getActivity())&& (this.lastOrientation == Configuration.ORIENTATION_PORTRAIT)) {
                // Relies on currentFragment having been set by selectGroup during
                // onActivityCreated.
                int position = this.currentFragment.getGroupIndex();
                switch (position) {
                    case 1 :
                    case 2 :
                    case 3 :
                    case 4 :
                        isAction = true;
                        break;
                }
                if (isAction) {
                    selectGroup(0);
                    return true;
                }
            }
        }

        return res;
    }

    @Override
    public final void onDestroyView() {
        // For each detail fragment that exists (all twelve in multi-pane mode, only the current
        // one in single-pane mode), the layout id of its list fragment is passed to the
        // application's feature flags before the view goes away. This happens only when the host
        // is a BaseSettingsActivity.
        Activity activity = getActivity();
        if (activity instanceof BaseSettingsActivity) {
            if (multiPane) {
                if (this.groupFragments != null) {
                    for (int i = 0; i < this.groupFragments.length; i++) {
                        SettingsDetailFragment settingsFragment = this.groupFragments[i];
                        if (settingsFragment != null) {
                            ((KMSApplication)activity.getApplication())
                                    .getFeatureFlags()
                                    .setStatus(settingsFragment.getListFragment().getLayoutId());
                        }
                    }
                }
            } else {
                if (this.currentFragment != null) {
                    ((KMSApplication)activity.getApplication())
                            .getFeatureFlags()
                            .setStatus(this.currentFragment.getListFragment().getLayoutId());
                }
            }
        }
        super.onDestroyView();
    }
}
