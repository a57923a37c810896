package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * {@link LogFilter} для определения попыток удаления приложения
 *
 */
public final class AppBlockerLogic implements LogFilter {
	/**
	 *Контекст приложения
	 */
	private Context context;
	/**
	 *{@link Set} заблокированных пакетов
	 */
	private Set blockedPackages = new HashSet();
	/**
	 *Приложение в заблоке
	 */
	private boolean blockActive;

	/**
	 * Конструктор
	 * 
	 * @param context
	 *            Контекст приложения
	 */
	public AppBlockerLogic(Context context) {
		this.context = context;
	}

	/**
	 * Извлекает pid процесса из лога
	 * 
	 * @param string
	 *            Строка лога
	 * @return pid процесса в виде целочисленного значения, -1 если информация
	 *         отсутствует или её формат некорректен
	 */
	private static int parsePid(String string) {
		final int pidNotFound = -1;
		int pid;
		int pos = string.indexOf("from pid");
		if (pos < 0)
			pid = pidNotFound;
		else {
			pos += "from pid".length();
			if (pos >= string.length())
				pid = pidNotFound;
			else {
				StringBuffer pidStr = new StringBuffer();
				for (int i = pos; i < string.length(); i++) {
					char c = string.charAt(i);
					if ((c >= '0') && (c <= '9'))
						pidStr.append(c);
				}
				if (pidStr.length() == 0)
					pid = pidNotFound;
				else
					pid = Integer.valueOf(pidStr.toString());
			}
		}
		return pid;
	}

	/**
	 * Раброкировка приложения с заданным именем пакета
	 * 
	 * @param pkg
	 *            Имя пакета
	 */
	public void unblock(String pkg) {
		synchronized (blockedPackages) {
			for (Iterator i = blockedPackages.iterator(); i.hasNext();) {
				String p = (String) i.next();
				if (p.equals(pkg)) {
					blockedPackages.remove(p);
					break;
				}
			}
		}
	}

	/**
	 * Определяет имя процесса по заданному pid
	 * 
	 * @param activityManager
	 *            {@link ActivityManager}
	 * @param pid
	 *            pid процесса
	 * @return Имя процесса в виде строки или null если pid не удалось
	 *         сопоставить с известным процессом
	 */
	private static String findProcessName(
			ActivityManager activityManager, int pid) {
		String processName = null;
		// используется проверка только запущенных сервисов
		List services = activityManager.getRunningServices(1000);
		for (Iterator i = services.iterator(); i.hasNext();) {
			RunningServiceInfo serviceInfo = (RunningServiceInfo) i.next();
			if (serviceInfo.pid == pid) {
				processName = serviceInfo.process;
				break;
			}
		}
		return processName;
	}

	/**
	 * Отображает {@link Activity} с сообщением о попытки удаления или запуске
	 * недопустимого приложения
	 * 
	 * @param pkg
	 *            Имя пакета недопустимого приложения
	 */
	private void showBlockedAppScreen(String pkg) {
		Intent intent = new Intent(context, UninstallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.evvania.uninstall.blockedapp", pkg);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);
	}

	/**
	 * Проверяет содержится ли имя пакета приложения в строке
	 * лога
	 * 
	 * @param string
	 *            Строка лога
	 * @return true если имя пакета приложения найдено в строке
	 *         лога, false если имя не найдено или позиция, на которой имя пакета
	 *         обозначает начало другого имени, отличного от имени пакета
	 *         приложения
	 */
	private boolean isOwnPackageMentioned(String string) {
		boolean mentioned = false;
		String pkg = context.getPackageName();
		int pos = string.indexOf(pkg);
		if (pos >= 0) {
			pos += pkg.length();
			if (pos >= string.length())
				mentioned = true;
			else if (string.charAt(pos) == ' ')
				mentioned = true;
			else
				// найдено неполное имя пакета (реальное полное имя
				// пакета может иметь такое же очальное имя, но с символами
				// в конце)
				mentioned = false;
		}
		return mentioned;
	}

	/**
	 * @return Имя тэга, по которому фильтруются события логирования
	 */
	@Override
	public String getTag() {
		return "activitymanager";
	}

	/**
	 * Определяет содержится ли заданное значение в логе
	 * 
	 * @param string
	 *            Строка лога
	 * @return true - если заданное значение содержится в логе
	 */
	@Override
	public boolean matches(String string) {
		boolean result = false;
		if (string.contains("intent.action.DELETE") && isOwnPackageMentioned(string)
				&& !KMSApplication.isSessionFlagSet()) {
			// определяем package через pid процесса
			// и сразу завершаем процесс

			int pid = parsePid(string);
			if (pid != -1) {
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				android.os.Process.killProcess(pid);
				String processName = findProcessName(activityManager, pid);
				if (processName != null) {
					DeviceInfo.killPackage(activityManager, processName);
					synchronized (blockedPackages) {
						blockedPackages.add(processName);
					}
					showBlockedAppScreen(processName);
				} else {
					// процесс не найден по pid - блокируем настройки
					synchronized (blockedPackages) {
						blockedPackages.add("com.android.settings");
					}
					showBlockedAppScreen("com.android.settings");
				}
			} else {
				synchronized (blockedPackages) {
					blockedPackages.add("com.android.settings");
				}
				showBlockedAppScreen("com.android.settings");
			}

			result = true;
			blockActive = true;
		} else if (blockActive) {
			synchronized (blockedPackages) {
				if (blockedPackages.size() > 0) {
					if (string.contains("Starting")) {
						for (Iterator i = blockedPackages.iterator(); i.hasNext();) {
							String blockedPackage = (String) i.next();
							if (string.contains("cmp=" + blockedPackage)) {
								showBlockedAppScreen(blockedPackage);
								result = true;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
}
