/*
 * Signs the user in with the phone and password from the two fields, posted through EasyHttp with
 * LoginApi. On success the phone goes into the global MMKV store and the returned LoginData goes
 * to BaseApplication, and then the screen closes. BaseActivity's onCreate calls initData before
 * initListener, so the phone field is filled before any click can reach onClick. The loading
 * dialog is shown in onStart and dismissed in onEnd, which runs after both success and failure.
 */
package com.fenlenex.rebarcount.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.base.BaseApplication;
import com.fenlenex.rebarcount.bean.LoginData;
import com.fenlenex.rebarcount.net.api.LoginApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.fenlenex.rebarcount.utils.Constant;
import com.fenlenex.rebarcount.utils.XToastUtils;

import okhttp3.Call;

/**
 * Logs in with phone and password; the server registers a phone it doesn't know yet. The login
 * data is kept by BaseApplication and the screen closes.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Bound fields are package-visible because LoginActivity_ViewBinding assigns them directly
     * during BaseActivity's ButterKnife.bind.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    Button btn_login;

    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // The phone of the last login is filled in again.
        et_phone.setText(mmkvGlobal.decodeString(Constant.MMKV_PHONE));
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    /**
     * Both values are trimmed, so a field holding only spaces counts as empty and no request is
     * sent. The phone is checked first, so with both fields empty only the phone prompt shows.
     */
    private void login() {
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            XToastUtils.toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            XToastUtils.toast("请输入密码");
            return;
        }
        EasyHttp.post(this)
                .api(new LoginApi().setPhone(phone).setPassword(password))
                .request(new OnHttpListener<HttpData<LoginData>>() {
                    @Override
                    public void onStart(Call call) {
                        getLoadDialog().show();
                    }

                    @Override
                    public void onSucceed(HttpData<LoginData> result) {
                        // The phone is stored only after a successful login, so a failed attempt
                        // leaves the last working phone to be filled in next time.
                        mmkvGlobal.encode(Constant.MMKV_PHONE, phone);
                        BaseApplication.getInstance().setLoginData(result.getData());
                        // The screen closes only after the login data has been handed to
                        // BaseApplication.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen stays open with the typed values kept, so the user
                        // can retry at once; onEnd still removes the dialog.
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        getLoadDialog().dismiss();
                    }
                });
    }

    /**
     * The two ids are tested by separate ifs, but a view has one id, so at most one branch runs
     * per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_login) {
            login();
        }
    }
}
