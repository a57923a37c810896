// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the BasesStorage interface. It checks and loads the base files of a directory.
//   0 basesDir totalSize -> 0 when the bases read, else error bits (loads them)
//   1 basesDir totalSize -> the same, after an update moved new files in: 0x100 for a bad .kdc
//                           file, 0x1 for a bad .avc file (loads what reads)
//   2                    -> the number of signature records loaded
package com.norsavia.engine;

import java.io.File;
import java.util.List;

final class BasesStorageSession extends EngineSession {

    BasesStorageSession(EngineHost host) {
        super(host);
    }

    @Override
    protected List<Object> handle(int command, List<Object> args) {
        switch (command) {
        case 0:
        case 1: {
            File dir = new File(stringArg(args, 0));
            int result = Signatures.check(dir);
            host.loadBases(dir);
            return reply(Integer.valueOf(result));
        }
        case 2:
            return reply(Integer.valueOf(host.getBases().size()));
        default:
            return null;
        }
    }
}
