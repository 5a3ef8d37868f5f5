/*
 * Connects SettingActivity's back button, name field, save button and logout button to its layout,
 * and nulls them on unbind. It is created by BaseActivity's ButterKnife.bind in onCreate and
 * released through the Unbinder in onDestroy, and the parent binding handles BaseActivity's own
 * part.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {

    private SettingActivity target;

    /**
     * Without a given root, the window's decor view is searched, so all content set by
     * setContentView is reachable.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a changed
        // layout fails during onCreate, not on first use; the quoted name labels that error.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", EditText.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", Button.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws. The target reference is cleared first, then the four fields,
        // then the parent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.et_nick_name = null;
        target.btn_save = null;
        target.btn_logout = null;

        super.unbind();
    }
}
