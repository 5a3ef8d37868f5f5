/*
 * Connects CalResultActivity's view fields to the views in its layout by id, and clears them
 * again. The constructor looks up each of the sixteen views under source, requires it to exist and
 * to have the declared type, and assigns it to the matching field. unbind sets every one of those
 * fields back to null. The base class handles its own part: super runs first in the constructor
 * and last in unbind.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

public class CalResultActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * The activity being bound. It becomes null after unbind, which is how a second unbind call is
     * detected.
     */
    private CalResultActivity target;

    public CalResultActivity_ViewBinding(CalResultActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CalResultActivity_ViewBinding(CalResultActivity target, View source) {
        super(target, source);

        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or has a
        // different type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.pvView = Utils.findRequiredViewAsType(source, R.id.pv_view, "field 'pvView'", PhotoView.class);
        target.llEditTools = Utils.findRequiredViewAsType(source, R.id.ll_edit_tools, "field 'llEditTools'", LinearLayout.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        target.ivCancle = Utils.findRequiredViewAsType(source, R.id.iv_cancle, "field 'ivCancle'", ImageView.class);
        target.ivTempSave = Utils.findRequiredViewAsType(source, R.id.iv_temp_save, "field 'ivTempSave'", ImageView.class);
        target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        target.ivSign0 = Utils.findRequiredViewAsType(source, R.id.iv_sign0, "field 'ivSign0'", ImageView.class);
        target.ivSign1 = Utils.findRequiredViewAsType(source, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
        target.ivSign2 = Utils.findRequiredViewAsType(source, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
        target.ivSign3 = Utils.findRequiredViewAsType(source, R.id.iv_sign3, "field 'ivSign3'", ImageView.class);
        target.ivSign4 = Utils.findRequiredViewAsType(source, R.id.iv_sign4, "field 'ivSign4'", ImageView.class);
        target.ivSign5 = Utils.findRequiredViewAsType(source, R.id.iv_sign5, "field 'ivSign5'", ImageView.class);
        target.ivSign6 = Utils.findRequiredViewAsType(source, R.id.iv_sign6, "field 'ivSign6'", ImageView.class);
    }

    @Override
    public void unbind() {
        CalResultActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvSave = null;
        target.pvView = null;
        target.llEditTools = null;
        target.llEdit = null;
        target.ivCancle = null;
        target.ivTempSave = null;
        target.tvResultCount = null;
        target.tvEdit = null;
        target.ivSign0 = null;
        target.ivSign1 = null;
        target.ivSign2 = null;
        target.ivSign3 = null;
        target.ivSign4 = null;
        target.ivSign5 = null;
        target.ivSign6 = null;

        super.unbind();
    }
}
