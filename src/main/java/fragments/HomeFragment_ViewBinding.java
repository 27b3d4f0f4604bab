/*
 * Binds HomeFragment's single RecyclerView field by id and clears it on unbind. Binding fails when
 * the layout lacks that view.
 */
package fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cysalix.degjosuretekuranit.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.singersRecyclerView = Utils.findRequiredViewAsType(source, R.id.singersRecyclerView, "field 'singersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singersRecyclerView = null;
  }
}
