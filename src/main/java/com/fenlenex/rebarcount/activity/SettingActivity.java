/*
 * Shows the logged-in user's nick name, saves an edited name through UpdateNickNameApi, and logs
 * out by clearing BaseApplication's login data. The field is filled in initData from the stored
 * LoginData, so this screen expects a login to exist when it opens. The back, save and logout
 * buttons all report to this class's onClick.
 */
package com.fenlenex.rebarcount.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.fenlenex.rebarcount.net.api.UpdateNickNameApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.fenlenex.rebarcount.utils.XToastUtils;

import okhttp3.Call;

/**
 * Personal settings of the logged-in user: the nick name, saved on the server and then in the
 * login data, and logging out.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_nick_name)
    EditText et_nick_name;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_logout)
    Button btn_logout;

    public static void startSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // getLoginData is used without a null check, so this screen is opened only while logged
        // in; logout closes it straight away.
        et_nick_name.setText(BaseApplication.getInstance().getLoginData().getNick_name());
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    /**
     * The name is trimmed but not checked for emptiness here; whether it is accepted is left to
     * the server's reply.
     */
    private void saveNickName() {
        String nickName = et_nick_name.getText().toString().trim();
        EasyHttp.post(this)
                .api(new UpdateNickNameApi().setNick_name(nickName))
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override
                    public void onStart(Call call) {
                        getLoadDialog().show();
                    }

                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        // The login data changes only once the server has taken the new name.
                        LoginData loginData = BaseApplication.getInstance().getLoginData();
                        // The same LoginData object is changed and then passed to setLoginData, so
                        // BaseApplication's setter runs with the new name.
                        loginData.setNick_name(nickName);
                        BaseApplication.getInstance().setLoginData(loginData);
                        // Unlike login, the screen stays open after a successful save.
                        XToastUtils.toast("修改成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        XToastUtils.toast(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        getLoadDialog().dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_save) {
            saveNickName();
        }
        if (v.getId() == R.id.btn_logout) {
            // Logout sends no request: the login data is set to null, and then the screen closes.
            BaseApplication.getInstance().setLoginData(null);
            finish();
        }
    }
}
