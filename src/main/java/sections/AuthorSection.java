/*
 * Lists reciters in a SectionAdapter and opens a SurahsFragment for the tapped one. It passes the
 * reciter's path, name and id as arguments and records the reciter in Consts.
 */
package sections;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cysalix.degjosuretekuranit.R;

import fragments.SurahsFragment;

import helpers.Consts;
import helpers.ParentFragment;

import java.util.ArrayList;

import libs.SectionAdapter;

import models.SingerModel;

/**
 * One row per reciter, showing the name. A tap selects the reciter and opens their surahs.
 */
public class AuthorSection extends SectionAdapter.Section {
    private final ArrayList<SingerModel> singers;

    public AuthorSection(Context context, Activity activity, ArrayList<SingerModel> singers) {
        super(R.layout.row_author);
        this.singers = singers;
    }

    @Override
    public int getItemCount() {
        return singers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingerModel singer = singers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.authorName)).setText(singer.getName());
        // Rows are reused, so the listener is set on every bind to capture this row's reciter.
        holder.itemView.setOnClickListener(v -> openSinger(singer));
    }

    private void openSinger(SingerModel singer) {
        // MainActivity.toggleFavorite stores whatever is held here, so it is set before the surahs
        // screen opens.
        Consts.currentSelectedSinger = singer;
        Bundle arguments = new Bundle();
        arguments.putString("PATH", singer.getRelativePath());
        arguments.putString("AUTHOR", singer.getName());
        arguments.putInt("ID", singer.getId());
        SurahsFragment surahsFragment = new SurahsFragment();
        surahsFragment.setArguments(arguments);
        // Added through ParentFragment, with the class's simple name as its tag.
        ParentFragment.addFragment(surahsFragment, SurahsFragment.class.getSimpleName());
    }
}
