/*
 * EasyConfig in BaseApplication registers this handler with the HTTP library, which calls it for
 * each finished response. It turns HTTP errors and server-side failure codes into exceptions, so
 * listeners receive only parsed successes.
 */
package com.fenlenex.rebarcount.net;

import com.fenlenex.rebarcount.net.bean.HttpData;
import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the server's JSON into the listener's type. An answer whose code is not success becomes a
 * failure carrying the server's message.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson gson = new Gson();

    @Override
    public Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception {
        // A non-2xx status fails before the body is read.
        if (!response.isSuccessful()) {
            throw new IOException("服务器请求失败：" + response.code());
        }
        // The response body can be read only once, so it is turned into a string a single time
        // here.
        Object result = gson.fromJson(response.body().string(), type);
        // Only HttpData envelopes are checked; any other target type is returned as parsed.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            throw new Exception(((HttpData<?>) result).getMsg());
        }
        return result;
    }
}
