/*
 * A plain text heading row that reuses the given view when it already is a caption view, otherwise
 * inflates the restricted or standard caption layout, then tags it and sets the text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;

public class CaptionItem extends SettingsItem {
	protected CharSequence text;

	public CaptionItem(CharSequence text) {
		super(false);
		this.text = text;
	}

	@Override
	public View createView(LayoutInflater inflater, View root, ItemListener listener, Object tag) {
		TextView v = null;

		if (root != null) {
			int id = root.getId();
			if (id == R.id.settingsCaptionView) {
				v = (TextView) root;
			}
		}
		if (v == null) {
			if (DeviceFeatures.isRestricted()) {
				v = (TextView) inflater.inflate(R.layout.kms_settings_detail_caption, null);
			} else {
				v = (TextView) inflater.inflate(R.layout.kts_settings_detail_caption, null);
			}
		}
		v.setTag(tag);
		v.setText(this.text);
		return v;
	}
}
