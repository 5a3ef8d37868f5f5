/*
 * Request with no parameters; getApi() gives the path relative to the configured server.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * The about-us page (HTML).
 */
public final class AboutUsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "aboutUs";
    }
}
