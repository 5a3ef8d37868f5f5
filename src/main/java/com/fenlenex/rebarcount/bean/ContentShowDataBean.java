/*
 * Filled only by Gson, as it has no setter or constructor.
 */
package com.fenlenex.rebarcount.bean;

/**
 * A text page from the server: its HTML.
 */
public class ContentShowDataBean {

    private String content;

    public String getContent() {
        return content;
    }
}
