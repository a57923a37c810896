package com.norsavia.updater;

import java.io.Serializable;
import java.util.Date;

/**
 * Written as "index" beside the downloaded bases: their release date and total size.
 */
public final class Index implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Date date;
    private final long size;

    public Index(Date date, long size) {
        this.date = date;
        this.size = size;
    }

    public final Date getDate() {
        return date;
    }

    public final long getSize() {
        return size;
    }
}
