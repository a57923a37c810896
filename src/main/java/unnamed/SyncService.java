package unnamed;

import android.os.Handler;

/**
 * The run that ScanListener watches: its progress goes straight to the reporter, its end is
 * posted to the handler's thread as finish(), and DelayedCallback calls flush() when scheduled.
 * Nothing in the program creates one yet, so what finish and flush do is left to the subclass.
 */
abstract class SyncService {
    /** Takes the progress of the run. */
    interface Reporter {
        void report(long progress);
    }

    final Handler handler;
    final Reporter reporter;

    SyncService(Handler handler, Reporter reporter) {
        this.handler = handler;
        this.reporter = reporter;
    }

    abstract void finish();

    abstract void flush();
}
