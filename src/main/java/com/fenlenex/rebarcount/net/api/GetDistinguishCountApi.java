/*
 * Request with no parameters; the user is identified only by the token header added to every
 * request.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * The logged-in user's remaining uses.
 */
public final class GetDistinguishCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "getDistinguishCount";
    }
}
