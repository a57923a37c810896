package unnamed;

import android.content.Intent;

/**
 * Told when the screen goes off (on = false), comes on or is unlocked (on = true).
 */
public interface ScreenListener {
    void onScreenEvent(boolean on, Intent intent);
}
