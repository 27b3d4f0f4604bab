/*
 * Groups the callback interfaces that reciter and surah loading, clicks, playback, downloads and
 * deletions use to report back; DownloadService calls the two download ones through its static
 * fields.
 */
package helpers;

import java.util.ArrayList;

import models.SingerModel;
import models.SurahModel;

public class IHelper {
    public interface AudioDelegate {
        void onAudioCompleted(boolean success, ArrayList<SurahModel> surahModelsLocal, String error);
    }

    public interface SingerDelegate {
        void onSingerCompleted(boolean success, ArrayList<SingerModel> singerModels, String error);
    }

    public interface SingerClickedDelegate {
        void onSingerClicked(String singer, String singerImageUrl, int id);
    }

    /**
     * In DownloadService success true always comes with the saved model, and false with null.
     */
    public interface DownloadServiceCompletedDelegate {
        void onDownloadCompleted(boolean success, SurahModel model);
    }

    public interface DownloadServiceFailedDelegate {
        void onDownloadFailed();
    }
    public interface SurahAudioDelegate {
        void onStateChanged(boolean playWhenReady, int playbackState);
    }

    public interface OnFirstTimeAuthorsCompletedDelegate{
        void onAuthorsCompletedForFirstTime();
    }

    public interface DeleteDelegate {
        void onDownloadDeleted();
    }
}
