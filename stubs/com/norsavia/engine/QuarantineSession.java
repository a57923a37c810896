// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the Quarantine interface. A quarantined file is moved into the quarantine dir under an entry
// id, beside "<id>.info" (properties: name, path, virus, time in epoch seconds).
//   0 dir                    -> 0, or -1 when the dir can't be made
//   1 path virusName         -> 0, -1 when the file is missing or can't be moved
//   2                        -> deletes every entry
//   3 id targetPath|null     -> 0, or -1; null restores to the original path
//   4 id                     -> 0, or -19 when there is no such entry
//   5                        -> the number of entries (long)
//   6                        -> drops half-written entries (a file without info or the reverse)
//   7 callback count start   -> calls back for entries start .. start+count-1, oldest first
//   8                        -> ok while the dir is there, an error status otherwise
//   9 callback               -> from now on calls back for each new entry
//   10                       -> stops those calls and reads the dir again
// Entry callbacks: (file name, original path, virus name, entry id, int epoch seconds).
package com.norsavia.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

final class QuarantineSession extends EngineSession {
    private static final String INFO = ".info";
    private static int lastId = 0;

    private File dir;
    private EngineCallback subscriber;

    QuarantineSession(EngineHost host) {
        super(host);
    }

    @Override
    protected synchronized List<Object> handle(int command, List<Object> args) {
        if (command != 0 && dir == null) return null;
        switch (command) {
        case 0:
            dir = new File(stringArg(args, 0));
            return reply(Integer.valueOf(dir.isDirectory() || dir.mkdirs() ? 0 : -1));
        case 1:
            return reply(Integer.valueOf(add(stringArg(args, 0), stringArg(args, 1))));
        case 2:
            for (String id : ids()) delete(id);
            return reply();
        case 3:
            return reply(Integer.valueOf(restore(stringArg(args, 0), stringArg(args, 1))));
        case 4:
            return reply(Integer.valueOf(delete(stringArg(args, 0)) ? 0 : -19));
        case 5:
            return reply(Long.valueOf(ids().size()));
        case 6:
            purge();
            return reply();
        case 7: {
            List<String> ids = ids();
            int count = intArg(args, 1);
            int start = Math.max(0, intArg(args, 2));
            for (int i = start; i < ids.size() && i < start + count; i++) notify((EngineCallback) args.get(0), ids.get(i));
            return reply();
        }
        case 8:
            return dir.isDirectory() ? reply() : null;
        case 9:
            subscriber = (EngineCallback) args.get(0);
            return reply();
        case 10:
            subscriber = null;
            purge();
            return reply();
        default:
            return null;
        }
    }

    private int add(String path, String virusName) {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) return -1;
        String id = newId();
        File stored = new File(dir, id);
        if (!move(file, stored)) return -1;
        Properties info = new Properties();
        info.setProperty("name", file.getName());
        info.setProperty("path", file.getAbsolutePath());
        info.setProperty("virus", virusName != null ? virusName : "");
        info.setProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        try {
            OutputStream out = new FileOutputStream(new File(dir, id + INFO));
            try {
                info.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            move(stored, file);
            return -1;
        }
        if (subscriber != null) notify(subscriber, id);
        return 0;
    }

    private int restore(String id, String target) {
        Properties info = readInfo(id);
        if (info == null) return -1;
        File dest = new File(target != null ? target : info.getProperty("path"));
        if (dest.exists()) return -1;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        if (!move(new File(dir, id), dest)) return -1;
        new File(dir, id + INFO).delete();
        return 0;
    }

    private boolean delete(String id) {
        if (id == null || readInfo(id) == null) return false;
        new File(dir, id).delete();
        return new File(dir, id + INFO).delete();
    }

    private void purge() {
        String[] names = dir.list();
        if (names == null) return;
        for (String name : names) {
            boolean info = name.endsWith(INFO);
            String partner = info ? name.substring(0, name.length() - INFO.length()) : name + INFO;
            if (!new File(dir, partner).exists()) new File(dir, name).delete();
        }
    }

    private void notify(EngineCallback callback, String id) {
        Properties info = readInfo(id);
        if (info == null) return;
        List<Object> args = new ArrayList<Object>();
        args.add(info.getProperty("name"));
        args.add(info.getProperty("path"));
        args.add(info.getProperty("virus"));
        args.add(id);
        args.add(Integer.valueOf((int) Long.parseLong(info.getProperty("time", "0"))));
        callback.call(args);
    }

    /** Entry ids, oldest first (ids grow with time). */
    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(INFO)) {
                    String id = name.substring(0, name.length() - INFO.length());
                    if (new File(dir, id).exists()) ids.add(id);
                }
            }
        }
        return ids;
    }

    private Properties readInfo(String id) {
        File file = new File(dir, id + INFO);
        if (!file.isFile() || !new File(dir, id).isFile()) return null;
        Properties info = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                info.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }

    private static synchronized String newId() {
        long now = System.currentTimeMillis();
        lastId = lastId + 1;
        return String.format("%013d-%04d", Long.valueOf(now), Integer.valueOf(lastId % 10000));
    }

    /** Renames, or copies and deletes across file systems. */
    private static boolean move(File from, File to) {
        if (from.renameTo(to)) return true;
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            to.delete();
            return false;
        }
        if (from.delete()) return true;
        to.delete();
        return false;
    }
}
