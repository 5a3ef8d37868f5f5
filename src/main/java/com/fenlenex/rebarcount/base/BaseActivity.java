/*
 * Gives every screen the same onCreate order: open the default MMKV store, set the layout from
 * getLayoutId, bind views with ButterKnife, switch the status bar to light mode, then run initData
 * and initListener. Subclasses share mmkvGlobal and a loading dialog that is created on first use,
 * and each screen acts as its own click listener. onDestroy dismisses the dialog and unbinds the
 * views.
 */
package com.fenlenex.rebarcount.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.tencent.mmkv.MMKV;

/**
 * Base of every screen: sets the layout, binds the views, then runs initData before
 * initListener.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default MMKV instance, opened before initData so subclasses can read stored values there,
     * such as the last phone.
     */
    protected MMKV mmkvGlobal;

    private Unbinder unbinder;

    private Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mmkvGlobal = MMKV.defaultMMKV();
        // The layout must be set before bind, because ButterKnife finds the views inside it;
        // initData and initListener run after bind so they can use the bound fields.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setStatusBarTextColor();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    protected void setStatusBarTextColor() {
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Created on the first call and reused, so the show and dismiss calls of one request act on
     * the same dialog. It is not cancelable, so it closes only when code dismisses it.
     */
    public Dialog getLoadDialog() {
        if (loadDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            loadDialog = progressDialog;
        }
        return loadDialog;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away; it is null if no
        // screen ever asked for it.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // Unbinding nulls the bound view fields, so code running after this sees null views.
        unbinder.unbind();
        super.onDestroy();
    }
}
