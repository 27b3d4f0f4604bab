/*
 * Tests playback through the single ExoPlayer that ParentFragment hands out, reading what it is
 * playing from the current media item's URI. The "mark" on a list row is its activated state, so
 * marks() shows which row the app treats as playing. The first test covers tapping a streamed
 * surah to play, tapping again to pause, tapping again to resume, and the mark clearing when
 * playback ends. The second test covers a saved download, which must play from its local file
 * whether opened from the Downloads tab or from the reciter's list.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import cysalix.degjosuretekuranit.R;

import helpers.ParentFragment;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** Playing and pausing a surah, from the API and from a download. */
public class PlayTest extends AppTestCase {

    /**
     * Compared as a string so the same helper matches both an HTTP URL and a local file path.
     */
    private String playingUri() {
        return ParentFragment.getExoPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /**
     * Rows are fetched fresh on every call, so each call reflects the list as it is drawn at that
     * moment; index i is the i-th row on screen.
     */
    private boolean[] marks(int listId) {
        List<View> rows = rows(listId);
        boolean[] marks = new boolean[rows.size()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = rows.get(i).isActivated();
        }
        return marks;
    }

    @Test
    public void aTapPlaysTheSurahASecondPausesAndTheEndClearsTheMark() {
        launch();
        List<View> surahs = openReciter(0);
        tap(surahs.get(1));
        ExoPlayer player = ParentFragment.getExoPlayer();
        // Row 1 of the first reciter is surah 002, streamed from the server's download URL under
        // that reciter's folder.
        assertEquals(server.downloadUrl() + "sudais/002.mp3", playingUri());
        assertTrue(player.getPlayWhenReady());
        assertFalse(marks(R.id.surahsRecycler)[0]);
        assertTrue(marks(R.id.surahsRecycler)[1]);

        // Tapping the row that is already playing pauses instead of restarting, and the pause also
        // drops the mark.
        tap(rows(R.id.surahsRecycler).get(1));
        assertFalse(player.getPlayWhenReady());
        assertFalse(marks(R.id.surahsRecycler)[1]);

        tap(rows(R.id.surahsRecycler).get(1));
        assertTrue(marks(R.id.surahsRecycler)[1]);
        waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED);
        // The short idle gives the app time to handle the end of playback before the mark is read.
        idle(100);
        assertFalse(marks(R.id.surahsRecycler)[1]);
    }

    @Test
    public void aDownloadedSurahPlaysFromItsFile() throws Exception {
        launch();
        saveDownload(1, "002");
        // A saved download is stored in the app's files directory as "<reciter id> - <surah>.mp3",
        // here "1 - 002.mp3".
        File audio = new File(activity.getFilesDir(), "1 - 002.mp3");
        tab(R.id.navigation_downloads);
        tap(rows(R.id.downloadedRecycler).get(0));
        assertEquals(audio.getAbsolutePath(), playingUri());
        assertTrue(marks(R.id.downloadedRecycler)[0]);

        tab(R.id.navigation_home);
        // The same surah opened from the Home list also plays the file, so a local download is
        // chosen over the streamed URL.
        tap(openReciter(0).get(1));
        assertEquals(audio.getAbsolutePath(), playingUri());
    }
}
