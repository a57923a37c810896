/*
 * Base for screens that show a caption over a list of titled rows followed by a footer built by
 * the subclass. The rows are wired through UserActionAdapter and a shared click listener.
 * setCaption must run before onCreate; without titles onCreate builds no layout or adapter.
 */
package com.evvania.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;

import unnamed.UserActionAdapter;
import unnamed.UserActionClickListener;

/**
 * Activity that shows a captioned list of items followed by a footer view.
 */

public abstract class KMSCommonUserActionActivity extends KMSBaseListActivity {
    private UserActionClickListener clickListener;
    private String[] titles;
    private int captionRes;
    private LayoutInflater inflater;
    private View footerView;

    public KMSCommonUserActionActivity() {
        super();
        clickListener = new UserActionClickListener(this);
    }

    public static String[] getTitles(KMSCommonUserActionActivity activity) {
        return activity.titles;
    }

    public static View getFooterView(KMSCommonUserActionActivity activity) {
        return activity.footerView;
    }

    public static LayoutInflater getInflater(KMSCommonUserActionActivity activity) {
        return activity.inflater;
    }

    public static UserActionClickListener getClickListener(KMSCommonUserActionActivity activity) {
        return activity.clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no titles the screen sets no content view, inflater, footer or adapter, so the
        // static getters return null.
        if (titles != null) {
            initLayout(R.layout.request, 0);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            getListView().setItemsCanFocus(true);
            getListView().setDivider(null);
            getListView().setDividerHeight(0);
            footerView = createFooterView(inflater);
            // The footer is tagged with Integer 100 before the adapter is attached.
            footerView.setTag(new Integer(100));
            setListAdapter(new UserActionAdapter(this));
            ((TextView) findViewById(R.id.ViewCaption)).setText(captionRes);
        }
    }

    protected abstract View createFooterView(LayoutInflater inflater);

    /**
     * items becomes the row titles; the array is kept by reference, not copied.
     */
    public final void setCaption(int captionId, String[] items) {
        titles = items;
        captionRes = captionId;
    }

    public abstract void onItemAction(int position);
}
