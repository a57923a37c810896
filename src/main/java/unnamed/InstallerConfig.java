/*
 * Works out the installer state. A nonzero state already stored as value 15 of settings section 11
 * is returned as is; otherwise installer.ini is parsed as a server address. A valid address is
 * saved together with a state of 1, or 2 for a secure address. Later calls then return the saved
 * state without opening the file again.
 */
package unnamed;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class InstallerConfig {
    // Imports server settings from installer.ini on external storage and deletes the file once applied
    public static int readInstallerState() {
        ActivationSettings settings = (ActivationSettings) SettingsRegistry.getInstance().getSection(11);
        int state = ((Integer) settings.getValue(15)).intValue();
        if (state != 0) {
            return state;
        }
        File installerFile = new File(Environment.getExternalStorageDirectory(), "installer.ini");
        // The file is read only if it is a readable regular file of 1 to 65534 bytes; otherwise
        // the stored 0 is returned.
        if (!(!installerFile.exists() || !installerFile.isFile() || !installerFile.canRead() || installerFile.length() <= 0 || installerFile.length() >= 65535)) {
            byte[] bytes = new byte[((int) installerFile.length())];
            FileInputStream fis = null;
            DataInputStream dis = null;
            try {
                fis = new FileInputStream(installerFile);
                dis = new DataInputStream(fis);
                dis.read(bytes);
                ServerAddress address = new ServerAddress();
                char[] chars = new char[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    // Each byte is cast straight to a char with no charset, so ASCII text comes
                    // through unchanged.
                    chars[i] = (char) bytes[i];
                }
                if (address.parse(new String(chars)) == 0 && address.isValid()) {
                    state = saveInstallerConfig(address);
                }
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e2) {
                    }
                }
                // The state is nonzero only after saveInstallerConfig has run, so a file that
                // fails to parse is kept.
                if (state != 0) {
                    installerFile.delete();
                }
            } catch (IOException e3) {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e4) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e7) {
                    }
                }
                if (state != 0) {
                    installerFile.delete();
                }
            } catch (Throwable th) {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e5) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e6) {
                    }
                }
                if (state != 0) {
                    installerFile.delete();
                }
                // Unexpected errors get the same cleanup and are then rethrown.
                throw th;
            }
        }
        return state;
    }

    /**
     * Stores the parsed path, host and port in settings section 11 and persists them. The returned
     * state, 2 for a secure address and 1 otherwise, is also saved as value 15.
     */
    private static int saveInstallerConfig(ServerAddress address) {
        int state = 1;
        if (address.isSecure()) {
            state = 2;
        }
        SettingsSection settings = SettingsRegistry.getInstance().getSection(11);
        settings.setValue(3, address.getPath());
        settings.setValue(1, address.getHost());
        settings.setValue(2, Integer.valueOf(address.getPort()));
        settings.setValue(15, Integer.valueOf(state));
        settings.save();
        return state;
    }
}
