package unnamed;

import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.util.HashMap;

/**
 * The application's PluginRegistry. A plug-in is a ComponentToggle: it is created from its class
 * name, initialized with the application and kept under its own name; enable and disable are
 * passed on to it. An unknown name is ignored.
 */
public final class PluginManager implements PluginRegistry {
    private static final String TAG = "PluginManager";
    private final KMSApplication application;
    private final HashMap<String, ComponentToggle> plugins = new HashMap<String, ComponentToggle>();

    public PluginManager(KMSApplication application) {
        this.application = application;
    }

    @Override
    public synchronized void loadPlugin(String className) {
        try {
            ComponentToggle plugin = (ComponentToggle) Class.forName(className).newInstance();
            plugin.onInit(application);
            plugins.put(plugin.getName(), plugin);
        } catch (Exception e) {
            Log.e(TAG, "Can't load plugin " + className, e);
        }
    }

    @Override
    public synchronized Object getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized void enablePlugin(String name) {
        ComponentToggle plugin = plugins.get(name);
        if (plugin != null) {
            plugin.onEnable(application);
        }
    }

    @Override
    public synchronized void disablePlugin(String name) {
        ComponentToggle plugin = plugins.get(name);
        if (plugin != null) {
            plugin.onDisable(application);
        }
    }
}
