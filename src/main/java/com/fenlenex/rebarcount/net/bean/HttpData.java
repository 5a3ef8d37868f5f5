/*
 * Gson fills this generic envelope from every answer. RequestHandler throws with msg whenever
 * isRequestSucceed() is false, so any data that reaches a listener came with a success code.
 */
package com.fenlenex.rebarcount.net.bean;

/**
 * The server's envelope around every answer.
 */
public class HttpData<T> {

    /**
     * The code of a request the server carried out.
     */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == CODE_SUCCESS;
    }
}
