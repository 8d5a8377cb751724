/*
 * Provides one shared Retrofit instance for the JSON API. It uses a base URL from a system
 * property, falling back to a built-in default, along with Gson conversion and an OkHttp client
 * whose connect, read and write timeouts are each 1200 seconds. Callers create their service
 * interfaces from the returned instance, and its callbacks arrive on the main looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static OkHttpClient okHttpClient;

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        try {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(1200L, TimeUnit.SECONDS)
                    .readTimeout(1200L, TimeUnit.SECONDS)
                    .writeTimeout(1200L, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor).build();
            // Only the first call that reaches this point builds Retrofit. Later calls return that
            // same instance unchanged, so it keeps the client and base URL read at that time.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("welratro.api.url", "http://livestream.example:8080/api/LiveStreaingAPI/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        // What Retrofit does by itself on a device (under Robolectric it would call back
                        // on OkHttp's thread).
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            }
        } catch (Exception e) {
            // Errors are printed rather than thrown; if the first build failed, the method returns
            // null.
            e.printStackTrace();
        }
        return retrofit;
    }
}
