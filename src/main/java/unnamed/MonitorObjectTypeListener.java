/*
 * Applies a pick from the monitored-object-type choice dialog by saving scan-mode flags and
 * passing them to the monitor. Indexes that are out of range or already checked are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.R;

final class MonitorObjectTypeListener implements DialogInterface.OnClickListener
{
	private MonitorOptionsFragment fragment;

	MonitorObjectTypeListener(MonitorOptionsFragment monitorOptionsFragment)
	{
		this.fragment = monitorOptionsFragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		if (i < 0) return;
		if (i >= this.fragment.objectTypeNames.length) return;
		if (this.fragment.checkedObjectIndex == i) return;
		this.fragment.checkedObjectIndex = i;
		this.fragment.setItemText(0, this.fragment.decorateTitle(0,
				this.fragment.context.getString(R.string.str_av_permanent_protection_pobjects_subtitle)));
		// Index 1 maps to flag 128 and any other index maps to 0.
		int flags = (this.fragment.checkedObjectIndex == 1) ? 128 : 0;
		synchronized (MonitorSettings.class)
		{
			this.fragment.settings.setScanModeFlags(flags);
			this.fragment.settings.save();
		}
		// 2048 is added when setting 11 of section 0 is false. For example, index 1 with that
		// setting false gives 128 | 2048 = 2176.
		AntivirusController.controlMonitor(0,
				((Boolean) ((AntivirusSettings) SettingsRegistry.getInstance().getSection(0)).getValue(11))
						.booleanValue() ? flags : (flags | 2048));
		dialogInterface.dismiss();
	}
}
