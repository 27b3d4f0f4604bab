/*
 * Declares the Retrofit endpoints that list reciters, list one reciter's mp3 audio files, and
 * download a file from a full URL.
 */
package api;

import java.util.ArrayList;

import models.SingerModel;
import models.SurahModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiFunctions {
    @GET("qaris/{id}/audio_files/mp3")
    Call<ArrayList<SurahModel>> getAudioFiles(@Path("id") int singerId);

    @GET("qaris")
    Call<ArrayList<SingerModel>> getSingers();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
