/*
 * Binds surah rows and turns taps into player calls through ParentFragment's static methods, and
 * download and delete taps into service starts and file removal. A row plays from a local audio
 * file when a download record exists, and otherwise from the surahUrl built at construction. The
 * section keeps only the playing row's index. Callers update it through changePlayingSurah or
 * clearPlayingSurahs and then rebind, while surahAudioDelegate hears each play or pause.
 */
package sections;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cysalix.degjosuretekuranit.R;

import helpers.Consts;
import helpers.IHelper;
import helpers.ParentFragment;
import helpers.Utils;

import java.util.ArrayList;

import libs.SectionAdapter;

import models.SurahModel;

/**
 * One row per surah, with the title and the reciter's name; at most one row is marked as playing.
 * A tap plays the surah, or pauses it while it plays. Rows from the API have a download control,
 * downloaded rows (isDownloaded) a delete control instead.
 */
public class SurahSection extends SectionAdapter.Section {
    private final Context context;
    private final ArrayList<SurahModel> surahs;
    private final boolean isDownloaded;
    private final IHelper.SurahAudioDelegate surahAudioDelegate;
    private IHelper.DeleteDelegate deleteDelegate;
    /**
     * The index of the row marked as playing, or -1 for none.
     */
    private int playingPosition = -1;

    public SurahSection(Context context, String relativePath, ArrayList<SurahModel> surahs, boolean isDownloaded, IHelper.SurahAudioDelegate surahAudioDelegate) {
        super(R.layout.row_surah);
        this.context = context;
        this.surahs = surahs;
        this.isDownloaded = isDownloaded;
        this.surahAudioDelegate = surahAudioDelegate;
        // URLs are built only for API rows. DOWNLOAD_URL, relativePath and the file name are
        // joined with no separator added, so the parts must carry their own slashes. Downloaded
        // rows keep what their record holds.
        if (!isDownloaded) {
            for (SurahModel surah : surahs) {
                surah.surahUrl = Consts.DOWNLOAD_URL + relativePath + surah.getFileName();
            }
        }
    }

    public SurahSection(Context context, String relativePath, ArrayList<SurahModel> surahs, boolean isDownloaded, IHelper.SurahAudioDelegate surahAudioDelegate, IHelper.DeleteDelegate deleteDelegate) {
        this(context, relativePath, surahs, isDownloaded, surahAudioDelegate);
        // Download lists need this constructor, because confirming a delete calls the delegate.
        this.deleteDelegate = deleteDelegate;
    }

    public void clearPlayingSurahs() {
        playingPosition = -1;
    }

    public void changePlayingSurah(boolean isPlaying, int position) {
        // Marks nothing when isPlaying is false, whatever the position; the rows change only when
        // rebound.
        playingPosition = isPlaying ? position : -1;
    }

    @Override
    public int getItemCount() {
        return surahs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurahModel surah = surahs.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.surahTitle)).setText(surah.getMetadata() != null ? surah.getMetadata().getTitle() : surah.getFileName());
        ((TextView) row.findViewById(R.id.surahArtist)).setText(surah.offlineArtist);
        // Setting this on every bind also clears the mark on a reused row.
        row.setActivated(position == playingPosition);
        row.setOnClickListener(v -> onSurahClicked(surah, position));

        // downloadExists answers with the record's path, or with an empty string when none exists.
        View downloadButton = row.findViewById(R.id.downloadButton);
        downloadButton.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
        downloadButton.setOnClickListener(v -> {
            // A surah that is downloaded already is not fetched again.
            if (Utils.downloadExists(context, surah).isEmpty()) {
                ParentFragment.downloadFile(surah);
            }
        });

        View deleteButton = row.findViewById(R.id.deleteButton);
        deleteButton.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(v -> Utils.createAlertDialog(context,
                Consts.isDegjoSuret ? "Fshi" : "Delete",
                Consts.isDegjoSuret ? "A doni ta fshini këtë sure?" : "Do you want to delete this surah?", true,
                Consts.isDegjoSuret ? "Po" : "Yes", (dialog, which) -> {
                    // Deletes through the record's path, then lets the list reload through the
                    // delegate. A No answer does nothing.
                    Utils.deleteDownload(surah.absoluteFilePath);
                    deleteDelegate.onDownloadDeleted();
                },
                Consts.isDegjoSuret ? "Jo" : "No", null, null, null));
    }

    private void onSurahClicked(SurahModel surah, int position) {
        // The very same object, not an equal one, must be playing for a tap to pause; a tap on any
        // other row starts that row instead.
        if (Consts.isPlaying && surah == Consts.currentPlayingSurah) {
            ParentFragment.playAudio(false);
            surahAudioDelegate.onStateChanged(false, position);
            return;
        }
        // A downloaded surah plays from the audio file beside its record.
        String record = isDownloaded ? surah.absoluteFilePath : Utils.downloadExists(context, surah);
        // The player is created if needed before the source is set, since setMediaSource needs it.
        // A local record path ending in .txt becomes the audio path, so 1 - 001.txt plays 1 -
        // 001.mp3.
        ParentFragment.initExoPlayer();
        ParentFragment.setMediaSource(record.isEmpty() ? surah.surahUrl : record.replace(".txt", ".mp3"));
        ParentFragment.playAudio(true);
        // Recorded after playback starts, so the next tap on this row pauses it.
        Consts.currentPlayingSurah = surah;
        surahAudioDelegate.onStateChanged(true, position);
    }
}
