package com.dorrarex.components.urlchecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the URL reputation service about a web address. The service's base URL is the setting
 * (system property) "com.dorrarex.urlchecker.server"; without it nothing is checked. The request
 * is GET {server}/check?url=...&scheme=...&port=...; the reply's first line holds the category
 * mask and the verdict, separated by a space.
 */
public final class UrlChecker {
    public static final String SERVER_SETTING = "com.dorrarex.urlchecker.server";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Null when the service is not set, can't be reached or gives no answer.
     */
    public final UrlInfo checkUrl(String schemeSpecificPart, int scheme, int port) {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.length() == 0 || schemeSpecificPart == null) return null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(server + "/check?url=" + URLEncoder.encode(schemeSpecificPart, "UTF-8")
                    + "&scheme=" + scheme + "&port=" + port);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            try {
                line = reader.readLine();
            } finally {
                reader.close();
            }
            if (line == null) return null;
            String[] fields = line.trim().split("\\s+");
            UrlInfo info = new UrlInfo();
            info.mCategories = Long.parseLong(fields[0]);
            info.mVerdict = fields.length > 1 ? Integer.parseInt(fields[1]) : 0;
            return info;
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
