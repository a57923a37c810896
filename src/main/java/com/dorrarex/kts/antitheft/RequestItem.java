package com.dorrarex.kts.antitheft;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestItem extends QueueItem {
    private static final long serialVersionUID = 5384961682851520894L;
    private String mJsonData;
    private String mUniqueRequestId;
    private int mApi;

    public RequestItem(String uniqueRemoteActionId, int api, JSONObject data) {
        // The JSON is stored as text and parsed again on each read; a null data argument throws
        // here.
        mJsonData = data.toString();
        mApi = api;
        mUniqueRequestId = uniqueRemoteActionId;
    }

    public String getUniqueRequestId() {
        return mUniqueRequestId;
    }

    public int getApi() {
        return mApi;
    }

    /**
     * Each call parses a new object, so changes to the result are not stored.
     */
    public JSONObject getJsonData() throws JSONException {
        return new JSONObject(mJsonData);
    }

    @Override
    public String getUniqueId() {
        return getUniqueRequestId();
    }
}
