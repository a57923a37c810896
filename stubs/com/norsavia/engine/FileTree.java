// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the walk over the files under a path. Links are not followed, only regular files are listed,
// and the kernel's pseudo file systems are left out.
package com.norsavia.engine;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

final class FileTree {
    private static final String[] PSEUDO_FILE_SYSTEMS = { "/proc", "/sys", "/dev" };

    private FileTree() {
    }

    /** What the walk does with each file; true stops the walk. */
    interface Visitor {
        boolean visit(File file);
    }

    /** Adds the regular files under root (or root itself) that no excluded path covers. */
    static void collect(File root, Collection<String> excluded, List<File> out) {
        walk(root, excluded, file -> !out.add(file));
    }

    /** Visits those files as they are found; true when the visitor stopped the walk. */
    static boolean walk(File root, Collection<String> excluded, Visitor visitor) {
        if (root == null || isExcluded(root.getAbsolutePath(), excluded)) return false;
        if (Files.isSymbolicLink(root.toPath())) return false;
        if (root.isFile()) return visitor.visit(root);
        File[] children = root.listFiles();
        if (children == null) return false;
        for (File child : children) {
            if (walk(child, excluded, visitor)) return true;
        }
        return false;
    }

    static boolean isExcluded(String path, Collection<String> excluded) {
        for (String pseudo : PSEUDO_FILE_SYSTEMS) {
            if (covers(pseudo, path)) return true;
        }
        if (excluded != null) {
            for (String exclude : excluded) {
                if (exclude != null && exclude.length() > 0 && covers(exclude, path)) return true;
            }
        }
        return false;
    }

    private static boolean covers(String parent, String path) {
        String base = parent.endsWith("/") ? parent.substring(0, parent.length() - 1) : parent;
        return path.equals(base) || path.startsWith(base + "/");
    }
}
