/*
 * Gives the first and last event headers and a name. KavConnection stores one.
 */
package unnamed;

import com.evvania.libadminkit.Events.EventHeader;

public interface EventHeaderProvider {
    public EventHeader getFirstHeader();
    
    public EventHeader getLastHeader();
    
    public String getName();
}
