/*
 * Finds each MainActivity view by id under a root view and stores it in the matching field, then
 * clears those fields on unbind. The one-argument constructor uses the activity window's decor
 * view as that root, so it must run after the layout is in place for every required id to be
 * found. The parent binding is set up first and released last, so MainActivity's fields are
 * cleared before its parent's.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind can reach the activity. It is set to null there to mark the binding as
   * released.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top view, so ids anywhere in the activity's content can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The parent binding runs first, with the same root view.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that message.
    target.dlLayout = Utils.findRequiredViewAsType(source, R.id.dl_layout, "field 'dlLayout'", DrawerLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.ivToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'ivToggle'", ImageView.class);
    target.ll_user_data = Utils.findRequiredViewAsType(source, R.id.ll_user_data, "field 'll_user_data'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.rl_order = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rl_order'", RelativeLayout.class);
    target.rl_use_detail = Utils.findRequiredViewAsType(source, R.id.rl_use_detail, "field 'rl_use_detail'", RelativeLayout.class);
    target.rl_activity = Utils.findRequiredViewAsType(source, R.id.rl_activity, "field 'rl_activity'", RelativeLayout.class);
    target.rl_use_doc = Utils.findRequiredViewAsType(source, R.id.rl_use_doc, "field 'rl_use_doc'", RelativeLayout.class);
    target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    target.rl_policy = Utils.findRequiredViewAsType(source, R.id.rl_policy, "field 'rl_policy'", RelativeLayout.class);
    target.rl_user_server = Utils.findRequiredViewAsType(source, R.id.rl_user_server, "field 'rl_user_server'", RelativeLayout.class);
    target.rl_setting_personal = Utils.findRequiredViewAsType(source, R.id.rl_setting_personal, "field 'rl_setting_personal'", RelativeLayout.class);
    // v_setting_personal is declared as a plain View, so it is looked up without a type cast.
    target.v_setting_personal = Utils.findRequiredView(source, R.id.v_setting_personal, "field 'v_setting_personal'");
    target.rl_feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    target.llCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'llCal'", LinearLayout.class);
    target.pvView = Utils.findRequiredViewAsType(source, R.id.pv_view, "field 'pvView'", PhotoView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, and code that uses these
    // fields would get null.
    target.dlLayout = null;
    target.llContent = null;
    target.llLeft = null;
    target.ivToggle = null;
    target.ll_user_data = null;
    target.tv_name = null;
    target.tv_category = null;
    target.rl_order = null;
    target.rl_use_detail = null;
    target.rl_activity = null;
    target.rl_use_doc = null;
    target.rl_about_us = null;
    target.rl_policy = null;
    target.rl_user_server = null;
    target.rl_setting_personal = null;
    target.v_setting_personal = null;
    target.rl_feedback = null;
    target.tv_version_name = null;
    target.btn_login = null;
    target.ivSetting = null;
    target.llAlbum = null;
    target.llCamera = null;
    target.llCal = null;
    target.pvView = null;
    target.rlNoData = null;

    // The parent is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
