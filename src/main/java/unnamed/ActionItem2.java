/*
 * A settings list row with a title, an optional HTML subtitle, a left icon and an optional alert
 * strip. createView reuses or inflates the row layout. applyState then fills the texts, picks
 * colours and icon drawables from the enabled flag and the device restriction, and wires the click
 * listener. The built view is kept in rootView so later setAlertShown and isAlertShown calls act
 * on it. Calling setAlertShown before createView only records the flag, which createView then
 * applies.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public class ActionItem2 extends CaptionItem {
	private boolean iconVisible;
	private String subtitle;
	/**
	 * When set, isInteractive asks this condition instead of the superclass.
	 */
	private Condition enabledCondition;
	private String alertText;
	private boolean alertShown;
	/**
	 * Row view from the last createView; null until then.
	 */
	private View rootView;

	public ActionItem2(String title, String subtitle) {
		this(title, subtitle, false);
	}

	public ActionItem2(String title, String subtitle, boolean showIcon) {
		super(title);
		this.subtitle = subtitle;
		this.enabled = true;
		this.iconVisible = showIcon;
	}

	public ActionItem2(String title, String subtitle, boolean iconVisible, Condition c) {
		this(title, subtitle, iconVisible);
		this.enabledCondition = c;
	}

	public ActionItem2(String title, String subtitle, boolean iconVisible, Condition c, String alertText) {
		this(title, subtitle, iconVisible, c);
		this.alertText = alertText;
	}

	/**
	 * The alert shows only when alertText is non-null and the flag is true; otherwise it is hidden
	 * with GONE, so it takes no space.
	 */
	public final void setAlertShown(boolean alertShown) {
		this.alertShown = alertShown;
		View root = this.rootView;
		View alert = root != null ? root.findViewById(R.id.alertView) : null;
		if (this.rootView != null && alert != null) {
			if (this.alertText == null || !this.alertShown) {
				alert.setVisibility(View.GONE);
			} else {
				alert.setVisibility(View.VISIBLE);
				TextView tw = (TextView)root.findViewById(R.id.alertText);
				tw.setText(this.alertText);
			}
		}
	}

	public final boolean isAlertShown() {
		View alert = rootView.findViewById(R.id.alertView);
		return alert.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isInteractive() {
		boolean result;
		if (enabledCondition != null) {
			result = enabledCondition.isMet();
		} else {
			result = super.isInteractive();
		}
		return result;
	}

	/**
	 * Stores the new subtitle and, when given a view, re-renders the sub text, hiding it if the
	 * new value is null or empty.
	 */
	public final void bindSubtitle(View root, String subtitle) {
		this.subtitle = subtitle;

		if (root != null) {
			findSubText(root);
		}
	}

	/**
	 * Opaque white on restricted devices, opaque black otherwise.
	 */
	private static int primaryTextColor() {
		return DeviceFeatures.isRestricted() ? 0xFFFFFFFF : 0xFF000000;
	}

	/**
	 * Returns the same opaque gray in both branches.
	 */
	private static int secondaryTextColor() {
		return DeviceFeatures.isRestricted() ? 0xFFB2B2B2 : 0xFFB2B2B2;
	}

	protected final TextView findMainText(View root) {
		TextView tv = (TextView) root.findViewById(R.id.mainText);
		tv.setText(this.text);
		return tv;
	}

	protected final TextView findSubText(View root) {
		TextView tv = (TextView) root.findViewById(R.id.subText);
		if (subtitle == null || subtitle.length() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			// The subtitle is parsed as HTML, so markup in the string formats the text instead of
			// showing literally.
			tv.setText(Html.fromHtml(subtitle));
		}
		return tv;
	}

	/**
	 * Reads the enabled field, not isInteractive, to choose between the active and the dimmed
	 * look.
	 */
	protected final void applyState(Context context, View root, ItemListener listener) {
		boolean enabled = this.enabled;

		TextView mainText = findMainText(root);
		TextView subText = findSubText(root);
		ImageView icon = (ImageView) root.findViewById(R.id.icon);

		if (icon != null) {
			if (iconVisible) {
				icon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the icon's space in the layout.
				icon.setVisibility(View.INVISIBLE);
			}
		}
		root.setFocusable(false);

		if (enabled) {
			mainText.setTextColor(primaryTextColor());
			mainText.setSingleLine();
			subText.setTextColor(primaryTextColor());
			root.setEnabled(true);
			root.setClickable(true);
			root.setOnClickListener(listener);

			if (icon != null) {
				if (DeviceFeatures.isRestricted()) {
					icon.setImageDrawable(context.getResources().getDrawable(R.drawable.round_button));
				} else {
					icon.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_detail_round_button_kts));
				}
			}
		} else {
			mainText.setTextColor(secondaryTextColor());
			subText.setTextColor(secondaryTextColor());
			// Clearing the listener as well as clickability means a disabled row neither reacts to
			// taps nor keeps a listener from an earlier bind.
			root.setOnClickListener(null);
			root.setClickable(false);
			root.setEnabled(false);
			root.setSelected(false);

			if (icon != null) {
				if (DeviceFeatures.isRestricted()) {
					icon.setImageDrawable(context.getResources().getDrawable(R.drawable.round_disabled));
				} else {
					icon.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_detail_round_disabled));
				}
			}
		}
	}

	@Override
	public View createView(LayoutInflater inflater, View root, ItemListener listener, Object tag) {
		View v = null;

		// A passed-in view is reused only when it is a clickable-row layout; any other view gets a
		// fresh inflation.
		if (root != null) {
			int id = root.getId();
			if (id == R.id.settingsClickableView) {
				v = root;
			}
		}
		if (v == null) {
			if (DeviceFeatures.isRestricted()) {
				v = (LinearLayout) inflater.inflate(R.layout.kms_settings_detail_clickitem_with_hint, null);
			} else {
				v = (LinearLayout) inflater.inflate(R.layout.kts_settings_detail_clickitem, null);
			}
		}
		v.setTag(tag);
		applyState(inflater.getContext(), v, listener);
		this.rootView = v;
		// Reapplies the recorded alert state to this view, which may be freshly inflated.
		setAlertShown(this.alertShown);
		return v;
	}
}
