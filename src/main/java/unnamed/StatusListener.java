package unnamed;

/**
 * Told of each threat that the file monitor finds.
 */
public interface StatusListener {
    boolean onThreatDetected(String objectName, String threatName);
}
