/*
 * Gives each test a fresh local ApiServer on the data folder, points Consts at it, and drives
 * MainActivity through Robolectric's paused main looper. Helpers tap views and advance looper
 * time, and they poll to wait for answers from network and download threads. Others read rows and
 * texts from lists and write download files under the names the app uses. Subclasses call launch
 * first, since most helpers read activity.
 */
package activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cysalix.degjosuretekuranit.R;

import helpers.Consts;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * Runs the app as its users do: MainActivity under Robolectric, on the API stand-in serving a
 * data folder, stubs/data unless -Ddata names another (two reciters: 1 with 001, 002 and 115,
 * 2 with 001 and intro).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A relative path resolves against the working directory of the test run.
     */
    protected static final Path DATA = Paths.get(System.getProperty("data", "stubs/data"));

    protected ApiServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(DATA);
        // Set before launch so the app's first request goes to this server; ApiHelper reads the
        // URL on each call.
        Consts.API_URL = server.apiUrl();
        Consts.DOWNLOAD_URL = server.downloadUrl();
        // The app's statics outlive an activity; a fresh start has them as the app sets them.
        Consts.homeFragmentView = null;
        Consts.showInterstitial = true;
        Consts.isPlaying = false;
        Consts.currentPlayingSurah = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity launch() {
        // setup takes the activity through create, start, resume and visible, and the short idle
        // lets posted work run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
        return activity;
    }

    protected void idle(long millis) {
        // Advances the paused main looper's clock, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: answers come from other threads. */
    protected void waitFor(BooleanSupplier condition) {
        // Allows ten seconds of real time, checked before each round.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Looper time runs the main-thread callbacks, and the short real sleep lets background
            // threads progress.
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void tap(View view) {
        // performClick returns true only when a click listener handled the tap, so a view without
        // one fails here.
        assertTrue(view.performClick());
        idle(100);
    }

    protected void tab(int itemId) {
        // Bottom navigation items are found by their menu ids and tapped like views.
        tap(activity.findViewById(itemId));
    }

    protected String title() {
        return ((TextView) activity.findViewById(R.id.titleText)).getText().toString();
    }

    protected List<View> rows(int listId) {
        ViewGroup list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are children, so a long list yields just its
        // laid-out part.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the view textId in each row of the list. */
    protected List<String> texts(int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(listId)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The Home list once the reciters have come. */
    protected List<View> reciters() {
        waitFor(() -> !rows(R.id.singersRecyclerView).isEmpty());
        return rows(R.id.singersRecyclerView);
    }

    /** Opens the reciter at this Home row and returns the surah rows once they have come. */
    protected List<View> openReciter(int row) {
        tap(reciters().get(row));
        waitFor(() -> !rows(R.id.surahsRecycler).isEmpty());
        return rows(R.id.surahsRecycler);
    }

    /** Leaves a download of this reciter's surah as DownloadService does: the audio and its record. */
    protected void saveDownload(int qariId, String title) throws IOException {
        Path files = activity.getFilesDir().toPath();
        // Every download reuses the audio from the sudais folder, whatever qariId is given. Files
        // are named as the qariId, a spaced dash, then the title.
        Files.copy(DATA.resolve("quran/sudais/" + title + ".mp3"), files.resolve(qariId + " - " + title + ".mp3"));
        // The record's keys follow SurahModel's JSON names. It carries no absoluteFilePath.
        Files.writeString(files.resolve(qariId + " - " + title + ".txt"), "{\"qari_id\":" + qariId
                + ",\"file_name\":\"" + title + ".mp3\",\"metadata\":{\"title\":\"" + title + "\"},\"offlineArtist\":\"Q\"}");
    }
}
