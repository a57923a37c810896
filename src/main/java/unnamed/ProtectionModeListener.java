package unnamed;

/**
 * onModeChanged receives the protection mode as currently stored.
 */
public interface ProtectionModeListener {
    void onLoadingStarted();

    void onModeChanged(int mode);
}
