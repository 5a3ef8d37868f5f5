/*
 * Read-only holder filled by Gson; if the JSON has no such field, the int keeps its default of 0.
 */
package com.fenlenex.rebarcount.bean;

/**
 * The user's remaining uses; field names follow the server's JSON.
 */
public class DistinguishCountData {

    private int un_use_count;

    public int getUn_use_count() {
        return un_use_count;
    }
}
