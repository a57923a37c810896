package unnamed;

/**
 * Receives a status: a text (may be null), a code and an extra value (DelayedCall hands it on
 * later).
 */
public interface StatusReceiver {
	void onStatus(String text, int code, int extra);
}
