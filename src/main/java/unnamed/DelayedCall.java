/*
 * Runnable that, when run, calls the owner's onStatus with a null string and the stored code and
 * extra, so that call can be handed to anything that runs a Runnable.
 */
package unnamed;

final class DelayedCall implements Runnable {
    private StatusReceiver owner;
    private int code;
    private int extra;

    DelayedCall(StatusReceiver owner, int code, int extra) {
        this.owner = owner;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final void run() {
        this.owner.onStatus((String)null, this.code, this.extra);
    }
}
