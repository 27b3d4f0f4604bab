/*
 * Wraps the Retrofit endpoints in asynchronous calls that report back through delegate callbacks.
 * Each method builds a service from ApiHelper's client, enqueues the call, and then gives the
 * delegate a success flag, the parsed list or null, and an error message.
 */
package api;

import androidx.annotation.NonNull;

import helpers.IHelper;

import java.util.ArrayList;

import models.SingerModel;
import models.SurahModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequests {

    /**
     * An HTTP 2xx reply reports true with the parsed body. A non-2xx reply reports false, null and
     * an empty message. A network or parsing failure reports false, null and the throwable's
     * message.
     */
    public void getSingers(final IHelper.SingerDelegate singerDelegate) {
        ApiFunctions apiFunctions = ApiHelper.getClient().create(ApiFunctions.class);
        Call<ArrayList<SingerModel>> callBack = apiFunctions.getSingers();
        callBack.enqueue(new Callback<ArrayList<SingerModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<SingerModel>> call, @NonNull Response<ArrayList<SingerModel>> response) {
                if (response.isSuccessful()) {
                    // Retrofit can return a null body even when the reply succeeds, so callers
                    // still test the list for null.
                    singerDelegate.onSingerCompleted(true, response.body(), "");
                } else {
                    singerDelegate.onSingerCompleted(false, null, "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<SingerModel>> call, @NonNull Throwable t) {
                // getMessage may return null, unlike the empty string passed for an unsuccessful
                // reply.
                singerDelegate.onSingerCompleted(false, null, t.getMessage());
            }
        });
    }

    /**
     * Follows the same flow as getSingers, for the audio files of the reciter whose id fills the
     * {id} path segment.
     */
    public void getAudios(int singerId, final IHelper.AudioDelegate audioDelegate) {
        ApiFunctions apiFunctions = ApiHelper.getClient().create(ApiFunctions.class);
        Call<ArrayList<SurahModel>> callBack = apiFunctions.getAudioFiles(singerId);
        callBack.enqueue(new Callback<ArrayList<SurahModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<SurahModel>> call, @NonNull Response<ArrayList<SurahModel>> response) {
                if (response.isSuccessful()) {
                    audioDelegate.onAudioCompleted(true, response.body(), "");
                } else {
                    audioDelegate.onAudioCompleted(false, null, "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<SurahModel>> call, @NonNull Throwable t) {
                audioDelegate.onAudioCompleted(false, null, t.getMessage());
            }
        });
    }
}
