/*
 * Hosts the app's single screen and the state it shares with fragments through static fields:
 * navigation and instance let other code reach the activity, and selectedFragment tells the player
 * listener which list to reset. The audio player is created on demand by initExoPlayer, then fed
 * by setMediaSource and driven by playAudio, each mirroring its play state into Consts.isPlaying.
 * Downloads go out as intents to DownloadService, guarded by isDownloading, which the service's
 * completed or failed callback clears back on the UI thread. onDestroy stops a running download
 * and releases the player.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import cysalix.degjosuretekuranit.R;

import fragments.DownloadsFragment;
import fragments.HomeFragment;
import fragments.SurahsFragment;

import helpers.BottomNavigationViewHelper;
import helpers.ComponentListenerAbstract;
import helpers.Consts;
import helpers.DownloadService;
import helpers.IHelper;
import helpers.ParentFragment;
import helpers.StorageUtil;
import helpers.Utils;

import models.SurahModel;

/**
 * The only activity: a title bar with the favourite icon, the fragment container and the bottom
 * navigation. It owns the audio player and starts the downloads, whose outcome it is told.
 */
public class MainActivity extends AppCompatActivity implements IHelper.DownloadServiceCompletedDelegate, IHelper.DownloadServiceFailedDelegate {

    public static BottomNavigationView navigation;
    /**
     * Set in onCreate; a recreated activity replaces the previous one here.
     */
    public static MainActivity instance;
    public ParentFragment selectedFragment;
    /**
     * True from downloadFile until onDownloadCompleted runs; while it holds, further downloads are
     * refused and onDestroy sends the stop action.
     */
    public boolean isDownloading = false;

    private TextView titleText;
    private ImageView favoriteIcon;
    /**
     * The reciter the favourite icon currently stands for, kept so toggleFavorite can act on it
     * after the icon was shown.
     */
    private int favoriteSingerId;
    /**
     * Null until initExoPlayer runs, and null again after releaseExoPlayer.
     */
    private SimpleExoPlayer exoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        Consts.setupChanges(this);
        // The delegates are static on DownloadService, so the most recently created activity
        // receives every download outcome.
        DownloadService.downloadServiceCompletedDelegate = this;
        DownloadService.downloadServiceFailedDelegate = this;

        titleText = findViewById(R.id.titleText);
        favoriteIcon = findViewById(R.id.favoriteIcon);
        favoriteIcon.setOnClickListener(v -> toggleFavorite());

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationViewHelper(this).mOnNavigationItemSelectedListener);
        Utils.disableShiftMode(navigation);
        Utils.setNavigationTypeFace(navigation);
        Utils.setNavigationHeightAndWidth(this, navigation);

        // Only on a fresh start; after recreation the fragment manager restores the previous
        // fragments itself.
        if (savedInstanceState == null)
            Utils.changeFragmentFirstTime(getSupportFragmentManager(), new HomeFragment(), HomeFragment.class.getSimpleName());
    }

    public void updateTitle(boolean expanded, String title) {
        titleText.setText(title);
    }

    /**
     * Shows the favourite icon for the reciter with this id, its look telling whether they are saved.
     */
    public void showFavoriteIcon(boolean show, int id) {
        favoriteSingerId = id;
        favoriteIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        favoriteIcon.setImageResource(Utils.isSingerFavorite(this, id) ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
    }

    private void toggleFavorite() {
        StorageUtil storageUtil = new StorageUtil(this);
        // Removal goes by id, but storing takes Consts.currentSelectedSinger, so that selection
        // must be the reciter whose id was last shown.
        if (Utils.isSingerFavorite(this, favoriteSingerId)) {
            storageUtil.removeSinger(favoriteSingerId);
        } else {
            storageUtil.storeSinger(Consts.currentSelectedSinger);
        }
        // Re-reads the stored state so the icon shows the outcome of the toggle.
        showFavoriteIcon(true, favoriteSingerId);
    }

    public void initExoPlayer() {
        // Repeated calls keep the existing player, so this method attaches only one listener.
        if (exoPlayer != null) {
            return;
        }
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        exoPlayer.addListener(new PlayerListener());
    }

    /**
     * Prepares the player with an http URL or a local file path.
     */
    public void setMediaSource(String uri) {
        // Requires initExoPlayer first, since a null player throws here. The default data source
        // factory serves both http URLs and local file paths.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this);
        exoPlayer.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)));
        exoPlayer.prepare();
    }

    public void playAudio(boolean playWhenReady) {
        // Pauses or resumes without re-preparing. Consts.isPlaying follows the requested state,
        // not the player's actual state.
        exoPlayer.setPlayWhenReady(playWhenReady);
        Consts.isPlaying = playWhenReady;
    }

    public void releaseExoPlayer(boolean playWhenReady) {
        if (exoPlayer == null) {
            return;
        }
        // Nulling the field lets initExoPlayer build a new player and makes a second release do
        // nothing.
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.release();
        exoPlayer = null;
        Consts.isPlaying = false;
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Clears the playing marks when the audio ends.
     */
    private class PlayerListener extends ComponentListenerAbstract {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only the end of playback is handled; pauses and buffering changes are ignored.
            if (playbackState != Player.STATE_ENDED) {
                return;
            }
            Consts.isPlaying = false;
            Consts.currentPlayingSurah = null;
            // Only the fragment recorded in selectedFragment is told. With another fragment shown,
            // nothing changes beyond the two Consts fields.
            if (selectedFragment instanceof SurahsFragment) {
                ((SurahsFragment) selectedFragment).resetSongs();
            } else if (selectedFragment instanceof DownloadsFragment) {
                ((DownloadsFragment) selectedFragment).onStateChanged(false, 0);
            }
        }
    }

    /**
     * Starts DownloadService for this surah, unless a download runs already.
     */
    public void downloadFile(SurahModel model) {
        if (isDownloading) {
            return;
        }
        // Set before the service starts, so any tap until the outcome arrives is refused.
        isDownloading = true;
        // SurahModel implements no Parcelable, so it travels as JSON under this extra key.
        startService(downloadIntent(Consts.DOWNLOAD_ACTION_START).putExtra("videoDlObject", new Gson().toJson(model)));
    }

    private Intent downloadIntent(String action) {
        return new Intent(this, DownloadService.class).setAction(action);
    }

    // DownloadService calls both delegates from its background thread.
    @Override
    public void onDownloadCompleted(boolean success, SurahModel model) {
        // Moves to the UI thread before touching the flag and showing the toast. The model is
        // never read, so the null passed by onDownloadFailed is accepted.
        runOnUiThread(() -> {
            isDownloading = false;
            if (success) {
                // Consts.isDegjoSuret selects between two string sets, for example
                // download_completed versus download_completed_en.
                Utils.toastMsgShort(getString(Consts.isDegjoSuret ? R.string.download_completed : R.string.download_completed_en));
            } else {
                Utils.toastMsgShort(getString(Consts.isDegjoSuret ? R.string.download_failed : R.string.download_failed_en));
            }
        });
    }

    @Override
    public void onDownloadFailed() {
        // A failure is reported the same way as an unsuccessful completion.
        onDownloadCompleted(false, null);
    }

    @Override
    protected void onDestroy() {
        // Tells the service to abandon the running download, whose partial files it then drops.
        if (isDownloading) {
            startService(downloadIntent(Consts.DOWNLOAD_ACTION_STOP));
        }
        releaseExoPlayer(false);
        // Clears the static reference so no view of this destroyed activity is kept afterwards.
        Consts.homeFragmentView = null;
        super.onDestroy();
    }
}
