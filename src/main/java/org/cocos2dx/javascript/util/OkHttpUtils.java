/*
 * get queues the request on OkHttp's own threads and returns at once; the callback finishes on the
 * background thread and posts the outcome through mainHandler, so ResultCallback methods always
 * run on the main thread. Exactly one of onSuccess or onFailure is called per request.
 */
package org.cocos2dx.javascript.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** HTTP GET over OkHttp; the answer comes back on the main thread. */
public class OkHttpUtils {
    /** The client every request goes through (a test may put in one with its own interceptor). */
    public static OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }

    /** Fetches the url; a failure or a status other than 2xx goes to onFailure, the body to onSuccess. */
    public static void get(String url, final ResultCallback<String> callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the response on every path, including the failing
                // status below.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // Sends a non-2xx reply down the same catch as a read error: a 404 reaches
                        // onFailure as IOException "HTTP 404".
                        throw new IOException("HTTP " + r.code());
                    }
                    // Read fully here on the background thread, before the response closes, so
                    // only the finished string crosses to the main thread.
                    final String body = r.body().string();
                    mainHandler.post(() -> callback.onSuccess(body));
                } catch (final IOException e) {
                    mainHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
