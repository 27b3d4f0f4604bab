/*
 * Checks the start screen, the reciters Home loads from the data folder, and recreation. It also
 * checks an unreachable API, the empty Favourites and Downloads tabs, and that only the first Home
 * spends the interstitial flag.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.Menu;
import android.widget.TextView;

import cysalix.degjosuretekuranit.R;

import fragments.HomeFragment;

import helpers.Consts;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start, Home's reciters, the empty tabs and the interstitial. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnHomeWithTheBottomNavigation() {
        launch();
        Menu menu = MainActivity.navigation.getMenu();
        // Three tabs in the order Home, Favourites, Downloads, with Home selected and its fragment
        // in the container.
        assertEquals(3, menu.size());
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_favorite, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_downloads, menu.getItem(2).getItemId());
        assertEquals(R.id.navigation_home, MainActivity.navigation.getSelectedItemId());
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("Recituesit", title());
    }

    @Test
    public void homeListsTheReciters() {
        launch();
        reciters();
        assertEquals(Arrays.asList("Abdurrahman As-Sudais", "Saud Ash-Shuraim"), texts(R.id.singersRecyclerView, R.id.authorName));
    }

    @Test
    public void aRecreatedActivityListsTheRecitersInItself() {
        launch();
        reciters();
        // Recreation runs onDestroy, which clears Consts.homeFragmentView. The check that the
        // list's context is the new activity shows that no view of the old one is reused.
        controller.recreate();
        activity = controller.get();
        reciters();
        assertEquals(Arrays.asList("Abdurrahman As-Sudais", "Saud Ash-Shuraim"), texts(R.id.singersRecyclerView, R.id.authorName));
        assertSame(activity, activity.findViewById(R.id.singersRecyclerView).getContext());
    }

    @Test
    public void homeWithoutTheApiShowsTheToast() {
        // Stopped before launch, so the first reciters request fails and Home shows the error
        // toast.
        server.stop();
        launch();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTabsShowTheirMessages() {
        launch();
        tab(R.id.navigation_favorite);
        assertEquals("Favoritët", title());
        assertEquals(activity.getString(R.string.no_favorites_txt), ((TextView) activity.findViewById(R.id.noItemsText)).getText().toString());
        tab(R.id.navigation_downloads);
        assertEquals("Shkarkimet", title());
        assertEquals(activity.getString(R.string.no_downloads_txt), ((TextView) activity.findViewById(R.id.noItemsText)).getText().toString());
    }

    @Test
    public void onlyTheFirstHomeAsksForAnInterstitial() {
        launch();
        // startServer set the flag to true, and the first Home clears it.
        assertFalse(Consts.showInterstitial);
        tab(R.id.navigation_favorite);
        // With the saved Home view cleared, the second Home still asks for no interstitial.
        Consts.homeFragmentView = null;
        tab(R.id.navigation_home);
        reciters();
        assertFalse(Consts.showInterstitial);
    }
}
