/*
 * Request with no parameters whose only content is the path getApi() returns.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * The instructions page (HTML).
 */
public final class UseDocApi implements IRequestApi {

    @Override
    public String getApi() {
        return "useDoc";
    }
}
