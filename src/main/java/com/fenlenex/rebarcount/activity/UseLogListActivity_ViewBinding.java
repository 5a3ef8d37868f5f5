/*
 * Connects UseLogListActivity's back button, refresh layout, list and empty view to its layout,
 * and nulls them on unbind. BaseActivity's ButterKnife.bind creates this binding in onCreate, and
 * the Unbinder releases it in onDestroy; the parent binding covers what BaseActivity binds.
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

public class UseLogListActivity_ViewBinding extends BaseActivity_ViewBinding {

    private UseLogListActivity target;

    /**
     * Without an explicit root, the window's decor view is searched, which holds the layout set in
     * BaseActivity.onCreate.
     */
    public UseLogListActivity_ViewBinding(UseLogListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UseLogListActivity_ViewBinding(UseLogListActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is of another class, so
        // layout mismatches surface at bind time; the quoted field name goes into that message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SmartRefreshLayout.class);
        target.rlv_data = Utils.findRequiredViewAsType(source, R.id.rlv_data, "field 'rlv_data'", RecyclerView.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UseLogListActivity target = this.target;
        // A repeated unbind throws. The target is dropped first, each field is then nulled, and
        // the parent unbinds last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.srf_refresh = null;
        target.rlv_data = null;
        target.ll_no_data = null;

        super.unbind();
    }
}
