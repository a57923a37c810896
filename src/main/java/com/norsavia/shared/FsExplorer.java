package com.norsavia.shared;

import java.util.List;
import java.util.Vector;

import unnamed.ExplorerConfig;
import unnamed.RemoteService;
import unnamed.RequestBuilder;
import unnamed.Response;
import unnamed.SeparateProcessConfig;
import unnamed.ServiceBinder;
import unnamed.ServiceLoader;
import unnamed.ServiceProxy;

/**
 * Client of the remote FsExplorer interface: lists the folders and files of a path through the
 * engine, which can read where the app can't.
 */
public final class FsExplorer {
    private ServiceLoader loader;
    private ServiceProxy service;
    private RemoteService explorer;
    private String[] directories;
    private String[] files;

    private FsExplorer() {
    }

    /**
     * Returns null when the service is missing.
     */
    public static FsExplorer create(ExplorerConfig config, SeparateProcessConfig processConfig) {
        FsExplorer fsExplorer = new FsExplorer();
        return fsExplorer.connect(config, processConfig) ? fsExplorer : null;
    }

    private boolean connect(ExplorerConfig config, SeparateProcessConfig processConfig) {
        loader = new ServiceLoader(null);
        ServiceBinder binder = config.getService(processConfig.getServiceName(), loader);
        if (binder == null) return false;
        service = (ServiceProxy) loader.load(binder);
        explorer = (RemoteService) service.getInterface("com.evvania.kmsshared.ipc.antivirus.FsExplorer");
        return explorer != null;
    }

    /**
     * Command 0 with the path, the excluded paths and whether hidden names are listed. The reply
     * holds the folder names, then the file names; both are null when the request fails.
     */
    public final void explore(String path, String[] excludes, boolean showHidden) {
        Vector<String> excluded = new Vector<String>();
        if (excludes != null) {
            for (String exclude : excludes) excluded.add(exclude);
        }
        RequestBuilder request = explorer.newRequest();
        request.writeInt(0);
        request.writeString(path);
        request.writeList(excluded);
        request.writeInt(showHidden ? 1 : 0);
        Response response = request.send();
        if (response.isOk()) {
            List<String> dirs = response.getList();
            List<String> names = response.getList();
            directories = dirs.toArray(new String[dirs.size()]);
            files = names.toArray(new String[names.size()]);
        } else {
            directories = null;
            files = null;
        }
    }

    public final String[] getDirectories() {
        return directories;
    }

    public final String[] getFiles() {
        return files;
    }

    @Override protected void finalize() {
        if (explorer != null) explorer.release();
        if (service != null) service.release();
        loader.release();
    }
}
