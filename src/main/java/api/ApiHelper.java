/*
 * Builds a Retrofit client for the app's API, converting JSON with Gson.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import helpers.Consts;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {

    /**
     * A client on Consts.API_URL, read on each call. Callbacks are delivered on the main thread,
     * so the delegates may touch views.
     */
    public static Retrofit getClient() {
        // A new client is built on every call, so a changed Consts.API_URL takes effect on the
        // next request.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Consts.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
