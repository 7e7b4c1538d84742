/*
 * Sends a list of name-value pairs to a URL as a UTF-8 form, either as a POST body or as a GET
 * query string, and parses the whole reply as one JSON object; a separate helper reports whether
 * the device has an active network.
 */
package com.meldetra.infomedia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form fields to the backend and reads its JSON reply. A failed request or an unreadable
 * reply gives an empty JSONObject, so the callers' JSONException handling covers both.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Builds name=value pairs joined by '&', with each side URL-encoded; for example the
            // pair ("a b", "x&y") becomes a+b=x%26y, and a null value is sent as an empty one.
            for (NameValuePair param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection;
            // Only the exact string "POST" sends a body; any other method, including "post", falls
            // to the GET branch, with the form appended after '?'.
            if ("POST".equals(method)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(form.length() > 0 ? url + "?" + form : url).openConnection();
            }
            // For an HTTP error status getInputStream throws an IOException, so the caller gets
            // the empty object from the catch below rather than the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (java.io.IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
