/*
 * Stores a start time; elapsedSince returns the given time minus it, in the same units.
 */
package unnamed;

final class ElapsedTimer {
    private long startTime;
    public ElapsedTimer(ScrollPainter scrollPainter, long startTime) {
        this.startTime = startTime;
    }

    public final long elapsedSince(long when){
        return when - startTime;
    }
}
