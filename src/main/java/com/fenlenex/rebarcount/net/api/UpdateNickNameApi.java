/*
 * Request carrying the new nick name. The field keeps the server's underscore name, and its setter
 * returns this for chaining.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * Changes the logged-in user's nick name.
 */
public final class UpdateNickNameApi implements IRequestApi {

    private String nick_name;

    @Override
    public String getApi() {
        return "updateNickName";
    }

    public UpdateNickNameApi setNick_name(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }
}
