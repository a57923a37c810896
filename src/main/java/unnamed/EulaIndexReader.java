/*
 * Reads the EULA index from the first line of an asset file, whose name is fixed once by
 * DeviceFeatures.isRestricted, and caches it for the process. Loading uses double-checked locking
 * on the volatile flag, so the asset is read under the class lock at most once after a success.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaIndexReader {
    private static final String eulaIndexFile = (DeviceFeatures.isRestricted()) ? "kms_eula.index" : "kts_eula.index";

    private static volatile boolean loaded;
    private static int cachedValue;

    public static int getEulaIndex(Context context) {
        if (!loaded) {
            synchronized(EulaIndexReader.class) {
                if (!loaded) {
                    InputStream is = null;
                    try {
                        is = context.getAssets().open(eulaIndexFile);
                        BufferedReader r = new BufferedReader(new InputStreamReader(is));

                        String data = r.readLine();
                        // The flag is set only after a successful parse. On an IO or number error
                        // it stays false and the value stays 0, so the next call tries again; an
                        // empty file gives a null line and fails here.
                        cachedValue = Integer.valueOf(data);
                        loaded = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        DeviceInfo.closeInputStream(is);
                    }
                }
            }
        }
        return cachedValue;
    }
}
