package unnamed;

public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * Builds a connection from the snapshot, registers it as the SOAP transport and starts its
     * worker. Session, policy and event headers start out null.
     */
    public static KavConnection createTask(
            String endPoint, 
            int port, 
            String path, 
            String login, 
            String password, 
            AppState settings) {

        KavConnection task = new KavConnection(login, password, endPoint, port);
        task.setSession(null);
        task.setProfile(settings.profile);
        task.setDeviceInfo(settings.deviceInfo);
        task.setTimestamps(settings.timestamps);
        task.setEventInfo(settings.eventInfo);
        task.setPolicy(null);
        task.setErrorCode(settings.errorCode);
        task.setEventHeaders(null);
        task.setSettings(settings.settings);
        task.setCredentials(settings.credentials);

        KmsSoapApi.setTransport(task);
        task.startWorker();

        return task;
    }
    
    /**
     * Deactivates the task only if it is still active, then always closes the connection.
     */
    public static void completeTask(KavConnection task, boolean deactive) {
        if (task.isActive()) {
            task.deactivate();
        }
        task.closeConnection();
    }
}
