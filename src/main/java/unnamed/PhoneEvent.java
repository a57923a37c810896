package unnamed;

import android.content.Context;

/**
 * A call or SMS seen by the telephony monitor. A handler either blocks it (execute) or lets it
 * through (markDone); both end its delivery to further handlers.
 */
public abstract class PhoneEvent {
    /** The other party's number as the phone reported it. */
    public String address;

    protected final Context context;
    private boolean done;
    private boolean blocked;

    protected PhoneEvent(Context context, String address) {
        this.context = context;
        this.address = address != null ? address : "";
    }

    /**
     * Blocks the event: the message or call is kept from the user. With delete the stored copy
     * (SMS in the inbox, call-log row) is removed as well.
     */
    public final void execute(boolean delete) {
        done = true;
        blocked = true;
        onBlock(delete);
    }

    protected abstract void onBlock(boolean delete);

    /** Lets the event through. */
    public final void markDone() {
        done = true;
    }

    public final boolean isDone() {
        return done;
    }

    public final boolean isBlocked() {
        return blocked;
    }
}
