/*
 * Manages the local directory of anti-virus bases and coordinates updates with a remote storage
 * interface. init connects, and setBasesDir either creates the directory or, when it already
 * exists, sends its current size to the remote side. installBases moves the unpacked files in,
 * keeps replaced files under a "##" prefix, and sends the new size. It then deletes or restores
 * files according to two bytes of the result. Base information comes from a serialized index file,
 * with a fixed fallback when that file is missing.
 */
package com.norsavia.antivirus;

import com.norsavia.updater.Index;

import java.io.File;
import java.io.FilenameFilter;
import java.util.GregorianCalendar;

import unnamed.AvBases;
import unnamed.ConnectionParams;
import unnamed.ExtensionFilter;
import unnamed.RemoteService;
import unnamed.RequestBuilder;
import unnamed.Response;
import unnamed.ObjectFiles;
import unnamed.ServiceBinder;
import unnamed.ServiceLoader;
import unnamed.ServiceManager;
import unnamed.ServiceProxy;
import unnamed.UpdateCallback;

public class BasesStorage {
  private static final String[] avcExtensions = new String[] {
      ".avc"
  };

  private static final String[] baseExtensions = new String[] {
      ".kdc",
      ".so",
      ".mft",
      ".kdl"
  };

  private static final FilenameFilter allFilesFilter = new ExtensionFilter(null);
  private static final FilenameFilter avcFilter = new ExtensionFilter(avcExtensions);
  private static final FilenameFilter baseFilter = new ExtensionFilter(baseExtensions);

  /**
   * Replaced by init, which sets it to null when connecting fails; getInstance then builds an
   * unconnected instance.
   */
  private static BasesStorage instance = null;

  /**
   * volatile so getBasesDir sees a value set by setBasesDir on another thread.
   */
  private volatile File basesDir;

  private ServiceLoader loader;
  private ServiceProxy service;
  private RemoteService remoteStorage;

  private BasesStorage() {
  }

  /**
   * Lazily creates an instance without connecting, whose basesDir stays null.
   */
  public static synchronized BasesStorage getInstance() {
    if (instance == null) instance = new BasesStorage();
    return instance;
  }

  public static synchronized void init(ServiceManager serviceManager, String basesDirPath, ConnectionParams connectionParams) {
    BasesStorage storage = new BasesStorage();
    instance = storage.connect(serviceManager, basesDirPath, connectionParams) ? storage : null;
  }

  private boolean connect(ServiceManager serviceManager, String basesDirPath, ConnectionParams connectionParams) {
    loader = new ServiceLoader(null);

    ServiceBinder service = serviceManager.getService(connectionParams.getServiceName(), loader);
    if (service == null) return false;

    this.service = (ServiceProxy) loader.load(service);
    remoteStorage = (RemoteService) this.service.getInterface("com.evvania.kmsshared.ipc.antivirus.BasesStorage");
    if (remoteStorage == null) return false;

    return setBasesDir(new File(basesDirPath));
  }

  private int sendUpdate(String destLocalPath, long size) {
    RequestBuilder request = remoteStorage.newRequest();
    request.writeInt(1);
    request.writeString(destLocalPath);
    request.writeLong(size);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -3;
  }

  private int prepareUpdate(String destinationDir, long downloadedSize) {
    RequestBuilder request = remoteStorage.newRequest();
    request.writeInt(0);
    request.writeString(destinationDir);
    request.writeLong(downloadedSize);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -3;
  }

  private int getStoredVersion() {
    if (remoteStorage != null) {
      RequestBuilder request = remoteStorage.newRequest();
      request.writeInt(2);

      Response response = request.send();
      if (response != null && response.isOk()) return response.getInt();
    }

    // Returns 0 when there is no remote interface or the request fails.
    return 0;
  }

  @Override protected void finalize() {
    if (remoteStorage != null) remoteStorage.release();
    if (service != null) service.release();
    loader.release();
  }

  private boolean setBasesDir(File basesDir) {
    boolean status = false;
    if (basesDir != null) {
      synchronized (this) {
        if (basesDir.exists()) {
          if (basesDir.isDirectory()) {
            this.basesDir = basesDir;
            AvBases bases = buildInfo(false);
            // For an existing directory the current size is sent first, and success needs the low
            // byte of the result to be 0; for example 0x0100 counts as success. A newly created
            // directory needs no such call.
            int res = prepareUpdate(basesDir.getAbsolutePath(), bases.getSize());
            if ((res & 0xFF) == 0) status = true;
          }
        } else {
          // If mkdirs fails, basesDir stays unset and the method returns false.
          status = basesDir.mkdirs();
          if (status) this.basesDir = basesDir;
        }
      }
    }
    return status;
  }

  public final File getBasesDir() {
    return this.basesDir;
  }

  private void moveFrom(File unpackDir) {
    for (File file : unpackDir.listFiles()) {
      String name = file.getName();

      File dest = new File(basesDir, name);
      // An existing file is kept as "##" plus its name, after deleting any older backup with that
      // name, so restoreTemp can roll it back.
      if (dest.exists()) {
        File tmp = new File(basesDir, "##" + dest.getName());
        tmp.delete();
        dest.renameTo(tmp);
      }
      file.renameTo(new File(basesDir, name));
    }
  }

  private void restoreTemp(FilenameFilter restoreFilter) {
    for (File tmp : basesDir.listFiles(restoreFilter)) {
      // Strips the "##" prefix to get the original name, deletes the file there and renames the
      // backup into its place, for each file matching restoreFilter.
      File file = new File(basesDir, tmp.getName().substring("##".length()));
      file.delete();
      tmp.renameTo(file);
    }
  }

  private void deleteFiltered(FilenameFilter filter) {
    for (File file : basesDir.listFiles(filter))
      file.delete();
  }

  /**
   * Returns -1 for a null or missing unpack directory, and throws IllegalStateException when no
   * bases directory is set.
   */
  public final int installBases(String unpackDir, UpdateCallback updateCallback) {
    if (unpackDir == null) return -1;
    if (basesDir == null) throw new IllegalStateException();

    File unpack = new File(unpackDir);
    if (!unpack.exists() || !unpack.isDirectory()) return -1;

    moveFrom(unpack);

    AvBases bases = buildInfo(false);
    int kdcRes = sendUpdate(basesDir.getAbsolutePath(), bases.getSize());
    // On 0 every file matching allFilesFilter is deleted. Otherwise the second byte governs base
    // files and the low byte governs .avc files: nonzero restores their backups, zero deletes
    // matching files. Example: 0x0100 restores the base files, sends the size again and deletes
    // .avc matches.
    if (kdcRes == 0) {
      deleteFiltered(allFilesFilter);
    } else {
      if (((kdcRes >> 8) & 0xFF) != 0) {
        restoreTemp(baseFilter);

        // Inform
        bases = buildInfo(false);
        // The restored files change the size, so the remote side is told again; the result of this
        // second call is ignored.
        sendUpdate(basesDir.getAbsolutePath(), bases.getSize());
      } else {
        deleteFiltered(baseFilter);
      }

      if ((kdcRes & 0xFF) != 0) {
        restoreTemp(avcFilter);
      } else {
        deleteFiltered(avcFilter);
      }
    }

    // The callback gets event 3 with the first result, even after a rollback.
    if (updateCallback != null) updateCallback.onUpdateEvent(3, kdcRes);

    return kdcRes;
  }

  /**
   * The public path asks the remote side for the stored version; internal calls skip that request
   * and use 0.
   */
  public final AvBases getInfo() {
    return buildInfo(true);
  }

  private AvBases buildInfo(boolean storedVersionRequested) {
    // The loaded object is cast to Index. A missing index gives a fixed date, the requested stored
    // version and a size of 0.
    Index index = (Index) ObjectFiles.loadObject(new File(basesDir, "index"));
    int storedVersion = storedVersionRequested ? getStoredVersion() : 0;
    if (index != null)
      return new AvBases(index.getDate(), storedVersion, index.getSize());
    else
      return new AvBases(new GregorianCalendar(2012, 4, 12, 17, 52).getTime(), storedVersion, 0);
  }
}
