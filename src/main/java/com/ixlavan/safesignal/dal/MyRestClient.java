/*
 * Performs blocking HttpURLConnection calls against two base URLs that are read from the user
 * settings on each call. get and post target the dashboard, while postSafety targets the safety
 * server with a JSON content type and auth always on. All three build a full URL and hand it to
 * one sender, which applies timeouts, the optional bearer token and the body. The sender returns
 * the status code and the whole response text, and every call can throw IOException, so callers
 * must stay off Android's main thread.
 */
package com.ixlavan.safesignal.dal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.ee.result.ResultRest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** HTTP calls to the dashboard (BASE_URL) and the safety server (SAFETY_BASE_URL). */
public class MyRestClient {

    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static ResultRest get(Context context, String path, String contentType, boolean auth, Map<String, String> queryParams) throws IOException {
        StringBuilder query = new StringBuilder();
        // The first pair gets "?" and the rest "&", with keys and values URL-encoded, so a map of
        // q="a b" and n="1" becomes "?q=a+b&n=1" in the map's iteration order; an empty map adds
        // nothing.
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return send(context, "GET", MyUserManager.getBaseURL(context) + "/" + path + query, null, contentType, auth);
    }

    public static ResultRest post(Context context, String path, String body, String contentType, boolean auth) throws IOException {
        return send(context, "POST", MyUserManager.getBaseURL(context) + "/" + path, body, contentType, auth);
    }

    public static ResultRest postSafety(Context context, String path, String body) throws IOException {
        return send(context, "POST", MyUserManager.getSafetyBaseURL(context) + "/" + path, body, "application/json", true);
    }

    private static ResultRest send(Context context, String method, String url, String body, String contentType, boolean auth) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Both connecting and reading are limited to 15 seconds, so a silent server makes the
            // call throw after that time instead of blocking the caller indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", contentType);
            if (auth) {
                connection.setRequestProperty("Authorization", "Bearer " + MyUserManager.getAuthToken(context));
            }
            // Only a non-null body turns on output, so a GET never writes one; the output stream
            // is closed before the response is read.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, so failure bodies come back
            // as text instead of as an exception; a null error stream yields an empty body.
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new ResultRest(code, text.toString("UTF-8"));
        } finally {
            // Runs after a return or an exception alike, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }
}
