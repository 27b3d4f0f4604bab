/*
 * Shows the surah audio files of one reciter, whose path, name and id come from the fragment
 * arguments. onCreateView creates the adapter, reads the arguments and then requests the files, so
 * the id is set before getAudios uses it. The server reply is filtered down to entries whose file
 * name starts with a number from 1 to 114, and then one SurahSection is built from them. Playback
 * changes update the highlighted row through onStateChanged, and resetSongs clears it.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequests;

import butterknife.BindView;
import butterknife.ButterKnife;

import cysalix.degjosuretekuranit.R;

import helpers.Consts;
import helpers.IHelper;
import helpers.ParentFragment;
import helpers.Utils;

import java.util.ArrayList;

import libs.SectionAdapter;

import models.SurahModel;

import sections.SurahSection;

public class SurahsFragment extends ParentFragment implements IHelper.AudioDelegate, IHelper.SurahAudioDelegate {


    @BindView(R.id.surahsRecycler)
    RecyclerView surahsRecycler;

    private SectionAdapter sectionAdapter;
    /**
     * Stays null until a non-empty reply arrives, so every method that uses it checks for null
     * first.
     */
    public SurahSection surahSection;
    private String relativePath, authorName;
    private int singerId = 0;

    public SurahsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        ButterKnife.bind(this, view);
        setupAdapter();
        getSingerID();
        // This call must follow getSingerID, because the request uses singerId, which stays 0
        // without arguments.
        getSurahs();
        return view;
    }

    private void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        sectionAdapter = new SectionAdapter();
        surahsRecycler.setAdapter(sectionAdapter);
        surahsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        surahsRecycler.setNestedScrollingEnabled(false);
    }

    private void getSingerID() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            relativePath = bundle.getString("PATH");
            authorName = bundle.getString("AUTHOR");
            singerId = bundle.getInt("ID");
        }
        // Requires an AUTHOR string in the arguments. An empty name leaves the current title in
        // place.
        if (!authorName.isEmpty()) {
            updateTitle(true, authorName);
        }
        // Shows the favorite icon for this reciter's id, and onDestroy hides it again.
        showFavoriteIcon(true, singerId);
    }

    private void getSurahs() {
        new ApiRequests().getAudios(singerId, this);
    }

    /**
     * Sets only the bottom padding. With clipping off, rows still draw inside that space while
     * scrolling, so the last row can be scrolled above it.
     */
    public void setRecyclerPadding(int padding) {
        if (getContext() == null) {
            return;
        }
        surahsRecycler.setClipToPadding(false);
        Utils.setPadding(getContext(), surahsRecycler, 0, 0, 0, padding);
    }


    @Override
    public void onAudioCompleted(boolean complete, ArrayList<SurahModel> surahs, String error) {
        if (getContext() == null) {
            return;
        }
        // A failed or empty reply adds no section, so the list stays blank and no message is
        // shown.
        if (complete && surahs != null && !surahs.isEmpty()) {

            // Iterate backwards so removals do not skip the following entry
            for (int i = surahs.size() - 1; i >= 0; i--) {
                SurahModel currentSurah = surahs.get(i);
                if (currentSurah != null) {
                    // The reciter's name is set on each non-null entry before the entry is
                    // checked.
                    currentSurah.offlineArtist = authorName;

                    if (currentSurah.getFileName() == null || currentSurah.getFileName().isEmpty()) {
                        surahs.remove(currentSurah);
                    } else {
                        try {
                            // The text before the first dot is read as the surah number. For
                            // example, "002.mp3" gives "002", which parses to 2 and is kept.
                            // "115.mp3" fails the range check and is dropped. "intro.mp3" fails to
                            // parse and is dropped in the catch.
                            String id = currentSurah.getFileName().split("\\.")[0];
                            int identity = Integer.parseInt(id);
                            if (identity < 1 || identity > 114) {
                                surahs.remove(currentSurah);
                            }
                        } catch (Exception e) {
                            surahs.remove(currentSurah);
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Passes relativePath and false here, while the downloads screen passes an empty path
            // and true.
            surahSection = new SurahSection(getContext(), relativePath, surahs, false, this);
            sectionAdapter.addSection(surahSection);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every highlight without marking a new one, unlike onStateChanged.
     */
    public void resetSongs() {
        if (sectionAdapter != null && surahSection != null) {
            surahSection.clearPlayingSurahs();
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged(boolean state, int currentItemPlaying) {
        // Clears earlier highlights, marks the item at currentItemPlaying, and redraws. It does
        // nothing until the surahs have loaded.
        if (sectionAdapter != null && surahSection != null) {
            surahSection.clearPlayingSurahs();
            surahSection.changePlayingSurah(state, currentItemPlaying);
            sectionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // Clears the shared selected-singer reference and hides the favorite icon when this screen
        // is destroyed.
        Consts.currentSelectedSinger = null;
        showFavoriteIcon(false, 0);
        super.onDestroy();
    }
}
