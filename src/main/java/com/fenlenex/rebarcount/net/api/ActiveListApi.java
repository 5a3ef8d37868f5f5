/*
 * Paged request; setPage returns this so a request can be built in one chained expression.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the activities.
 */
public final class ActiveListApi implements IRequestApi {

    /**
     * 1-based page number.
     */
    private int page;

    @Override
    public String getApi() {
        return "activeList";
    }

    public ActiveListApi setPage(int page) {
        this.page = page;
        return this;
    }
}
