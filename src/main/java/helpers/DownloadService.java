/*
 * Downloads one surah audio file into app-private storage as a started service and shows progress
 * in a notification. A START intent carries the surah as JSON; onHandleIntent parses it, posts a
 * notification and hands the network work to a background task, which checks free space, streams
 * the body to "<qariId> - <title>.mp3" and then writes the JSON beside it with a .txt ending.
 * Progress goes out as "message_progress" local broadcasts plus notification updates, and the
 * outcome through the static completed and failed delegates. A STOP intent clears isRunning, which
 * makes the copy loop delete the partial file.
 */
package helpers;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApiFunctions;

import com.google.gson.Gson;

import cysalix.degjosuretekuranit.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import models.DownloadModel;
import models.SurahModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadService extends IntentService {

    /**
     * Holds the JSON of the latest START intent; each new start overwrites it, as it does
     * surahModel.
     */
    public static String surahModelString="";
    private NotificationCompat.Builder notificationBuilder;
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager;
    public static SurahModel surahModel;
    /**
     * Volatile because onStartCommand writes it on the calling thread while the copy loop reads it
     * on the background task's thread.
     */
    volatile boolean isRunning=true;


    //Setup delegates
    public static IHelper.DownloadServiceCompletedDelegate downloadServiceCompletedDelegate;
    /**
     * Static delegates set by callers before a download; the completed one gets (false, null) when
     * initDownload or writeModelToFile throws, the failed one is called only when free space is
     * too small.
     */
    public static IHelper.DownloadServiceFailedDelegate downloadServiceFailedDelegate;

    public DownloadService() {
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("DownloadService", "Received Start Foreground Intent ");
        // The surah arrives as JSON under the "videoDlObject" extra and is kept both as text, for
        // the .txt file, and parsed.
        surahModelString = intent.getExtras().getString("videoDlObject");
        Gson gson = new Gson();
        surahModel = gson.fromJson(surahModelString, SurahModel.class);

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_download_active);
        // This id must match the channel created below on Android O and newer, where a
        // notification without a known channel is not shown.
        notificationBuilder.setChannelId("Urim");

        if(surahModel != null)
            if (surahModel.getMetadata() != null) {
                if (surahModel.getMetadata().getTitle() != null && !surahModel.getMetadata().getTitle().isEmpty()){
                    // With artist "A" and title "T" the text is "A - T"; with a null or empty
                    // artist it is just "T". Without a title no content text is set.
                    String notificationContentText = surahModel.getMetadata().getArtist() != null && !surahModel.getMetadata().getArtist().isEmpty() ? surahModel.getMetadata().getArtist() + " - " +surahModel.getMetadata().getTitle() : surahModel.getMetadata().getTitle();
                    notificationBuilder.setContentText(notificationContentText);
                }      
            }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("Urim", "X", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder.setAutoCancel(true);
        // Notification id 1 is shared by the start, progress and completion notices, so each one
        // replaces the previous.
        notificationManager.notify(1, notificationBuilder.build());

        final SurahModel model = surahModel;
        final String modelString = surahModelString;
        // The network work runs through createAsyncTask, so this method returns before the
        // download finishes. Each download keeps its own model, as the next start overwrites
        // the static ones.
        Utils.createAsyncTask(() -> initDownload(model, modelString));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart can deliver, or one without an action does nothing.
        if (intent == null || intent.getAction() == null)
            return START_NOT_STICKY;

        if (intent.getAction().equals(Consts.DOWNLOAD_ACTION_START)) {
            isRunning = true;
            // START runs onHandleIntent directly on the calling thread, not through the
            // IntentService work queue, so the notification is posted before this method returns.
            this.onHandleIntent(intent);
        } else if (intent.getAction().equals(Consts.DOWNLOAD_ACTION_STOP)) {
            isRunning = false;
            this.stopService(intent);
            this.stopForeground(true);
            this.stopSelf();
        }

        // Both handled actions return START_STICKY.
        return START_STICKY;
    }


    private void initDownload(SurahModel surahModel, String surahModelString) {
        String[] splitArrayUrlString = surahModel.surahUrl.split("quran/");

        String urlString = splitArrayUrlString[1];
        urlString = "quran/" + urlString;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(splitArrayUrlString[0])
                .build();
        ApiFunctions api = retrofit.create(ApiFunctions.class);
        Call<ResponseBody> call = api.downloadFile(urlString);
        try {
            // execute() is synchronous, so this blocks the background task until the response
            // headers arrive; the same body is then streamed, not requested twice.
            ResponseBody responseBodyFileSize = call.execute().body();
            long contentLength = responseBodyFileSize.contentLength();
            // Only when free space is strictly larger than the content length is the file written;
            // otherwise the body is closed unread.
            if (isMemorySizeAvailableAndroid(contentLength)) {
                downloadFile(responseBodyFileSize, surahModel, surahModelString);
            } else {
                responseBodyFileSize.close();
                downloadServiceFailedDelegate.onDownloadFailed();
            }
        } catch (final Exception e) {
            downloadServiceCompletedDelegate.onDownloadCompleted(false, null);
            e.printStackTrace();
        }
    }

    private void downloadFile(ResponseBody body, SurahModel surahModel, String surahModelString) throws Exception {
        int count;
        byte data[] = new byte[4096];
        long fileSize = body.contentLength();
        double totalSize;

        InputStream fis = new BufferedInputStream(body.byteStream(), 8192);
        double currentFileSize;
        // The .mp3 name and the .txt name in writeModelToFile share one base, "<qariId> -
        // <title>", which ties the audio to its metadata.
        String filename = surahModel.getQariId() + " - " + surahModel.getMetadata().getTitle() +".mp3";

        OutputStream output = this.openFileOutput(filename,MODE_PRIVATE);
        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;

        while ((count = fis.read(data)) != -1) {
            total += count;
            totalSize = fileSize / (Math.pow(1024, 2));
            currentFileSize = Math.round(total / (Math.pow(1024, 2)));

            // For a 5,242,880-byte file after 1,048,576 bytes: progress is 20, currentFileSize
            // rounds 1.0 MB to 1, totalSize is 5.0 MB.
            int progress = (int) (total * 100 / fileSize);
            long currentTime = System.currentTimeMillis() - startTime;

            DownloadModel download = new DownloadModel();
            download.setTotalFileSize((int) totalSize);

            // Throttles updates to roughly one per second: the first chunk after 1 s sends one and
            // moves the threshold to 2 s, and so on.
            if (currentTime > 1000 * timeCount) {
                download.setCurrentFileSize((int) currentFileSize);
                download.setProgress(progress);
                sendNotification(download, surahModel);
                timeCount++;
            }

            // The stop flag is checked after each chunk; the chunk in hand when stop is seen is
            // not written.
            if (isRunning) {
                output.write(data, 0, count);
            } else {
                // Download was stopped: drop the partial file
                output.flush();
                output.close();
                fis.close();
                try {
                    // The partial file is found by scanning the private files directory for the
                    // exact name and deleting it.
                    File file = getFilesDir();
                    File[] allFiles = file.listFiles();
                    for (final File file1 : allFiles) {
                        String name = file1.getName();
                        if (name.equals(filename)) {
                            file1.delete();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // The model file is written, and completion reported, only when the loop ended without a
        // stop.
        if (isRunning) {
            output.flush();
            output.close();
            fis.close();
            writeModelToFile(surahModel, surahModelString);
        }
    }

    void writeModelToFile(SurahModel surahModel, String surahModelString){
        try {
            String file = surahModel.getQariId() +" - " + surahModel.getMetadata().getTitle() +".txt";
            OutputStream output = this.openFileOutput(file,MODE_PRIVATE);
            // The JSON is written with the platform default charset and read back elsewhere as the
            // saved surah.
            output.write(surahModelString.getBytes());
            output.flush();
            output.close();
            onDownloadComplete(surahModel);
        } catch (Exception e) {
            downloadServiceCompletedDelegate.onDownloadCompleted(false, null);
            e.printStackTrace();
        }
    }


    private void sendNotification(DownloadModel download, SurahModel surahModel) {

        sendIntent(download);
        // Maximum 100 matches the percentage computed in downloadFile.
        notificationBuilder.setProgress(100, download.getProgress(), false);
        //Downloading File ... (Current/Total) MB
        String messageAlb = String.format("Duke u shkarkuar sureja " + surahModel.getMetadata().getTitle() + " (%d/%d) MB", download.getCurrentFileSize(), download.getTotalFileSize());
        String messageEng = String.format("Downloading surah " +  surahModel.getMetadata().getTitle() + " (%d/%d) MB", download.getCurrentFileSize(), download.getTotalFileSize());

        // The flag set by Consts.setupChanges picks between the two texts.
        if(Consts.isDegjoSuret){
            notificationBuilder.setContentText(messageAlb);
        }
        else
        notificationBuilder.setContentText(messageEng);

        notificationManager.notify(1, notificationBuilder.build());
    }

    private void sendIntent(DownloadModel download) {
        // A local broadcast reaches only receivers registered in this process; they read the
        // DownloadModel under "download".
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onDownloadComplete(SurahModel surahModel) {
        DownloadModel download = new DownloadModel();
        // Completion is signalled by progress 100 with the size fields left unset.
        download.setProgress(100);
        sendIntent(download);
        // Cancelling and then posting again under the same id replaces the progress notice, and
        // setProgress(0, 0, false) removes its bar.
        notificationManager.cancel(1);
        notificationBuilder.setProgress(0, 0, false);

        String msgAlb = "Sureja " + surahModel.getMetadata().getTitle() + " u shkarkua me sukses!";
        String msgEng = "Surah " +  surahModel.getMetadata().getTitle() + " is downloaded successfully!";

        notificationBuilder.setContentText(Consts.isDegjoSuret ? msgAlb : msgEng);

        notificationManager.notify(1, notificationBuilder.build());

        downloadServiceCompletedDelegate.onDownloadCompleted(true, surahModel);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // notificationManager stays null until a START arrives, so cancel can throw here; the
            // catch keeps task removal from failing.
            notificationManager.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isMemorySizeAvailableAndroid(long neededMemorySizeBytes) {
        boolean result = false;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096
            // bytes is 4,096,000,000, above the int maximum.
            long availableMemorySizeInBytes = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();

            result = availableMemorySizeInBytes > neededMemorySizeBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
