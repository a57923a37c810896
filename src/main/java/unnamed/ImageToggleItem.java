/*
 * A toggle row with an image and alert text that follow the checked state. createView reuses a
 * view only if it has the image-toggle id; otherwise it inflates a checkbox or togglebox layout,
 * depending on DeviceFeatures.isRestricted. The listener is wrapped in ImageToggleListener, so a
 * click also refreshes the image and the alert.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class ImageToggleItem extends ToggleItem
{
	/**
	 * Needs at least two entries: index 0 for checked and index 1 for unchecked;
	 * ImageToggleListener reads it too.
	 */
	int[] iconResIds;
	private int textRes;

	public ImageToggleItem(String itemTitle, String subtitle, boolean checked,
			int[] iconResIds, int textRes, Condition enCond)
	{
		super(itemTitle, subtitle, checked, enCond);
		this.iconResIds = iconResIds;
		this.textRes = textRes;
	}

	@Override
	public final View createView(LayoutInflater inflater, View view,
			ItemListener l, Object data)
	{
		if ((view == null)
				|| (view.getId() != R.id.settingsToggleboxViewWithImage))
		{
		    if(DeviceFeatures.isRestricted())
		        view = (LinearLayout)inflater.inflate(R.layout.kms_settings_detail_checkbox_with_image, null);
		    else
			    view = (LinearLayout)inflater.inflate(R.layout.kts_settings_detail_togglebox_with_image, null);
		}
		view.setTag(data);
		findCheckBox(view).setTag(data);
		ImageToggleListener listener = new ImageToggleListener(this, l);
		// The wrapper goes to both applyState and the check box, so clicks and check changes both
		// pass through it.
		applyState(inflater.getContext(), view, listener);
		((TextView) view.findViewById(R.id.alertText)).setText(textRes);
		CheckBox cb = (CheckBox) view.findViewById(R.id.CheckBox01);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		cb.setEnabled(enabled);
		ImageView imageView = (ImageView) view.findViewById(R.id.settingImage);
		// first icon for the checked state, second for the unchecked one
		if (checked)
		{
			imageView.setImageResource(iconResIds[0]);
			((View) view.findViewById(R.id.alertView))
					.setVisibility(View.GONE);
		}
		else
		{
			imageView.setImageResource(iconResIds[1]);
			((View) view.findViewById(R.id.alertView))
					.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
