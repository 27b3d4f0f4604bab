/*
 * Shows the reciters saved as favorites, loaded through StorageUtil, as one AuthorSection, or a
 * localized empty message when none are saved. onCreateView binds the views, sets the title,
 * creates the adapter and only then adds the section, because setupSingers relies on the adapter.
 * The saved list is read once each time the view is created, so later changes appear only after
 * the view is built again.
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
import helpers.ParentFragment;
import helpers.StorageUtil;
import helpers.Utils;

import java.util.ArrayList;

import libs.SectionAdapter;

import models.SingerModel;

import sections.AuthorSection;

public class FavoriteFragment extends ParentFragment {


    @BindView(R.id.noItemsConstraint)
    ConstraintLayout noItemsConstraint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noItemsText)
    TextView noItemsText;

    private SectionAdapter sectionAdapter;
    private AuthorSection authorSection;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        initDefaultViews();
        setupAdapter();
        setupSingers();
        return view;
    }

    private void initDefaultViews() {
        // Consts.isDegjoSuret chooses between the Albanian and the English title.
        updateTitle(true, Consts.isDegjoSuret ? "Favoritët" : "Favorites");
        showFavoriteIcon(false, 0);
    }

    private void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        sectionAdapter = new SectionAdapter();
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setupSingers() {
        // AuthorSection needs both a context and an activity. When either is missing, a generic
        // error toast is shown instead of the list.
        if (getContext() == null || getActivity() == null) {
            Utils.toastMsgShort(getString(Consts.isDegjoSuret ? R.string.something_went_wrong : R.string.something_went_wrong_en));
            return;
        }

        ArrayList<SingerModel> singers = new StorageUtil(getContext()).loadSavedSingers();
        // isEmpty is called directly, so loadSavedSingers must return a list rather than null.
        if (!singers.isEmpty()) {

            authorSection = new AuthorSection(getContext(), getActivity(), singers);
            sectionAdapter.addSection(authorSection);
            sectionAdapter.notifyDataSetChanged();
        } else {
            // The empty-state panel is made visible only in this branch, and no section is added.
            noItemsConstraint.setVisibility(View.VISIBLE);
            noItemsText.setText(getResources().getString(Consts.isDegjoSuret ? R.string.no_favorites_txt : R.string.no_favorites_txt_en));
        }

    }

    @Override
    public void onDestroy() {
        // Hides the favorite icon again on teardown, which matches the hidden state set when the
        // view is created.
        showFavoriteIcon(false, 0);
        super.onDestroy();
    }
}
