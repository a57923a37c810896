package com.evvania.antivirus.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antivirus.AvApplicationsMonitor;
import com.evvania.gui.KMSCommonUserActionActivity;

import unnamed.ScanFacade;

/**
 * Asks what to do with a threat. Extras: com.evvania.useraction.info (the threat name), .file
 * (the path, or the app's label), .type, .mode (1 a file: delete, quarantine, skip; 2 an app:
 * uninstall, skip) and .launchedfrom (1 a scan, which waits paused; 2 the install-time check,
 * which waits for the answer). The answer is 1 delete or uninstall, 2 quarantine, 3 skip.
 */
public final class AvUserActionActivity extends KMSCommonUserActionActivity {
    private int mode;
    private int launchedFrom;
    private boolean answered = false;
    private CheckBox applyToAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("com.evvania.useraction.mode", 1);
        launchedFrom = getIntent().getIntExtra("com.evvania.useraction.launchedfrom", 1);
        setCaption(R.string.str_av_user_action_title, getResources().getStringArray(
                mode == 2 ? R.array.av_user_action_app_items : R.array.av_user_action_file_items));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createFooterView(LayoutInflater inflater) {
        View footer = inflater.inflate(R.layout.av_user_action_footer, null);
        ((TextView) footer.findViewById(R.id.UserActionThreat)).setText(String.format(getString(R.string.str_av_user_action_threat),
                getIntent().getStringExtra("com.evvania.useraction.file"),
                getIntent().getStringExtra("com.evvania.useraction.info")));
        applyToAll = (CheckBox) footer.findViewById(R.id.UserActionApplyToAll);
        if (launchedFrom != 1) applyToAll.setVisibility(View.GONE);
        return footer;
    }

    /**
     * Files: 0 delete, 1 quarantine, 2 skip. Apps: 0 uninstall, 1 skip.
     */
    @Override
    public void onItemAction(int position) {
        int action;
        if (mode == 2) action = position == 0 ? 1 : 3;
        else action = position + 1;
        answer(action);
        finish();
    }

    /**
     * Leaving without a choice skips the threat, so the waiting side goes on.
     */
    @Override
    protected void onDestroy() {
        if (!answered) answer(3);
        super.onDestroy();
    }

    @Override
    protected int getHelpId() {
        return 0;
    }

    private void answer(int action) {
        if (answered) return;
        answered = true;
        if (launchedFrom == 2) {
            AvApplicationsMonitor.setUserAction(action);
        } else {
            ScanFacade.setUserAction(action, applyToAll != null && applyToAll.isChecked());
            ScanFacade.resume();
        }
    }
}
