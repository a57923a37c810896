/*
 * Client for a remote quarantine interface. create connects through the ServiceManager, fetches
 * the interface and sends the quarantine path, returning null unless the reply is ok with a result
 * of 0. Every other method sends one request that starts with its own integer code.
 * Value-returning calls map a failed response to -3, except isActive, which returns only the
 * status. rescan sends asynchronously, and getSize clamps negative sizes to 0.
 */
package com.norsavia.antivirus;

import unnamed.ConnectionParams;
import unnamed.HandlerStub;
import unnamed.RemoteService;
import unnamed.RequestBuilder;
import unnamed.RequestHandler;
import unnamed.Response;
import unnamed.ServiceBinder;
import unnamed.ServiceLoader;
import unnamed.ServiceManager;
import unnamed.ServiceProxy;

public class Quarantine {
  private ServiceLoader loader;
  private ServiceProxy service;
  private RemoteService quarantine;

  private Quarantine() {
  }

  public static Quarantine create(
      ServiceManager serviceManager, String path, ConnectionParams connectionParams) {
    Quarantine quarantine = new Quarantine();
    return quarantine.connect(serviceManager, path, connectionParams) ? quarantine : null;
  }

  private boolean connect(ServiceManager serviceManager, String path, ConnectionParams connectionParams) {
    this.loader = new ServiceLoader(null);

    ServiceBinder service = serviceManager.getService(connectionParams.getServiceName(), loader);
    if (service == null) return false;

    this.service = (ServiceProxy) loader.load(service);
    this.quarantine = (RemoteService) this.service.getInterface("com.evvania.kmsshared.ipc.antivirus.Quarantine");
    if (this.quarantine == null) return false;

    RequestBuilder request = this.quarantine.newRequest();
    request.writeInt(0);
    request.writeString(path);

    Response response = request.send();
    if (!response.isOk() || response.getInt() != 0) return false;

    return true;
  }

  public final void clear() {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(2);

    // Sent without checking the response, as purge and reload also are.
    request.send();
  }

  public final int quarantineFile(String filePath, String virusName) {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(1);
    request.writeString(filePath);
    request.writeString(virusName);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -3;
  }

  public final boolean isActive() {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(8);

    Response response = request.send();
    // Only the response status is reported; any payload is ignored.
    return response.isOk();
  }

  public final int restoreFile(String quarantineFile, String targetFile) {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(3);
    request.writeString(quarantineFile);
    request.writeString(targetFile);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -3;
  }

  public final int deleteFile(String quarantineFile) {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(4);
    request.writeString(quarantineFile);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -3;
  }

  public final long getSize() {
    long size = fetchSize();
    // fetchSize reports a failed request as -3, which becomes 0 here, so a failure reads as an
    // empty quarantine.
    return size >= 0 ? size : 0;
  }

  private long fetchSize() {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(5);

    Response response = request.send();
    return response.isOk() ? response.getLong() : -3;
  }

  /**
   * Unlike the other calls this one is synchronized. The stub is wrapped before sending and
   * released as soon as the synchronous send returns.
   */
  public final synchronized void setLimits(RequestHandler callback, int maxCapacity, int freeSpaceThreshold) {
    RequestBuilder request = quarantine.newRequest();
    HandlerStub stub = loader.wrap(callback);
    request.writeInt(7);
    request.writeHandler(stub);
    request.writeInt(maxCapacity);
    request.writeInt(freeSpaceThreshold);

    request.send();
    stub.release();
  }

  public final void purge() {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(6);

    request.send();
  }

  public final void reload() {
    RequestBuilder request = quarantine.newRequest();
    request.writeInt(10);

    request.send();
  }

  public final void rescan(RequestHandler listener) {
    RequestBuilder request = quarantine.newRequest();
    HandlerStub stub = loader.wrap(listener);
    request.writeInt(9);
    request.writeHandler(stub);

    // Unlike setLimits, the stub is not released here, so the listener stays wrapped after rescan
    // returns.
    request.sendAsync();
  }

  @Override protected void finalize() {
    if (quarantine != null) quarantine.release();
    if (service != null) service.release();
    // Released in reverse order of acquisition; the loader is always created first in connect.
    loader.release();
  }
}
