/*
 * A header row with a title, a subtitle and its own alert strip. It always inflates a new view and
 * fills the texts through ActionItem2. It shows the alert from its own fields instead of
 * ActionItem2's alert state. applyState is not called, so no click listener is attached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public class HeaderItem extends ActionItem2 {
	private boolean alertVisible;
	private String alertMessage;

	public HeaderItem(String titleText, String subtitle, String alertText, boolean showAlert) {
		super(titleText, subtitle, true);
		alertMessage = alertText;
		alertVisible = showAlert;
	}

	@Override
	public View createView(LayoutInflater inflater, View root, ItemListener listener, Object tag) {
		LinearLayout v = null;

		if (DeviceFeatures.isRestricted()) {
			v = (LinearLayout)inflater.inflate(R.layout.kms_settings_detail_header_caption, null);
		} else {
			v = (LinearLayout)inflater.inflate(R.layout.kts_settings_detail_header_caption, null);
		}
		v.setTag(tag);
		findMainText(v);
		findSubText(v);
		View alert = v.findViewById(R.id.alertView);
		if (alertVisible) {
			alert.setVisibility(View.VISIBLE);
			TextView tw = (TextView)alert.findViewById(R.id.alertText);
			tw.setText(alertMessage);
		} else {
			alert.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Takes effect on the next createView; an existing view is not updated.
	 */
	public final void setAlertVisible(boolean flag) {
		alertVisible = flag;
	}

	public final boolean isAlertVisible() {
		return alertVisible;
	}
}
