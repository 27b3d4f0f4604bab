/*
 * Binds SurahsFragment's RecyclerView field by id and clears it on unbind. Binding fails when the
 * layout lacks that view.
 */
package fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cysalix.degjosuretekuranit.R;

public class SurahsFragment_ViewBinding implements Unbinder {
  private SurahsFragment target;

  @UiThread
  public SurahsFragment_ViewBinding(SurahsFragment target, View source) {
    this.target = target;

    target.surahsRecycler = Utils.findRequiredViewAsType(source, R.id.surahsRecycler, "field 'surahsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SurahsFragment target = this.target;
    // A second unbind throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surahsRecycler = null;
  }
}
