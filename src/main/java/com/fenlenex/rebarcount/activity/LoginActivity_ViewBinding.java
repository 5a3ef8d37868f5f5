/*
 * Connects LoginActivity's four annotated fields to views of its layout and nulls them again on
 * unbind. BaseActivity's ButterKnife.bind in onCreate creates this binding, and its Unbinder call
 * in onDestroy ends it. The parent binding handles what BaseActivity itself binds.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {

    private LoginActivity target;

    /**
     * The one-argument form searches the window's decor view, so every view of the content set by
     * setContentView can be found.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time; the quoted field name goes into that error.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of running twice. The target is cleared first, then each
        // field, then the parent's bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.et_phone = null;
        target.et_password = null;
        target.btn_login = null;

        super.unbind();
    }
}
