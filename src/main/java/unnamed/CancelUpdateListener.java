package unnamed;

import android.content.DialogInterface;

import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Обрабатывает событие нажатия на кнопку, отменяющую установку версии ПО
 */
public final class CancelUpdateListener implements DialogInterface.OnClickListener {
	
	private KMSConfirmUpdateActivity owner;
	
	public CancelUpdateListener(KMSConfirmUpdateActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.finish();
	}
}
