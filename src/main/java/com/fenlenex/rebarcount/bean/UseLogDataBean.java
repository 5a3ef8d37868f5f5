/*
 * Read-only log entry filled by Gson; time stays the server's string, and nothing here parses it.
 */
package com.fenlenex.rebarcount.bean;

/**
 * One row of the user's use log; field names follow the server's JSON.
 */
public class UseLogDataBean {

    private String time;
    /**
     * Uses booked by this entry.
     */
    private int count;

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
