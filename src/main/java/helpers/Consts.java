/*
 * Holds app-wide constants and mutable static state shared by screens and the download service,
 * plus the check that sets isDegjoSuret.
 */
package helpers;

import android.content.Context;
import android.view.View;

import models.SingerModel;
import models.SurahModel;

public class Consts {

    public static String API_URL = "https://quranicaudio.com/api/";
    // Where the audio files lie: a surah's URL is this, the reciter's relative path and its file name.
    public static String DOWNLOAD_URL = "https://download.quranicaudio.com/quran/";
    public static SurahModel currentPlayingSurah;
    public static String GLOBAL_KEY = "GLOBAL_KEY";

    /**
     * Intent actions that DownloadService.onStartCommand compares against to start or stop a
     * download.
     */
    public static String DOWNLOAD_ACTION_START = "START";
    public static String DOWNLOAD_ACTION_STOP = "STOP";

    public static SingerModel currentSelectedSinger;


    public static boolean isPlaying = false;

    public static boolean favNotifier;

    public static int currentSurahid;
    public static int currentQariId;
    public static boolean showInterstitial = true;

    public static View homeFragmentView;

    public static boolean isDegjoSuret = false;

    /**
     * Until this runs the flag keeps its default false; afterwards it is true only when the
     * running package name equals this variant's application id, and DownloadService then picks
     * the first of its two notification texts.
     */
    public static void setupChanges(Context mContext)
    {
        if(mContext.getPackageName().equals("cysalix.degjosuretekuranit"))
        {
            isDegjoSuret = true;
        }
        else
        {
            isDegjoSuret = false;
        }
    }
}
