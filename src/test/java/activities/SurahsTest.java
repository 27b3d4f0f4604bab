/*
 * Tests the reciter screen: its surah list, what it shows for a reciter that has no files, and the
 * favourite toggle, which must keep the icon, the Favourites tab and the singers saved through
 * StorageUtil in step. Reciters 0 and 1 come from the server's reciter list. The test for an
 * unknown reciter stores a favourite directly, because only the Favourites tab can open a reciter
 * that the list doesn't have.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import cysalix.degjosuretekuranit.R;

import helpers.StorageUtil;

import java.util.Arrays;

import models.SingerModel;

import org.junit.Test;

/** A reciter's surahs, the favourite icon and the Favourites tab. */
public class SurahsTest extends AppTestCase {

    @Test
    public void aReciterShowsTheirSurahsFromOneTo114() {
        launch();
        openReciter(0);
        assertEquals("Abdurrahman As-Sudais", title());
        // Each title is the audio file's name without its extension, and every row shows the
        // reciter's name as the artist.
        assertEquals(Arrays.asList("001", "002"), texts(R.id.surahsRecycler, R.id.surahTitle));
        assertEquals(Arrays.asList("Abdurrahman As-Sudais", "Abdurrahman As-Sudais"), texts(R.id.surahsRecycler, R.id.surahArtist));

        tab(R.id.navigation_home);
        openReciter(1);
        // Reciter 1 shows exactly one row, so rows from reciter 0 are replaced rather than added
        // to.
        assertEquals(Arrays.asList("001"), texts(R.id.surahsRecycler, R.id.surahTitle));
    }

    @Test
    public void aReciterTheApiDoesNotKnowHasNoSurahs() {
        launch();
        // The server answers 404 for id 99, so this reciter exists only in local storage.
        new StorageUtil(activity).storeSinger(new Gson().fromJson("{\"id\":99,\"name\":\"Gone\",\"relative_path\":\"gone/\"}", SingerModel.class));
        tab(R.id.navigation_favorite);
        tap(rows(R.id.recyclerView).get(0));
        // A fixed idle is used because the expected result is an empty list, which gives waitFor
        // no condition to wait on.
        idle(500);
        assertEquals("Gone", title());
        assertTrue(rows(R.id.surahsRecycler).isEmpty());
    }

    @Test
    public void theFavouriteIconSavesAndRemovesTheReciter() {
        launch();
        openReciter(1);
        ImageView favorite = activity.findViewById(R.id.favoriteIcon);
        assertEquals(View.VISIBLE, favorite.getVisibility());
        // getCreatedFromResId tells which drawable resource the icon was last given, here the
        // "off" state of a reciter that isn't saved yet.
        assertEquals(R.drawable.ic_favorite_off, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        tap(favorite);
        assertEquals(R.drawable.ic_favorite_on, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        tab(R.id.navigation_favorite);
        assertEquals(Arrays.asList("Saud Ash-Shuraim"), texts(R.id.recyclerView, R.id.authorName));

        tap(rows(R.id.recyclerView).get(0));
        // Opening a reciter from Favourites fetches their surahs again, so the test waits for rows
        // before checking the title.
        waitFor(() -> !rows(R.id.surahsRecycler).isEmpty());
        assertEquals("Saud Ash-Shuraim", title());
        tap(favorite);
        assertEquals(R.drawable.ic_favorite_off, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        // Turning the favourite off on this screen also removes the saved reciter from storage,
        // not just the icon.
        assertTrue(new StorageUtil(activity).loadSavedSingers().isEmpty());
    }
}
