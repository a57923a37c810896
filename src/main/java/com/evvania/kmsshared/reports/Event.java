package com.evvania.kmsshared.reports;

import java.io.Serializable;

/**
 * One entry of the Reports log: the event id, when it happened and the values it was reported
 * with. Stored by Java serialization in reports.dat.
 */
public abstract class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int _id;
    private final long _time;
    final Serializable[] _arguments;

    Event(int id, Serializable[] arguments) {
        this._id = id;
        this._time = System.currentTimeMillis();
        this._arguments = arguments;
    }

    public final int getID() {
        return _id;
    }

    public final long getTime() {
        return _time;
    }

    /**
     * The reported values in order, separated by ", ". Empty when there are none.
     */
    public String getDetails() {
        StringBuilder details = new StringBuilder();
        if (_arguments != null) {
            for (int i = 0; i < _arguments.length; i++) {
                if (i > 0) {
                    details.append(", ");
                }
                details.append(String.valueOf(_arguments[i]));
            }
        }
        return details.toString();
    }

    public static final class Info extends Event {
        private static final long serialVersionUID = 1L;

        public Info(int id, Serializable[] arguments) {
            super(id, arguments);
        }
    }

    /**
     * A location found by the anti-theft find command.
     */
    public static final class GPSFindInfo extends Event {
        private static final long serialVersionUID = 1L;

        public GPSFindInfo(int id, Serializable[] arguments) {
            super(id, arguments);
        }
    }
}
