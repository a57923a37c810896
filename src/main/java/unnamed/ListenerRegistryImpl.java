/*
 * Keeps listeners in a HashSet, so adding one already present by equals has no effect. Both add
 * and remove ignore null arguments.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistryImpl implements ListenerRegistry
{
    private Set listeners = new HashSet();
    
    public final void addListener(Listener listener)
    {
        if (listener != null)
        {
            this.listeners.add(listener);
        }
    }
    
    public final void removeListener(Listener listener)
    {
        if (listener != null)
        {
            this.listeners.remove(listener);
        }
    }
}
