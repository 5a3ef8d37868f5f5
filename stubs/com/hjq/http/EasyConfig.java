/*
 * Stand-in for EasyHttp's configuration (EasyHttp is not served by the registries): the OkHttp
 * client, the server every request path is put under, and the handler that turns a response into
 * the listener's type. Only the members the app calls.
 */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static EasyConfig instance;

    private final OkHttpClient client;
    private String server;
    private IRequestHandler handler;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /**
     * Before into() has run, this stub returns null, where EasyHttp's EasyConfig throws
     * IllegalStateException.
     */
    public static EasyConfig getInstance() {
        return instance;
    }

    public EasyConfig setServer(String server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public void into() {
        instance = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }
}
