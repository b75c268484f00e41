/*
 * Keeps one Retrofit-built ApiService in static fields and rebuilds it whenever the configured
 * base URL differs from the one it was built with. getClient is synchronized, so concurrent
 * callers build a single instance and see apiService and apiBaseUrl change together.
 */
package com.melrozo.baseRetrofit;

import android.os.Handler;
import android.os.Looper;

import com.melrozo.helpers.Config;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService. The server's base URL comes from the JVM system property
 * "melrozo.api.base.url" when it is set, otherwise from Config.API_BASE_URL. Callbacks run on the
 * main thread, as the screens that handle them expect.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "melrozo.api.base.url";

    private static ApiService apiService;
    private static String apiBaseUrl;

    public static synchronized ApiService getClient() {
        // The property is read on every call, so setting it at runtime takes effect on the next
        // getClient.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, Config.API_BASE_URL);
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            apiService = retrofit.create(ApiService.class);
            // Recorded only after the build and create succeed, so a base URL that the builder
            // rejects leaves the previous pair in place.
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }
}
