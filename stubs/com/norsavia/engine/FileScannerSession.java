// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the FileScanner interface. It matches files against the installed bases and reports each
// object to the client's callback with (event, verdict, path, threat, display name); a reply of
// 2 cancels the scan.
//   2 tempDir basesDir      -> 0, or -1 when the bases dir is missing (loads the bases)
//   3 options context       -> (nothing)
//   0 path excludedPaths    -> the number of files to scan
//   6 path                  -> ok for a folder, an error status otherwise
//   5 mode path callback    -> 0, or 2 when cancelled
//   1 mode path excludedPaths callback -> 0, or 2 when cancelled
// Events: 5 current object, 1 threat found, 3 cure impossible (mode 5 asks for a cure; this
// engine cures nothing), 2 verdict (0 detected, 1 detected and not cured), 10 object failed,
// 0 object done. An application package given alone (5 on an .apk) is one object that its
// caller counts, as the app passes of the client's scans do: it gets no event 0.
package com.norsavia.engine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class FileScannerSession extends EngineSession {
    private static final int MODE_CURE = 5;
    private static final int CANCELLED = 2;

    private int options = 0;

    FileScannerSession(EngineHost host) {
        super(host);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<Object> handle(int command, List<Object> args) {
        switch (command) {
        case 2: {
            File basesDir = new File(stringArg(args, 1));
            if (!basesDir.isDirectory()) return reply(Integer.valueOf(-1));
            new File(stringArg(args, 0)).mkdirs();
            if (!basesDir.equals(host.getBasesDir())) host.loadBases(basesDir);
            return reply(Integer.valueOf(0));
        }
        case 3:
            options = intArg(args, 0);
            return reply();
        case 0: {
            List<File> files = new ArrayList<File>();
            FileTree.collect(new File(stringArg(args, 0)), (List<String>) args.get(1), files);
            int count = 0;
            for (File file : files) {
                if (Signatures.isSelected(file, options)) count++;
            }
            return reply(Integer.valueOf(count));
        }
        case 6:
            return new File(stringArg(args, 0)).isDirectory() ? reply() : null;
        case 5: {
            String path = stringArg(args, 1);
            return reply(Integer.valueOf(scan(intArg(args, 0), path, null, (EngineCallback) args.get(2), !path.endsWith(".apk"))));
        }
        case 1:
            return reply(Integer.valueOf(scan(intArg(args, 0), stringArg(args, 1), (List<String>) args.get(2), (EngineCallback) args.get(3), true)));
        default:
            return null;
        }
    }

    private int scan(int mode, String path, List<String> excluded, EngineCallback callback, boolean countObjects) {
        Signatures bases = host.getBases();
        // Each file is scanned as the walk finds it, so a cancel stops the walk at once.
        boolean cancelled = FileTree.walk(new File(path), excluded,
                file -> Signatures.isSelected(file, options) && scanFile(bases, file, mode, callback, countObjects));
        return cancelled ? CANCELLED : 0;
    }

    /** True when the client cancelled. */
    private boolean scanFile(Signatures bases, File file, int mode, EngineCallback callback, boolean countObjects) {
        String path = file.getAbsolutePath();
        if (event(callback, 5, 0, path, null)) return true;
        String threat;
        try {
            threat = bases.scan(file, options);
        } catch (IOException e) {
            return event(callback, 10, 0, path, null) | (countObjects && event(callback, 0, 0, path, null));
        }
        if (threat != null) {
            if (event(callback, 1, 0, path, threat)) return true;
            if (mode == MODE_CURE && event(callback, 3, 0, path, threat)) return true;
            if (event(callback, 2, mode == MODE_CURE ? 1 : 0, path, threat)) return true;
        }
        return countObjects && event(callback, 0, 0, path, null);
    }

    private static boolean event(EngineCallback callback, int event, int verdict, String path, String threat) {
        if (callback == null) return false;
        List<Object> args = new ArrayList<Object>();
        args.add(Integer.valueOf(event));
        args.add(Integer.valueOf(verdict));
        args.add(path);
        args.add(threat);
        args.add(path);
        return replyInt(callback.call(args)) == CANCELLED;
    }
}
