package com.evvania.libadminkit;

/**
 * Types of the events reported to the administration server.
 */
public final class Events {

    private Events() {
    }

    /**
     * One recorded event as SyncCommand uploads it.
     */
    public interface EventHeader {
        public int getID();

        public boolean isSync();

        public long getTime();

        public int getOrdinal();

        public int getSeverity();

        public String getName();

        public String getDescription();
    }
}
