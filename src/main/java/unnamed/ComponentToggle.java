package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A plug-in that switches app components (activities, receivers) on and off in the package
 * manager.
 */
public abstract class ComponentToggle implements Named {
    private final String name;

    public ComponentToggle(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void onInit(Context context) {
    }

    public abstract void onEnable(Context context);

    public abstract void onDisable(Context context);

    protected final void setComponentEnabled(Context context, Class component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
