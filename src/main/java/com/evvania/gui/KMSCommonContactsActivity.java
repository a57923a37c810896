/*
 * Base for contact-list screens. Subclasses call setButtonResources before onCreate. onCreate then
 * builds the layout, a ContactsAdapter over the item Vector and an action button styled by license
 * and focus state, and finally calls onContentReady. Items come from loadItems through
 * reloadItems, and each change refreshes the empty-data and lock views. On resume a
 * license-expired banner is shown or hidden. Static getters hand the inflater, items and click
 * listener to helper classes.
 */
package com.evvania.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;

import java.util.Vector;

import unnamed.ContactClickListener;
import unnamed.ContactsAdapter;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

/**
 * Activity that handles the display of a menu and a contact list.
 */
public abstract class KMSCommonContactsActivity extends KMSBaseListActivity implements View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Created in the constructor and attached to the action button in onCreate.
     */
    private ContactClickListener clickListener;
    /**
     * Replaced, not refilled, by reloadItems; removeItem changes it in place.
     */
    private Vector items;
    private int captionRes;
    private int buttonTextRes;
    private int enabledDrawableRes;
    private int disabledDrawableRes;
    private LayoutInflater inflater;

    public KMSCommonContactsActivity() {
        super();
        items = new Vector();
        clickListener = new ContactClickListener(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static LayoutInflater getInflater(KMSCommonContactsActivity activity) {
        return activity.inflater;
    }

    public static Vector getItems(KMSCommonContactsActivity activity) {
        return activity.items;
    }

    public static ContactClickListener getClickListener(KMSCommonContactsActivity activity) {
        return activity.clickListener;
    }

    protected int getLayoutId() {
        return R.layout.contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads captionRes and the button resources set earlier, so setButtonResources must run
        // before this.
        initLayout(getLayoutId(), R.id.linearLayoutBkg);
        // Rows can take focus only when the button is enabled, meaning the screen is licensed and
        // canItemsFocus returns true.
        getListView().setItemsCanFocus(isButtonEnabled());
        getListView().setOnItemSelectedListener(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setListAdapter(new ContactsAdapter(this));
        ((TextView) findViewById(R.id.ViewCaption)).setText(captionRes);
        Button button = (Button) findViewById(R.id.Button01);
        if (button != null) {
            // Enabled buttons get white text and the enabled icon; disabled ones get grey
            // 0xFFB2B2B2 text and the disabled icon, in the left drawable slot only.
            boolean b = isButtonEnabled();
            if (b) {
                button.setTextColor(0xFFFFFFFF);
                button.setCompoundDrawablesWithIntrinsicBounds(enabledDrawableRes, 0, 0, 0);
            } else {
                button.setTextColor(0xFFB2B2B2);
                button.setCompoundDrawablesWithIntrinsicBounds(disabledDrawableRes, 0, 0, 0);
            }
            button.setEnabled(b);
            button.setText(buttonTextRes);
            button.setOnClickListener(clickListener);
        }
        // Hook that runs after the adapter and button are in place.
        onContentReady();
    }

    protected void onContentReady() {
        // Override in subclasses if needed
    }

    public void onResume() {
        super.onResume();
        View licenseLayout = findViewById(R.id.LicenseExpiredLayout);
        boolean isLicensed = isLicensed();
        if (!isLicensed) {
            if (licenseLayout != null) {
                licenseLayout.setVisibility(View.VISIBLE);
            }
            // When the section-6 GeneralSettings reports a pending subscription SMS, the banner
            // text is replaced with a waiting message.
            if (((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).isSubscrSmsWaiting()) {
                // show special message
                TextView info = (TextView) findViewById(R.id.License_expired_text);
                info.setText(R.string.str_subscr_waiting_for_subscription_key);
            }
        } else if (licenseLayout != null) {
            findViewById(R.id.LicenseExpiredLayout).setVisibility(View.GONE);
        }
    }

    protected boolean canItemsFocus() {
        return true;
    }

    public abstract void onButtonClick();

    protected boolean isLicensed() {
        return true;
    }

    /**
     * The deblock icon is used for the enabled state and the block icon for the disabled state.
     */
    public final void setButtonResources(int captionResId, int buttonTextResId, int deblockResId, int blockResId) {
        captionRes = captionResId;
        buttonTextRes = buttonTextResId;
        enabledDrawableRes = deblockResId;
        disabledDrawableRes = blockResId;
    }

    public abstract boolean canDeleteItem(int pos);

    public void onItemClicked(int pos) {
    }

    /**
     * onContentChanged, called inside updateEmptyViews, runs after the new list is set.
     */
    protected final void reloadItems() {
        items = loadItems();
        updateEmptyViews();
    }

    protected final void removeItem(long id) {
        // id is cast to int and used as a Vector index, not as an element; an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        items.remove((int) id);
        updateEmptyViews();
    }

    private void updateEmptyViews() {
        View noItems = findViewById(R.id.noDataInfoLayout);
        View lock = findViewById(R.id.lock);
        if (noItems != null) {
            noItems.setVisibility((items.isEmpty()) ? View.VISIBLE : View.GONE);
        }
        onContentChanged();
        if (lock != null) {
            // The lock view is visible when there are items or when rows cannot focus. It hides
            // only for an empty list on a focusable screen.
            findViewById(R.id.lock).setVisibility((!items.isEmpty() || !canItemsFocus()) ? View.VISIBLE : View.GONE);
        }
    }

    public int getItemLayoutId() {
        return R.layout.contacts_item;
    }

    protected abstract Vector loadItems();

    public void onItemBound(View view, int position) {
    }

    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        {
            // Marks the row's TextView02 selected while it is visible; onFocusChange clears it
            // when focus leaves.
            TextView textView02 = (TextView) view.findViewById(R.id.TextView02);
            if (textView02 != null) {
                if (textView02.getVisibility() == View.VISIBLE) {
                    textView02.setSelected(true);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView adapterView) {
    }

    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            TextView textView02 = (TextView) view.findViewById(R.id.TextView02);
            if (textView02 != null) {
                if (textView02.getVisibility() == View.VISIBLE) {
                    textView02.setSelected(false);
                }
            }
        }
    }

    /**
     * Both must hold; subclasses change the result by overriding isLicensed or canItemsFocus.
     */
    public final boolean isButtonEnabled() {
        return isLicensed() && canItemsFocus();
    }
}
