package unnamed;

import android.content.Context;

/** Менеджер внутренней кухни автосинхронизации аккаунтов. Является одиночкой. Реализация 
 * делится на две части: обобщенную для SDK и специализированную - которая непосредственно отвечает
 * за управление внутренней кухней */
public final class AutoSyncManager {
	
	private static AutoSyncManager instance = null;
    private static AutoSyncController kitchen = null;

	// Одиночка
	public static AutoSyncManager getInstance() {
		if (instance == null) {
			instance = new AutoSyncManager();
		}
		return instance;
	}
	
	// Конструктор
	private AutoSyncManager() {
		kitchen = AutoSyncController.getInstance();	
	}
	
    /** Заменить текущие настройки внутренней кухни автосинхронизации на требуемые и
     * сохранить найденные текущие настройки в персистентном хранилище */
	public synchronized void disableAutoSync (Context ctx) {
		// Сохранить текущее состояние кухни
		ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
		settings.setValue(10, kitchen.getCurrentAutoSyncState(ctx));
		settings.save();
		// Убрать автосинхронизацию
		kitchen.toggleAutoSync(ctx, false);
	}
	
    /** Получить настройки из персистентного хранилища и переключить внутреннюю кухню
     * автосинхронизации согласно найденному значению */
	public synchronized void restoreAutoSync (Context ctx) {
		ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection(4);
		kitchen.toggleAutoSync(ctx, settings.isAutoSyncStateOnPpEnabled());
	}
}
