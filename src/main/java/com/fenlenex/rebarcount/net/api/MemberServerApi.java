/*
 * Request with no parameters; like the other page requests, it differs only in the path getApi()
 * returns.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * The user service agreement page (HTML).
 */
public final class MemberServerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "memberServer";
    }
}
