/*
 * Runs one SOAP session for a KavConnection on its own thread. It opens a session with the
 * connection's login, sends a heartbeat carrying hashes of the connection's data, then loops over
 * server commands. Each command is built by createCommand and its result is sent back, until the
 * connection is deactivated. Progress goes out through connection.setState, with negative states
 * for failures. The HTTP connection is closed at the end. The event-id to name table built in the
 * constructor goes to the subscription and sync commands.
 */
package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class ConnectionWorker extends Thread {
	
	private Map eventNames;
	private KavConnection connection;
	
	public ConnectionWorker(KavConnection connection) {
		if(connection == null)
			throw new NullPointerException("Connection can not be null");
		this.connection = connection;
		this.initEventNames();
	}
	
	@Override
	public final void run() {
		SessionBeginResponse sessionBegin = null;
		boolean is_deactivation_requested = false;
		try {
			this.connection.setState(2);
			sessionBegin = 
			KmsSoapApi.sessionBegin(
								 	this.connection.getLogin(),
								 	this.connection.getPassword(),
								 	0x10011
								   );
			// runExchange runs only when a response with a session id came back; otherwise the
			// result is false.
			is_deactivation_requested = 
			(
			 sessionBegin != null && 
			 !sessionBegin.isSessionIdEmpty()
			) && runExchange(sessionBegin);
			// True only when some command's shouldSync returned false. State 12 is set before
			// ending the session and 13 after.
			if(is_deactivation_requested) {
				this.connection.setState(12);
				// sessionEnd is sent only for a session that opened without error.
				boolean should_close_explicitly = (
								   				   !sessionBegin.hasError() &&
								   				   !sessionBegin.isSessionIdEmpty()
								   				  );
				if(should_close_explicitly) {
					KmsSoapApi.sessionEnd(sessionBegin.getSessionId());
				}
				this.connection.setState(13);
			} else if((this.connection.getState() & 0x80000000) == 0) {
				// a negative state means an error has already been reported
				this.connection.setState(-1);
			}
		} catch(IOException e) {
			// The exception itself is dropped; only state -2 records it.
			this.handleError(e);
		} catch(CommandProcessException e) {
			this.handleError(e);
		}
		// This runs after a normal end and after the two caught exception types. Any other
		// exception ends the thread before it.
		try {
			this.connection.closeConnection();
		} catch(Exception e) {}
	}
	
	private void handleError(Exception e) {
		this.connection.setState(-2);
	}
	
	/**
	 * Returns true only when a command's shouldSync came back false during the loop.
	 * CommandProcessException and IOException pass out to run.
	 */
	private boolean runExchange(SessionBeginResponse sessionBegin) 
	throws CommandProcessException, IOException {
		boolean is_deactivation_requested = false;
		// Hashes are computed before state 3 is announced and the heartbeat is sent.
		SyncHashes hashes = buildHeader();
		this.connection.setState(3);
		HeartbeatResponse heartbeat =
		KmsSoapApi.heartbeat(
							 sessionBegin.getSessionId(),
							 hashes
						    );
		// setState(3) turns negative when the state listener throws, because notifyState then sets
		// -2. In that case no command is run.
		if((this.connection.getState() & 0x80000000) == 0) {
			// The first command comes from the heartbeat response. Later ones come from each
			// put-result response.
			XmlPayload payload = heartbeat.getCommand().getData();
			int command_code = heartbeat.getCommand().getCode();
			// Runs while the connection is active. The end of the session, a missing put result
			// response, a cancel and createCommand on unknown codes deactivate it.
			while(
				  (this.connection.isActive())
				 ) {
				ServerCommand current_command =
				createCommand(
							  sessionBegin,
							  payload,
							  command_code
						     );
				// A CommandProcessException while the connection is still active ends the exchange
				// and is passed to the caller; one that deactivated it just ends the loop.
				try {
					Command client_command =
					current_command.buildRequest();
					if(current_command.shouldSync()) {
						PutResultResponse results =
						current_command.putResult(client_command);
						// The next code and payload come from the server's answer to this result.
						command_code = results
											.getNextCommand()
											.getCode();
						payload = results
										.getNextCommand()
										.getData();
					} else {
						is_deactivation_requested = true;
					}
				} catch(CommandProcessException e) {
					if (this.connection.isActive())
						throw e;
				}
			}
		} else {
			this.connection.setState(-1);
		}
		return is_deactivation_requested;
	}
	
	/**
	 * Each hash after the first in a chain is seeded with the one before it. For example, the
	 * subscription hash is hash(product, hash(license, hash(device, 0))), so a change in any of
	 * the three changes it. The license takes part in two hashes.
	 */
	private SyncHashes buildHeader() throws IOException {
		int p_stgs_sha0 = 
		HashCalculator.hash(
			    this.connection.getSettings().serializeForHash(),
			    HashCalculator.hash(
			    		this.connection.getLicense().serializeForHash(),
			    		0
			    	   )
			   );
		// This is not a hash: the error code goes in as it is.
		int p_pol_sha0 = this.connection.getErrorCode();
		int p_info_sha0 = 
		HashCalculator.hash(
			    this.connection.getSubscriptions().serializeForHash(),
			    0
			   );
		int p_sbsc_sha0 = 
		HashCalculator.hash(
			    this.connection.getProduct().serializeForHash(),
			    HashCalculator.hash(
			    		this.connection.getLicense().serializeForHash(),
			    		HashCalculator.hash(
			    				this.connection.getDevice().serializeForHash(),
			    				0
			    			   )
			    	   )
			   );
		int p_state_sha0 = 
		HashCalculator.hash(
			    this.connection.getStatus().serializeForHash(),
			    0
			 );	
		SyncHashes header = new SyncHashes();
		header.setStgsHash(p_stgs_sha0);
		header.setPolHash(p_pol_sha0);
		header.setInfoHash(p_info_sha0);
		header.setSbscHash(p_sbsc_sha0);
		header.setStateHash(p_state_sha0);
		return header;
	}

	/**
	 * Maps a server command code to the command that handles it, and for some codes sets a
	 * progress state first. For codes 7, 8 and 4 the payload must be of the type it is cast to.
	 */
	private ServerCommand createCommand(
										SessionBeginResponse sessionBegin,
										XmlPayload payload,
										int command_code
									   ) throws  CommandProcessException {
		ServerCommand current_command;
		switch(command_code) {
			case 5:
				connection.setState(5);
				current_command = new AppInfoCommand(connection,sessionBegin);
				break;
			case 7:
				current_command = new ApplySmsInfosCommand(connection,sessionBegin);
				((ApplySmsInfosCommand)current_command).setSmsInfos((SmsInfoArray)payload);
				break;
			case 2:
			case 3:
				// Codes 2 and 3 share one command class and are told apart by setCommandType. Code
				// 3 sets state 8 and code 2 sets state 10.
				if(command_code == 3)
					connection.setState(8);
				else 
					connection.setState(10);
				current_command = new ApplySettingsCommand(connection,sessionBegin);
				((ApplySettingsCommand)current_command).setCommandType(command_code);
				((ApplySettingsCommand)current_command).setPayload(payload);
				break;
			case 1:
				this.connection.setState(4);
				current_command = new ReadSettingsCommand(connection,sessionBegin);
				break;
			case 8:
				current_command = new AppListCommand(
													 this.connection,
													 sessionBegin,
													 (SmsStatusIdsCommand)payload
													);
				break;
			case 10:
				current_command = new GetEmptyResultCommand(connection,sessionBegin);
				break;
			case 6:
				connection.setState(6);
				current_command = new AppStateCommand(connection,sessionBegin);
				break;
			case 4:
				connection.setState(9);
				current_command = new ApplySubscriptionsCommand(
																connection,
																sessionBegin
															   );
				((ApplySubscriptionsCommand)current_command).setRequest(
									   	   	     (ResultTypesCommand)payload
									       		);
				((ApplySubscriptionsCommand)current_command).setSubscriptionMap(
												  		this.eventNames
												  		);
				break;
			case 9:
				current_command = new HeartbeatCommand(connection,sessionBegin);
				break;
			case 0:
				current_command = new SyncCommand(connection,sessionBegin);
				((SyncCommand)current_command).setEventTypes(eventNames);
				break;
			// The connection is deactivated first. Because createCommand is called outside the
			// loop's try, this exception reaches run, which sets state -2.
			default:
				connection.deactivate();
				throw new CommandProcessException("Unknown command with code " + 
												   command_code
												 );
		}
		return current_command;
	}
	
	/**
	 * Keys are 0 to 14, 17 to 31 and 36. A lookup of 15, 16 or 32 to 35 finds no name.
	 */
	private void initEventNames() {
		this.eventNames = new HashMap();
		this.eventNames.put(0,"GNRL_EV_OBJECT_CURED");
		this.eventNames.put(1,"GNRL_EV_OBJECT_DELETED");
		this.eventNames.put(2,"GNRL_EV_OBJECT_QUARANTINED");
		this.eventNames.put(3,"GNRL_EV_VIRUS_FOUND");
		this.eventNames.put(4,"KM_EV_SKIPED");
		this.eventNames.put(5,"KM_EV_CANNOT_DELETE");
		this.eventNames.put(6,"KM_EV_CANNOT_QUARANTINE");
		this.eventNames.put(7,"KM_EV_SCAN_FILES_RESULT");
		this.eventNames.put(8,"KM_EV_SCAN_MEMORY_RESULT");
		this.eventNames.put(9,"KM_EV_UPDATE_SUCCESS");
		this.eventNames.put(10,"KM_EV_UPDATE_ERROR");
		this.eventNames.put(11,"GNRL_EV_LICENSE_EXPIRATION");
		this.eventNames.put(12,"KM_EV_LICENSE_EXPIRATION_SOON");
		this.eventNames.put(13,"KM_EV_RTP_ON");
		this.eventNames.put(14,"KM_EV_RTP_OFF");
		this.eventNames.put(17,"KM_EV_SMSBLOCK_ON");
		this.eventNames.put(18,"KM_EV_SMSBLOCK_OFF");
		this.eventNames.put(19,"KM_EV_DEVICE_BLOCKED");
		this.eventNames.put(20,"KM_EV_DEVICE_UNBLOCKED");
		this.eventNames.put(21,"KM_EV_SMSCLEAN_ON");
		this.eventNames.put(22,"KM_EV_SMSCLEAN_OFF");
		this.eventNames.put(23,"KM_EV_SMSCLEAN_CLEANED");
		this.eventNames.put(24,"KM_EV_SIMWATCH_ON");
		this.eventNames.put(25,"KM_EV_SIMWATCH_OFF");
		this.eventNames.put(26,"KM_EV_SIMWATCH_CHANGED");
		this.eventNames.put(27,"KM_EV_FIND_ON");
		this.eventNames.put(28,"KM_EV_FIND_OFF");
		this.eventNames.put(29,"KM_EV_FIND_RESULT");
		this.eventNames.put(30,"KM_EV_ANTITHIEF_SMS_SENT");
		this.eventNames.put(31,"KM_EV_ANTITHIEF_EMAIL_SENT");
		this.eventNames.put(36,"KM_EV_BLOCK_FAILED");
	}
	
}
