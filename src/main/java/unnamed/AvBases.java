package unnamed;

import java.util.Date;

/**
 * The state of the installed antivirus bases: their date, the engine's record count and their
 * total size.
 */
public final class AvBases {
    private final long date;
    private final int recordCount;
    private final long size;

    public AvBases(Date date, int recordCount, long size) {
        this.date = date.getTime();
        this.recordCount = recordCount;
        this.size = size;
    }

    public final long getDate() {
        return date;
    }

    public final int getRecordCount() {
        return recordCount;
    }

    public final long getSize() {
        return size;
    }

    /**
     * True when the engine has records loaded.
     */
    public final boolean isLoaded() {
        return recordCount > 0;
    }
}
