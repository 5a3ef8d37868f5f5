/*
 * Request with no parameters; the server can tell the user only from the token header that
 * BaseApplication adds.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * Books one use of the logged-in user's quota before a detection.
 */
public final class AnalysisApi implements IRequestApi {

    @Override
    public String getApi() {
        return "analysis";
    }
}
