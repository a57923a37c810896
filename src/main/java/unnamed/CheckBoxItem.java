/*
 * A settings row with a checkbox, built on ActionItem2's title, subtitle and enabled styling. The
 * checked state lives in the checked field and is copied to or from a row view on request.
 * createView pushes it into the view together with the shared listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorrarex.kts.R;

public class CheckBoxItem extends ActionItem2 {
	protected boolean checked;

	public CheckBoxItem(String text, String subtext, boolean checked, Condition condition) {
		super(text, subtext, false, condition);
		this.checked = checked;
	}

	public CheckBoxItem(String text, String subtext, boolean checked) {
		super(text, subtext);
		this.checked = checked;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	/**
	 * Changes only the field; the view keeps its state until the next createView or
	 * setCheckedInView.
	 */
	public final void setChecked2(boolean checked) {
		this.checked = checked;
	}

	public final void setCheckedInView(View itemView, boolean checked) {
		this.checked = checked;
		if (itemView != null) {
			CheckBox cb = (CheckBox) itemView.findViewById(R.id.CheckBox01);
			cb.setChecked(checked);
		}
	}

	/**
	 * Without a view the stored value is returned; with one, the box state wins and overwrites the
	 * field.
	 */
	public final boolean readCheckedFromView(View itemView) {
		if (itemView == null) {
			return this.checked;
		}
		CheckBox cb = (CheckBox) itemView.findViewById(R.id.CheckBox01);
		this.checked = cb.isChecked();
		return this.checked;
	}

	public static CheckBox findCheckBox(View root) {
		return (CheckBox) root.findViewById(R.id.CheckBox01);
	}

	@Override
	public View createView(LayoutInflater inflater, View root, ItemListener listener, Object tag) {
		View v = null;

		if (root != null) {
			int id = root.getId();
			if (id == R.id.settingsCheckboxView) {
				v = root;
			}
		}
		if (v == null) {
			if (DeviceFeatures.isRestricted()) {
				v = (LinearLayout) inflater.inflate(R.layout.kms_settings_detail_checkbox, null);
			} else {
				v = (LinearLayout) inflater.inflate(R.layout.kts_settings_detail_checkbox, null);
			}
		}
		v.setTag(tag);
		CheckBox cb = findCheckBox(v);
		// The box carries the same tag as the row, so the shared listener can tell which row
		// changed.
		cb.setTag(tag);
		applyState(inflater.getContext(), v, listener);
		cb = (CheckBox) v.findViewById(R.id.CheckBox01);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(this.checked);
		// The box is enabled from the enabled field, apart from any condition given to the row.
		cb.setEnabled(this.enabled);
		return v;
	}
}
