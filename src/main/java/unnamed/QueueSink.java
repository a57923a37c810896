/*
 * Accepts a batch of queue items; PortalRegistrationClient passes requests to it for later
 * sending.
 */
package unnamed;

import com.dorrarex.kts.antitheft.QueueItem;

public interface QueueSink
{
    void enqueue(QueueItem[] items);
}
