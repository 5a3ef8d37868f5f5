/*
 * Paged order request whose setter returns this for chaining. An unset page stays 0, which is
 * below the 1-based range.
 */
package com.fenlenex.rebarcount.net.api;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the logged-in user's orders.
 */
public final class OrderListApi implements IRequestApi {

    /**
     * 1-based page number.
     */
    private int page;

    @Override
    public String getApi() {
        return "orderList";
    }

    public OrderListApi setPage(int page) {
        this.page = page;
        return this;
    }
}
