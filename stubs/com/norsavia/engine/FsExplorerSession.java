// Stand-in for the native antivirus engine (libscan_kavd.so and its SDK), which can't be had:
// the FsExplorer interface.
//   0 path excludedPaths showHidden -> folder names, file names; an error status when the path
//                                      is not a folder
package com.norsavia.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FsExplorerSession extends EngineSession {

    FsExplorerSession(EngineHost host) {
        super(host);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<Object> handle(int command, List<Object> args) {
        if (command != 0) return null;
        File dir = new File(stringArg(args, 0));
        List<String> excluded = (List<String>) args.get(1);
        boolean showHidden = intArg(args, 2) != 0;
        File[] children = dir.listFiles();
        if (children == null) return null;
        List<String> dirs = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        for (File child : children) {
            if (!showHidden && child.getName().startsWith(".")) continue;
            if (excluded.contains(child.getAbsolutePath())) continue;
            if (child.isDirectory()) dirs.add(child.getName());
            else files.add(child.getName());
        }
        return reply(dirs, files);
    }
}
