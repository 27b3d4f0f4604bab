/*
 * Shows the reciters fetched from the server in one AuthorSection. The first successful fetch
 * stores this fragment's root view in Consts.homeFragmentView. Later calls to onCreateView return
 * that stored view with only the title refreshed, which skips inflation, the ad check and the
 * network request. A failed or empty fetch leaves the list blank and shows an error toast.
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

import models.SingerModel;

import sections.AuthorSection;

public class HomeFragment extends ParentFragment implements IHelper.SingerDelegate {

    @BindView(R.id.singersRecyclerView)
    RecyclerView singersRecyclerView;

    private SectionAdapter sectionAdapter;
    private View view;
    private AuthorSection authorSection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips binding and setupAdapter, so this instance's
        // singersRecyclerView and sectionAdapter stay unset. The cached view keeps the adapter it
        // was built with.
        if (Consts.homeFragmentView != null) {
            updateTitle(true, Consts.isDegjoSuret ? "Recituesit" : "Singers");
            return Consts.homeFragmentView;
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initDefaultViews();
        checkForAdvertisement();
        setupAdapter();
        getSingers();
        return view;
    }

    private void initDefaultViews() {
        updateTitle(true, Consts.isDegjoSuret ? "Recituesit" : "Singers");
        showFavoriteIcon(false, 0);
    }

    private void checkForAdvertisement() {
        if (!Consts.showInterstitial) {
            return;
        }

        // The flag is cleared before loading, so the interstitial is requested only once until
        // something sets Consts.showInterstitial again.
        Consts.showInterstitial = false;
        Utils.loadInterstitial(getActivity());
    }

    private void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        sectionAdapter = new SectionAdapter();
        singersRecyclerView.setAdapter(sectionAdapter);
        singersRecyclerView.setNestedScrollingEnabled(false);
        singersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void getSingers() {
        new ApiRequests().getSingers(this);
    }

    @Override
    public void onSingerCompleted(boolean success, ArrayList<SingerModel> singers, String error) {
        // Results that arrive after the fragment has lost its context or activity are dropped.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        if (success && singers != null && !singers.isEmpty()) {
            authorSection = new AuthorSection(getContext(), getActivity(), singers);
            sectionAdapter.addSection(authorSection);
            sectionAdapter.notifyDataSetChanged();
            // getView returns the root view that onCreateView gave back, so this view is the one
            // reused on later visits. Only a successful, non-empty fetch caches it.
            Consts.homeFragmentView = getView();
        } else {
            Utils.toastMsgShort(getString(Consts.isDegjoSuret ? R.string.something_went_wrong : R.string.something_went_wrong_en));
        }
    }

}
