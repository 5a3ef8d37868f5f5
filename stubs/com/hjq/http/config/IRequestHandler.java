/*
 * Stand-in for EasyHttp's response handler (not served by the registries): turns a response into
 * the type the listener asks for, or throws what the listener's onFail gets.
 */
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Unlike EasyHttp's handler, there is no requestFail step here, so a transport IOException reaches
 * onFail unconverted.
 */
public interface IRequestHandler {

    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;
}
