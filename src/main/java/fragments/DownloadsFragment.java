/*
 * Lists the audio files already saved on the device, read through Utils.getDownloadedFiles, in a
 * single SurahSection. When there are none, it shows a localized empty message instead.
 * onCreateView binds the views, sets the title, builds the adapter and only then loads the list,
 * because loading adds a section to that adapter. Playback changes arrive through onStateChanged
 * and move the highlighted row. A deleted download makes the fragment reload itself.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class DownloadsFragment extends ParentFragment implements IHelper.SurahAudioDelegate, IHelper.DeleteDelegate {

    @BindView(R.id.noItemsConstraint)
    ConstraintLayout noItemsConstraint;
    @BindView(R.id.downloadedRecycler)
    RecyclerView downloadedRecycler;
    @BindView(R.id.noItemsText)
    TextView noItemsText;

    private SectionAdapter sectionAdapter;
    private SurahSection surahSection;

    public DownloadsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloaded_fragment, container, false);
        ButterKnife.bind(this, view);

        // The order matters: initDownloadedFiles adds to sectionAdapter, which setupAdapter
        // creates.
        initDefaultViews();
        setupAdapter();
        initDownloadedFiles();
        return view;
    }


    private void initDefaultViews() {
        // Consts.isDegjoSuret chooses between the Albanian and the English text.
        updateTitle(true, Consts.isDegjoSuret ? "Shkarkimet" : "Downloads");
        showFavoriteIcon(false, 0);

    }

    private void setupAdapter() {
        // Without a context no adapter is made. initDownloadedFiles returns on the same condition,
        // so it never reaches the missing adapter.
        if (getContext() == null) {
            return;
        }

        sectionAdapter = new SectionAdapter();
        downloadedRecycler.setAdapter(sectionAdapter);
        downloadedRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadedRecycler.setNestedScrollingEnabled(false);
    }

    private void initDownloadedFiles() {
        if (getContext() == null) {
            return;
        }
        ArrayList<SurahModel> downloadedSurahs = Utils.getDownloadedFiles(getContext());
        if (downloadedSurahs.size() > 0) {
            // Passes this fragment as both the playback delegate and the delete delegate, with an
            // empty relative path.
            surahSection = new SurahSection(getContext(), "", downloadedSurahs, true, this, this);
            sectionAdapter.addSection(surahSection);
            sectionAdapter.notifyDataSetChanged();
        } else {
            // The empty-state panel replaces the list only in this branch. No section is added, so
            // surahSection stays null.
            noItemsConstraint.setVisibility(View.VISIBLE);
            noItemsText.setText(getResources().getString(Consts.isDegjoSuret ? R.string.no_downloads_txt : R.string.no_downloads_txt_en));
        }
    }

    @Override
    public void onStateChanged(boolean isPlaying, int currentItemPlaying) {
        if (sectionAdapter != null && surahSection != null) {
            surahSection.clearPlayingSurahs();
            surahSection.changePlayingSurah(isPlaying, currentItemPlaying);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadDeleted() {
        // Rebuilds the whole fragment by its class name instead of removing one row, so the list
        // is read from storage again.
        reloadFragment(DownloadsFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Hides the favorite icon again on teardown, which matches the hidden state set when the
        // view is created.
        showFavoriteIcon(false, 0);
        super.onDestroy();
    }
}
