/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the members that the
 * app calls, over OkHttp 3. A form POST goes out on OkHttp's threads; the reply text or the error is handed to
 * the callback on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
