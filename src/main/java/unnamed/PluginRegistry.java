package unnamed;

/**
 * Loads the application's optional components (plug-ins such as the call blocker) by class name
 * and keeps them under the name each one gives itself.
 */
public interface PluginRegistry {
    void loadPlugin(String className);

    Object getPlugin(String name);

    void enablePlugin(String name);

    void disablePlugin(String name);
}
