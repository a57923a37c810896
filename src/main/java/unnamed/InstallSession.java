/*
 * Starts an endpoint connection task when the installer state allows it, then turns the task's
 * status codes into reports, settings updates and listener callbacks. fillDeviceInfo either
 * creates the task, with this object as its state listener, or reports -1 at once. toDayOfWeek
 * handles each status and forwards it to the listener, and onRefresh completes and drops the task.
 */
package unnamed;

import com.evvania.kmsshared.reports.Reports;

public final class InstallSession extends SettingsSynchronizer implements StateListener {
    private InstallListener listener;
    private KavConnection session;

    public InstallSession(InstallListener listener) {
        this.listener = listener;
    }

    public final void fillDeviceInfo() {
        int installerState = InstallerConfig.readInstallerState();
        // Only states 1 and 3 start a task. Any other state reports -1, including 2, which
        // saveInstallerConfig stores for a secure address.
        if (installerState == 1 || installerState == 3) {
            init();
            fillEndpointInfo();
            return;
        }
        toDayOfWeek(-1);
    }

    @Override
    public final void onRefresh() {
        if (session != null) {
            try {
                TaskUtils.completeTask(this.session, false);
                // The session is cleared only after completeTask returns, so a failed completion
                // leaves it in place.
                this.session = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillEndpointInfo() {
        ActivationSettings settings = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        // The host and port come from values 1 and 2 of settings section 11.
        session = TaskUtils.createTask((String) settings.getValue(1), ((Integer) settings.getValue(2)).intValue(), null, this.state.credentials.getName(), "passwd", this.state);
        session.setStateListener(this);
    }

    @Override
    public final void toDayOfWeek(int statusCode) {
        switch (statusCode) {
            case -3:
                Reports.add(58, -3);
                break;
            case -2:
                Reports.add(58, -2);
                break;
            case -1:
                Reports.add(58, -1);
                break;
            case 13:
                Reports.add(59);
                // Status 13 reads from session, so it assumes fillEndpointInfo has already created
                // the task.
                applySettings(this.session.getSettings(), this.session.getLicense(), this.session.getErrorCode(), this.session.getSubscriptions());
                break;
            case 15:
                if (session.getCertificate() != null) {
                    ((CertificateSettings) SettingsRegistry.getInstance().getSection(20)).resetCredentials();
                    break;
                }
                break;
        }
        if (this.listener != null) {
            this.listener.onStatus(statusCode);
        }
    }
}
