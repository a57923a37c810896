/*
 * Client for a remote file-scanning interface reached through a ServiceManager. create connects
 * and sends the database and local paths to the remote side, returning null on any failure, so
 * every other method relies on a live fileScanner. Each operation builds a request starting with
 * its own integer code, sends it synchronously and maps a failed response to a fixed fallback
 * value. Callback handlers are wrapped in HandlerStub objects for the call.
 */
package com.norsavia.antivirus;

import java.util.Vector;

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

public class AvObjectScanner {
  private ServiceLoader connector;
  private ServiceProxy service;
  private RemoteService fileScanner;

  private AvObjectScanner() {
  }

  public static AvObjectScanner create(
      ServiceManager serviceManager, String dbPath, String localPath, ConnectionParams connectionParams) {
    AvObjectScanner scanner = new AvObjectScanner();
    // Returns null rather than a partly connected scanner, so callers must check the result.
    return scanner.connect(serviceManager, dbPath, localPath, connectionParams) ? scanner : null;
  }

  public final boolean checkPath(String arg) {
    RequestBuilder request = fileScanner.newRequest();
    request.writeInt(6);
    request.writeString(arg);

    Response response = request.send();
    // Only the response status is used; any payload is ignored.
    return response.isOk();
  }

  public final void setOption(int name, int value) {
    RequestBuilder  request = fileScanner.newRequest();
    request.writeInt(3);
    request.writeInt(name);
    request.writeInt(value);
    // The response is not checked.
    request.send();
  }

  public final int scanFiles(String virusBaseName, Vector objects) {
    RequestBuilder request = fileScanner.newRequest();
    request.writeInt(0);
    request.writeString(virusBaseName);
    request.writeList(objects);

    Response response = request.send();
    // A failed response yields 0, which looks the same as a successful result of 0.
    return response.isOk() ? response.getInt() : 0;
  }

  public final int scanObject(String name, int mode, RequestHandler scanHandler) {
    HandlerStub stub = connector.wrap(scanHandler);

    RequestBuilder request = fileScanner.newRequest();
    request.writeInt(5);
    request.writeInt(mode);
    request.writeString(name);
    request.writeHandler(stub);

    Response response = request.send();
    // The stub is released as soon as the synchronous send returns.
    stub.release();

    return response.isOk() ? response.getInt() : -19;
  }

  public final int scanObjects(String path, int mode, String[] names, RequestHandler handler){
    HandlerStub stub = connector.wrap(handler);

    Vector<Object> args;
    // A null names array becomes an empty list, so the request always carries a list.
    if(names != null) {
      args = new Vector<Object>(names.length);
      for(int i = 0; i < names.length; i++)
        args.add(names[i]);
    } else {
      args = new Vector<Object>(0);
    }

    RequestBuilder request = fileScanner.newRequest();
    request.writeInt(1);
    request.writeInt(mode);
    request.writeString(path);
    request.writeList(args);
    request.writeHandler(stub);

    Response response = request.send();
    return response.isOk() ? response.getInt() : -19;
  }

  @Override protected void finalize() {
    // Released in reverse order of acquisition. The null checks cover a connect that stopped
    // early; the connector is always created first.
    if (fileScanner != null) fileScanner.release();
    if (service != null) service.release();
    connector.release();
  }

  private boolean connect(
      ServiceManager serviceManager, String dbPath, String localPath, ConnectionParams connectionParams) {
    this.connector = new ServiceLoader(null);

    ServiceBinder service = serviceManager.getService(connectionParams.getServiceName(), connector);
    if (service == null) return false;

    this.service = (ServiceProxy) connector.load(service);
    this.fileScanner = (RemoteService) this.service.getInterface("com.evvania.kmsshared.ipc.antivirus.FileScanner");
    if (this.fileScanner == null) return false;

    RequestBuilder request = this.fileScanner.newRequest();
    request.writeInt(2);
    request.writeString(dbPath);
    request.writeString(localPath);

    Response response = request.send();
    // Setup succeeds only when the response is ok and its int is 0.
    if (!response.isOk() || response.getInt() != 0) return false;

    return true;
  }

  /**
   * The kind of a detected threat, from its name.
   */
  public enum ThreatType {
    None, Malware, Adware, Riskware
  }
}
