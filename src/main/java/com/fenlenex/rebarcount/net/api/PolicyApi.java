/*
 * Request with no parameters; only the path from getApi() sets it apart from the other page
 * requests.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * The privacy policy page (HTML).
 */
public final class PolicyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "policy";
    }
}
