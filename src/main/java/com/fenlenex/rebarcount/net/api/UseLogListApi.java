/*
 * Paged use-log request built like the order one; an unset page stays 0, outside the 1-based
 * range.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the logged-in user's use log.
 */
public final class UseLogListApi implements IRequestApi {

    /**
     * 1-based page number.
     */
    private int page;

    @Override
    public String getApi() {
        return "useLogList";
    }

    public UseLogListApi setPage(int page) {
        this.page = page;
        return this;
    }
}
