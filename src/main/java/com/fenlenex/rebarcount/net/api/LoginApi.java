/*
 * Login request built by chained setters. While no login is stored, the interceptor sends it
 * without a token header.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * Logs in with phone and password; an unknown phone is registered. Answers with LoginData.
 */
public final class LoginApi implements IRequestApi {

    private String phone;
    private String password;

    @Override
    public String getApi() {
        return "login";
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
