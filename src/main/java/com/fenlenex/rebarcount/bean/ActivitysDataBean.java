/*
 * Data holder filled only by Gson deserialisation; it has no setters, so the server's values are
 * never changed after parsing.
 */
package com.fenlenex.rebarcount.bean;

/**
 * One row of the activity list; field names follow the server's JSON.
 */
public class ActivitysDataBean {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
