/*
 * Sends JSON data to a URL, returns a JSONObject reply, and exposes its Context.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface RequestSender {

    JSONObject sendRequest(String url, JSONObject data, boolean raw, String requestSign, 
            String contentType);

    Context getContext();
}
