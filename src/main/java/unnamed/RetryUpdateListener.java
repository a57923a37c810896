package unnamed;

import android.view.View;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.updater.gui.KMSConfirmUpdateActivity;

/**
 * Обрабатывает событие нажатия на кнопку, повторяющую попытку обновления
 * ПО
 */
public final class RetryUpdateListener implements View.OnClickListener {
	
	private KMSConfirmUpdateActivity owner;
	
	public RetryUpdateListener(KMSConfirmUpdateActivity owner) {
		this.owner = owner;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		KMSConfirmUpdateActivity.setProgressState(owner, 2);
		KMSConfirmUpdateActivity.refreshViewState(owner);
		KMSApplication.sEventDispatcher.requestUpdate(owner, true);
	}
}
