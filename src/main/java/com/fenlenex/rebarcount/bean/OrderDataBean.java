/*
 * Read-only order record filled by Gson. Money and time stay strings exactly as the server sends
 * them; nothing here parses them.
 */
package com.fenlenex.rebarcount.bean;

/**
 * One of the user's orders; field names follow the server's JSON.
 */
public class OrderDataBean {

    private String order_no;
    /**
     * Uses bought.
     */
    private int count;
    private String money;
    private String time;

    public String getOrder_no() {
        return order_no;
    }

    public int getCount() {
        return count;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
