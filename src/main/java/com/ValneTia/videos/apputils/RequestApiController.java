/*
 * Creating an instance starts the request; there is nothing else to call. Each instance runs on
 * its own new thread and builds a form body from the map. It returns requestLoading and
 * requestCode unchanged, so one listener can tell its requests apart. Results are posted through
 * the given activity's runOnUiThread.
 */
package com.ValneTia.videos.apputils;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request off the main thread: the map's "url" entry is the address and the other
 * entries are the form fields. The reply, or the failure, goes to the listener on the main thread.
 */
public class RequestApiController {
    public interface AsyncTaskCompleteListener {
        void onTaskCompleted(String response, boolean requestLoading, int requestCode);

        void onError(Object error, boolean requestLoading, int requestCode);
    }

    public RequestApiController(final Activity activity, final Map<String, String> map, final boolean requestLoading,
                                final int requestCode, final String method, final AsyncTaskCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = send(map, method);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskCompleted(response, requestLoading, requestCode);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e, requestLoading, requestCode);
                        }
                    });
                }
            }
        }).start();
    }

    private static String send(Map<String, String> map, String method) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!entry.getKey().equals("url")) {
                // With entries a="x y" and b="1" beside url, the body is a=x+y&b=1 in the map's
                // iteration order; "&" is added only once the body has content.
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        // Without a url entry, map.get returns null and new URL throws, which reaches onError.
        HttpURLConnection connection = (HttpURLConnection) new URL(map.get("url")).openConnection();
        connection.setRequestMethod(method);
        // Only POST sends the body; with any other method the fields are encoded but not sent.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an HTTP error status, which reaches onError.
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is decoded as UTF-8, whatever charset the server declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
