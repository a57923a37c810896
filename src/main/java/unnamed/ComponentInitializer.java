package unnamed;

/**
 * Created once by KMSApplication.initialize() after the anti-spam handlers and before the
 * anti-theft facade start; nothing reads it afterwards. No caller in this build needs more of it
 * than its construction.
 */
public final class ComponentInitializer {
}
