/*
 * Turns bottom navigation taps into top-level screen changes: each known item id empties the
 * fragment back stack through ParentFragment, then adds a new instance of the matching screen
 * tagged with its class simple name.
 */
package helpers;

import activities.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fragments.DownloadsFragment;
import fragments.FavoriteFragment;
import fragments.HomeFragment;

import cysalix.degjosuretekuranit.R;

public class BottomNavigationViewHelper {
    //element that allows us to control things happening with our activity
    private MainActivity activity;

    public BottomNavigationViewHelper(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Returning true lets the bar mark the tapped item as selected; an unknown id returns false
     * and leaves the selection as it was.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Clearing first matters because changeFragment adds to the container and back
                // stack rather than replacing.
                ParentFragment.clearBackStacks();
                ParentFragment.changeFragment(new HomeFragment(),HomeFragment.class.getSimpleName());
                return true;
            case R.id.navigation_favorite:
                ParentFragment.clearBackStacks();
                ParentFragment.changeFragment(new FavoriteFragment(), FavoriteFragment.class.getSimpleName());
                return true;
            case R.id.navigation_downloads:
                ParentFragment.clearBackStacks();
                ParentFragment.changeFragment(new DownloadsFragment(), DownloadsFragment.class.getSimpleName());
                return true;
        }
        return false;
    };
}
