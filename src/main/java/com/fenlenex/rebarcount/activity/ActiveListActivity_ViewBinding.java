/*
 * Looks up the four views of ActiveListActivity by id, stores them in its fields, and clears them
 * again on unbind. The base class binds and unbinds BaseActivity's own fields.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActiveListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ActiveListActivity target;

  public ActiveListActivity_ViewBinding(ActiveListActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActiveListActivity_ViewBinding(ActiveListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SmartRefreshLayout.class);
    target.rlv_data = Utils.findRequiredViewAsType(source, R.id.rlv_data, "field 'rlv_data'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActiveListActivity target = this.target;
    // A second unbind is rejected because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.srf_refresh = null;
    target.rlv_data = null;
    target.ll_no_data = null;

    // This class's fields are cleared before the base class clears its own.
    super.unbind();
  }
}
