package unnamed;

/**
 * Registered with ProtectionManager while a privacy session holds a wake lock; onChanged(true)
 * tells it that the session is over.
 */
public interface WakeLockObserver {
    void onChanged(boolean changed);
}
