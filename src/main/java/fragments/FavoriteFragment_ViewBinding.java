/*
 * Connects FavoriteFragment's three view fields to views in the inflated layout by id, and clears
 * them on unbind. Each lookup is required, so binding fails when the layout lacks any of these ids
 * or holds a view of another type. The binder keeps the fragment reference only until unbind.
 */
package fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cysalix.degjosuretekuranit.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.noItemsConstraint = Utils.findRequiredViewAsType(source, R.id.noItemsConstraint, "field 'noItemsConstraint'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noItemsText = Utils.findRequiredViewAsType(source, R.id.noItemsText, "field 'noItemsText'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, because the first call has already dropped the target reference and
    // nulled the fragment's view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noItemsConstraint = null;
    target.recyclerView = null;
    target.noItemsText = null;
  }
}
