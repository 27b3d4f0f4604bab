/*
 * Covers the download flow end to end: the activity starts DownloadService by intent, the test
 * runs the service itself, and results are read from the files dir, toasts and notifications. Free
 * space is registered through ShadowStatFs when a download should succeed. Two tests hold the
 * service's background task in a list, so that another start or a stop can arrive mid-download
 * before the task runs.
 */
package activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import cysalix.degjosuretekuranit.R;

import helpers.Consts;
import helpers.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloading a surah, stopping a download, the Downloads tab and deleting a download. */
public class DownloadTest extends AppTestCase {

    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    private void freeSpace() {
        // Reports the data directory with ample free blocks, which the service checks before
        // writing; without it the download fails.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
    }

    /** Taps the download control of this surah row and returns what it starts, if anything. */
    private Intent tapDownload(int row) {
        tap(rows(R.id.surahsRecycler).get(row).findViewById(R.id.downloadButton));
        // Null when the tap started no service, as when a download is running or the surah is
        // already saved.
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    /** Runs DownloadService on what the activity started, as the system would. */
    private ServiceController<DownloadService> run(Intent intent) {
        assertEquals(Consts.DOWNLOAD_ACTION_START, intent.getAction());
        // Robolectric does not run started services by itself. Start id 1 marks this as the
        // service's first start.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Starts the first reciter's first surah, its download task held in downloads until run. */
    private ServiceController<DownloadService> startFirstSurahHeld(List<Runnable> downloads) {
        freeSpace();
        // Background tasks are queued in downloads instead of executed, so the download waits
        // until the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        launch();
        openReciter(0);
        return run(tapDownload(0));
    }

    @Test
    public void aDownloadWritesTheAudioAndItsRecordOnce() throws Exception {
        freeSpace();
        launch();
        openReciter(0);
        run(tapDownload(0));
        assertTrue(activity.isDownloading);
        // Refused by the isDownloading guard, so nothing is started.
        assertNull(tapDownload(1));
        // Completion clears the flag on the UI thread, which waitFor reaches by idling the looper.
        waitFor(() -> !activity.isDownloading);
        run(tapDownload(1));
        waitFor(() -> !activity.isDownloading);

        byte[] audio = Files.readAllBytes(DATA.resolve("quran/sudais/001.mp3"));
        assertArrayEquals(audio, Files.readAllBytes(file("1 - 001.mp3").toPath()));
        assertTrue(file("1 - 001.txt").exists());
        assertTrue(file("1 - 002.mp3").exists());
        assertEquals(activity.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 holds the latest message, here the one for 002.
        assertEquals("Sureja 002 u shkarkua me sukses!", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // A saved surah's download control starts nothing.
        assertNull(tapDownload(0));
        Files.writeString(file("1 - 115.txt").toPath(), ""); // an empty record is skipped
        tab(R.id.navigation_downloads);
        // Sorted so the check does not depend on the order of the listing.
        List<String> titles = new ArrayList<>(texts(R.id.downloadedRecycler, R.id.surahTitle));
        titles.sort(null);
        assertEquals(Arrays.asList("001", "002"), titles);
    }

    @Test
    public void aSecondStartDoesNotTakeOverTheFirstDownload() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        ServiceController<DownloadService> service = startFirstSurahHeld(downloads);
        // Clears the guard so a second start reaches the running service, as start id 2, while the
        // first task is still held.
        activity.isDownloading = false;
        service.withIntent(tapDownload(1)).startCommand(0, 2);
        // Only now do both held downloads run.
        downloads.forEach(Runnable::run);

        byte[] audio = Files.readAllBytes(DATA.resolve("quran/sudais/001.mp3"));
        assertArrayEquals(audio, Files.readAllBytes(file("1 - 001.mp3").toPath()));
        // The first record still names its own file, so the second start did not overwrite it.
        assertTrue(Files.readString(file("1 - 001.txt").toPath()).contains("001.mp3"));
        assertTrue(file("1 - 002.txt").exists());
    }

    @Test
    public void aDownloadWithoutFreeSpaceFails() {
        launch();
        openReciter(0);
        // freeSpace is not called here, so the service reports failure.
        run(tapDownload(0));
        waitFor(() -> !activity.isDownloading);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(file("1 - 001.mp3").exists());
    }

    @Test
    public void closingTheAppStopsTheDownloadAndDropsThePartialFile() {
        List<Runnable> downloads = new ArrayList<>();
        ServiceController<DownloadService> service = startFirstSurahHeld(downloads);

        // Destroying the activity while a download runs makes onDestroy send the stop action.
        controller.pause().stop().destroy();
        Intent stop = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(Consts.DOWNLOAD_ACTION_STOP, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        // The held task runs after the stop and must leave neither file behind.
        downloads.forEach(Runnable::run);
        assertFalse(file("1 - 001.mp3").exists());
        assertFalse(file("1 - 001.txt").exists());
    }

    @Test
    public void deleteAsksThenRemovesTheFilesAndTheRow() throws Exception {
        launch();
        saveDownload(1, "001");
        tab(R.id.navigation_downloads);
        tap(rows(R.id.downloadedRecycler).get(0).findViewById(R.id.deleteButton));
        // The files stay until the dialog is answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(file("1 - 001.mp3").exists());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(file("1 - 001.mp3").exists());
        assertFalse(file("1 - 001.txt").exists());
        // The delegate reloads the list, which is now empty and shows the no-downloads text.
        assertTrue(rows(R.id.downloadedRecycler).isEmpty());
        assertEquals(activity.getString(R.string.no_downloads_txt), ((TextView) activity.findViewById(R.id.noItemsText)).getText().toString());
    }
}
