package unnamed;

import android.content.DialogInterface;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Обрабатывает событие нажатия на кнопку, подтверждающую установку версии ПО
 */
public final class AcceptUpdateListener implements DialogInterface.OnClickListener {
	
	private KMSConfirmUpdateActivity owner;
	
	public AcceptUpdateListener(KMSConfirmUpdateActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		UpdateSettings szu = (UpdateSettings) SettingsRegistry.getInstance().getSection(3);
		szu.setValue(6, KMSConfirmUpdateActivity.getNewVersion(owner));
		szu.save();
		owner.finish();
	}
}
