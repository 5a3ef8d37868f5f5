/*
 * Runs once at process start. It initialises the utility, UI and key-value storage libraries,
 * restores the saved login from MMKV, and gives the HTTP library one shared OkHttp client. The
 * interceptor reads the loginData field on every request, so a call to setLoginData changes the
 * token of all later requests at once.
 */
package com.fenlenex.rebarcount.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.fenlenex.rebarcount.bean.LoginData;
import com.fenlenex.rebarcount.net.RequestHandler;
import com.fenlenex.rebarcount.utils.Constant;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.XUI;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sets up the libraries and holds the login data, which is kept as JSON in MMKV so that a login
 * survives a restart.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private LoginData loginData;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        Utils.init(this);
        XUI.init(this);
        MMKV.initialize(this);
        // MMKV must be initialised, as it is on the line above, before this read. With nothing
        // stored, decodeString gives null and Gson's fromJson returns null for null input, so
        // loginData stays null and the user counts as logged out.
        loginData = new Gson().fromJson(MMKV.defaultMMKV().decodeString(Constant.MMKV_CACHE_TOKEN_DATA), LoginData.class);

        // Every request carries the token of the logged-in user.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // Without a login, the request goes out with no token header at all.
                    if (loginData != null) {
                        builder.header("token", loginData.getToken());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        EasyConfig.with(okHttpClient)
                .setServer(Constant.API_URL)
                .setHandler(new RequestHandler())
                .into();
    }

    public LoginData getLoginData() {
        return loginData;
    }

    /**
     * Null logs out.
     */
    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
        // Removing the key makes the next start read null, so the logout survives a restart just
        // as a login does.
        if (loginData == null) {
            MMKV.defaultMMKV().removeValueForKey(Constant.MMKV_CACHE_TOKEN_DATA);
        } else {
            MMKV.defaultMMKV().encode(Constant.MMKV_CACHE_TOKEN_DATA, new Gson().toJson(loginData));
        }
    }
}
