package unnamed;

import com.evvania.kmsshared.KMSApplication;

/**
 * The scanner daemon shipped in the app's native library directory, serving under a name made
 * from the package name.
 */
public final class AppSeparateProcessConfig extends SeparateProcessConfig {
    private final String serviceName;

    public AppSeparateProcessConfig(KMSApplication app) {
        super(app.getApplicationInfo().nativeLibraryDir + "/libscan_kavd.so");
        this.serviceName = app.getPackageName() + ".kavd";
    }

    @Override
    public final String getServiceName() {
        return serviceName;
    }
}
