/*
 * Wraps a file system Monitor and keeps it running only while it is enabled and the screen is on.
 * enable and disable flip an atomic flag and attach or detach this object as a listener of the
 * shared MonitorRegistry. Both then call updateState, which starts or stops the monitor under the
 * object lock. Screen events arrive through onScreenEvent: a screen-off event stops monitoring and
 * posts a delayed task on the main looper, while a screen-on event may start a MonitorTask thread.
 * Static accessors give other classes the private state and updateState.
 */
package com.norsavia.antivirus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.shared.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AvFsMonitorRunner;
import unnamed.ConnectionParams;
import unnamed.ExplorerConfig;
import unnamed.Monitor;
import unnamed.MonitorRegistry;
import unnamed.MonitorTask;
import unnamed.RequestHandler;
import unnamed.ScreenListener;

public class AvFsMonitor implements ScreenListener {
  /**
   * Whether the monitor is running; written only in updateState while holding the lock.
   */
  private boolean started = false;

  private Monitor monitor;
  private int flags;
  private int mode;
  private AtomicBoolean enabled = new AtomicBoolean(false);
  private Context context;
  private String path;
  /**
   * Treated as on until a screen-off event arrives.
   */
  private AtomicBoolean screenOn = new AtomicBoolean(true);
  private MonitorRegistry registry = null;
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set once a delayed task is posted; while it is true, screen-on events start no MonitorTask.
   */
  public boolean pending = false;
  private Runnable delayedTask = new AvFsMonitorRunner(this);

  public static AtomicBoolean getEnabled(AvFsMonitor avFsMonitor) {
    return avFsMonitor.enabled;
  }

  public static AtomicBoolean getScreenOn(AvFsMonitor avFsMonitor) {
    return avFsMonitor.screenOn;
  }

  public static Monitor getMonitor(AvFsMonitor avFsMonitor) {
    return avFsMonitor.monitor;
  }

  public static void requestUpdateState(AvFsMonitor avFsMonitor) {
    avFsMonitor.updateState();
  }

  public static boolean getStarted(AvFsMonitor avFsMonitor) {
    return avFsMonitor.started;
  }

  public AvFsMonitor(
      int flags, int mode, String settings, String path, Context context, ConnectionParams connectionParams, RequestHandler listener) {
    try {
      // Any failure, including a null monitor, is rethrown through sneakyThrow, so the constructor
      // can throw checked exceptions it does not declare.
      monitor = Monitor.create(
          new ExplorerConfig(),
          settings,
          listener,
          connectionParams,
          flags,
          mode,
          1);
      if (monitor == null) throw new Exception("Error loading monitor!");

      this.flags = flags;
      this.mode = mode;
      this.path = path;
      this.context = context;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Disables on finalization so an instance dropped while enabled is detached and stopped; errors
   * are only printed.
   */
  @Override protected void finalize() {
    try {
      disable();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final synchronized public boolean isStarted() {
    return started;
  }

  final public void enable() {
    // compareAndSet registers the listener only on the first of repeated enable calls, but
    // updateState still runs every time.
    if (enabled.compareAndSet(false, true)) {
      synchronized (this) {
        registry = MonitorRegistry.getInstance();
        registry.attach(context);
        registry.addListener(this);
      }
    }
    updateState();
  }

  final public void disable() {
    if (enabled.compareAndSet(true, false)) {
      synchronized (this) {
        registry.removeListener(this);
        registry = null;
      }
    }
    updateState();
  }

  private boolean startMonitoring() {
    boolean status = false;

    // Every installed app's data directory, each storage path and /mnt are added before starting;
    // the configured path is set separately.
    List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
    for (ApplicationInfo ai : packages)
      monitor.addPath(ai.dataDir);

    ArrayList<String> paths = SdkUtils.getStoragePaths(false);
    for (int i = 0; i < paths.size(); i++)
      monitor.addPath(paths.get(i));

    monitor.addPath("/mnt");
    monitor.setPath(path);

    // A start result of 0 counts as success, and only then are flags and mode applied. A failed
    // start leaves started false, so a later updateState tries again.
    if (monitor.start() == 0) {
      monitor.setFlags(flags, 1);
      monitor.setMode(mode);
      status = true;
    }

    return status;
  }

  synchronized private void updateState() {

    // The target state is enabled AND screen on; returning when it already matches avoids
    // restarting a running monitor.
    boolean started = enabled.get() && screenOn.get();
    if (this.started == started) return;

    if (started) {
      if (startMonitoring()) {
        this.started = true;
        // Wakes any thread waiting on this object for monitoring to begin.
        notifyAll();
      }
    } else {
      monitor.stop();
      this.started = false;
    }
  }

  final synchronized public void setFlags(int flags) {
    // Flags and mode are stored even while stopped, so startMonitoring applies them at the next
    // start.
    this.flags = flags;
    if (started)
      monitor.setFlags(flags, 1);
  }

  final synchronized public void setMode(int mode) {
    this.mode = mode;
    if (started)
      monitor.setMode(mode);
  }

  private void scheduleRefresh(long delay) {
    // Removing first keeps at most one delayed task queued.
    handler.removeCallbacks(delayedTask);
    handler.postDelayed(delayedTask, 1500);
    pending = true;
  }

  private void onScreenOff() {
    handler.removeCallbacks(delayedTask);
    screenOn.set(false);
    updateState();
    scheduleRefresh(1500);
  }

  private void onOtherIntent() {
    scheduleRefresh(1500);
  }

  private void onScreenOn() {
    if (!pending && screenOn.get() && enabled.get()) new Thread(new MonitorTask(this)).start();
  }

  @Override public final void onScreenEvent(boolean on, Intent intent) {
    // Events are ignored while disabled. An off event stops monitoring, an on event with
    // ACTION_SCREEN_ON goes to onScreenOn, and any other on event only reschedules the delayed
    // task.
    if (!enabled.get()) return;

    if (!on)
      onScreenOff();
    else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
      onScreenOn();
    else
      onOtherIntent();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
