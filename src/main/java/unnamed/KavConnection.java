/*
 * Holds one server account's login and address, together with the data sets that are hashed for
 * sync. It sends SOAP request bodies to the server by HTTPS POST. startWorker starts a single
 * ConnectionWorker, which drives the session through this object. State changes go to a
 * StateListener, and deactivate ends the worker's command loop. The HTTP client is created on the
 * first request and kept until closeConnection shuts it down.
 */
package unnamed;

import com.evvania.libadminkit.Settings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public final class KavConnection {
	
	/**
	 * Starts true and is cleared only by deactivate. Nothing here sets it back.
	 */
	private boolean active;
	private int port;
	private int state;
	private int errorCode;
	private String host;
	private String login;
	private String password;
	private String baseUrl;
	private ItemList policy;
	private HashableRecord profile;
	private DeviceInfo eventInfo;
	private FlagSet session;
	private Settings settings;
	private KeyValueRecord deviceInfo;
	private ConnectionInfo credentials;
	private Certificate certificate;
	private StateListener stateListener;
	private SchedulerSettings timestamps;
	private ConnectionWorker worker;
	private EventHeaderProvider eventHeaders;
	private HttpClientProvider connectionFactory;
	private HttpClient httpClient;

	public KavConnection(String login,String password,String host,int port) {
		this.profile = new HashableRecord();
		this.eventInfo = new DeviceInfo();
		this.deviceInfo = new KeyValueRecord();
		this.timestamps = new SchedulerSettings();
		this.settings = new Settings();
		this.eventHeaders = null;
		this.errorCode = 0;
		this.session = new FlagSet();
		this.connectionFactory = null;
		this.httpClient = null;
		if(login == null || password == null) {
			throw new NullPointerException();
		}
		this.login = login;
		this.password = password;
		this.host = host;
		this.port = port;
		// Every request is posted to this one URL, which has no path.
		this.baseUrl = (
						"https://" + 
						this.host + 
						":" + 
						this.port
					   );
		this.active = true;
	}
	
	/**
	 * Only the first call starts a worker. Later calls do nothing, even after that worker has
	 * finished.
	 */
	protected final void startWorker() {
		if(this.worker == null) {
			this.worker = new ConnectionWorker(this);
			this.worker.start();
		}
	}
	
	/**
	 * Returns the whole answer as an in-memory stream. It returns null when the answer has no body
	 * or when any exception occurs. Calls are serialized, so the shared client is never used by
	 * two requests at once.
	 */
	public final synchronized InputStream sendRequest(String body) {
		InputStream result = null;
		try {
			if(this.httpClient == null) {
				if(this.connectionFactory == null) {
					this.connectionFactory = 
					new HttpClientProvider(this.host,this.port);
				}
					// The client is built once and reused until closeConnection.
					this.httpClient = this.connectionFactory.createClient();
			}
			HttpPost post = new HttpPost(this.baseUrl);
			post.addHeader("User-Agent","KAV Mobile");
			post.addHeader("Accept","*/*");
			post.addHeader(
						   "Content-Type",
					   	   "text/xml; charset=utf-8"
						  );
			StringEntity entity = new StringEntity(body,"UTF-8");
			post.setEntity(entity);
			HttpResponse response = null;
			try {
				response = this.httpClient.execute(
											   	   post,
											   	   this.connectionFactory.getContext()
											      );
			} catch(IllegalStateException e) {
				// After IllegalStateException the client is replaced by a routed one and the POST
				// is tried once more. A second failure ends in the outer catch, so the result is
				// null.
				this.httpClient = this.connectionFactory.createRoutedClient(true);
				response = this.httpClient.execute(
											   	   post,
											   	   this.connectionFactory.getContext()
											      );
			}
			HttpEntity answer = response.getEntity();
			if(answer != null) {
				// The body is read in full here, so the returned stream does not depend on the
				// HTTP connection that closeConnection shuts down.
				byte[] raw = EntityUtils.toByteArray(answer);
				ByteArrayInputStream stream = new ByteArrayInputStream(raw);
				result = stream;
			} 
		} catch(Exception e) {}
		return result;
	}
	
	/**
	 * Shuts down the client's connections. The next sendRequest then builds a new factory and
	 * client.
	 */
	final void closeConnection() {
		if(this.httpClient != null) {
			this.httpClient
				.getConnectionManager()
				.shutdown();
			this.httpClient = null;
		}
		if(this.connectionFactory != null) {
			this.connectionFactory = null;
		}
	}
	
	public final String getLogin() {
		return this.login;
	}
	
	public final String getPassword() {
		return this.password;
	}
	
	/**
	 * The listener is told only on a real change, so setting the same state twice notifies once.
	 */
	public final void setState(int newState) {
		int old_state = this.state;
		if(old_state != newState) {
			this.state = newState;
			this.notifyState(old_state,newState);
		}
	}
	
	public final int getState() {
		return this.state;
	}
	
	public final Settings getSettings() {
		return this.settings;
	}
	
	/**
	 * null becomes an empty object here, as in the other package-level setters, so buildHeader
	 * always has something to hash. Policy, credentials and certificate have no such default.
	 */
	final void setSettings(Settings settings) {
		this.settings = (settings != null ? settings : new Settings());
	}
	
	public final int getErrorCode() {
		return this.errorCode;
	}
	
	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * Returns the FlagSet given to setSession. buildHeader hashes it as the info hash.
	 */
	public final FlagSet getSubscriptions() {
		return this.session;
	}
	
	final void setSession(FlagSet session) {
		this.session = (session != null ? session : new FlagSet());
	}
	
	public final ItemList getPolicy() {
		return this.policy;
	}
	
	public final void setPolicy(ItemList policy) {
		this.policy = policy;
	}
	
	public final KeyValueRecord getProduct() {
		return this.deviceInfo;
	}
	
	final void setDeviceInfo(KeyValueRecord deviceInfo) {
		this.deviceInfo = (deviceInfo != null ? deviceInfo : new KeyValueRecord());
	}
	
	public final HashableRecord getLicense() {
		return this.profile;
	}
	
	final void setProfile(HashableRecord profile) {
		this.profile = (profile != null ? profile : new HashableRecord());
	}
	
	public final SchedulerSettings getStatus() {
		return this.timestamps;
	}
	
	final void setTimestamps(SchedulerSettings timestamps) {
		this.timestamps = (timestamps != null ? timestamps : new SchedulerSettings());
	}
	
	public final DeviceInfo getDevice() {
		return this.eventInfo;
	}
	
	final void setEventInfo(DeviceInfo eventInfo) {
		this.eventInfo = (eventInfo != null ? eventInfo : new DeviceInfo());
	}
	
	public final ConnectionInfo getCredentials() {
		return this.credentials;
	}
	
	public final void setCredentials(ConnectionInfo credentials) {
		this.credentials = credentials;
	}
	
	public final Certificate getCertificate() {
		return this.certificate;
	}
	
	public final void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}
	
	
	/**
	 * If the listener throws on state 5, state becomes -2 and the listener is called with -2. If
	 * it throws again, setState(-2) finds no change and stops, so this cannot loop.
	 */
	private void notifyState(int oldState,int newState) {
		try {
			if(this.stateListener != null) {
				this.stateListener.toDayOfWeek(newState);
			}
		} catch(Exception e) {
			this.setState(-2);
		}
	}
	
	public final void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}
	
	public final void deactivate() {
		this.active = false;
	}
	
	public final boolean isActive() {
		return this.active;
	}

	public final void setEventHeaders(EventHeaderProvider eventHeaders) {
		this.eventHeaders = eventHeaders;
	}
	
	public final EventHeaderProvider getEventHeaders() {
		return this.eventHeaders;
	}
}
