/*
 * Stand-in for EasyHttp's POST request (not served by the registries): posts the request object's
 * fields as a form with OkHttp and calls the listener back on the main thread, unless the owner
 * is destroyed by then. Only the members the app calls.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class PostRequest {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycleOwner;
    private IRequestApi requestApi;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public PostRequest api(Class<? extends IRequestApi> api) {
        try {
            return api(api.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PostRequest api(IRequestApi api) {
        requestApi = api;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        try {
            // Every declared non-static field goes into the form under its own name. EasyHttp's
            // @HttpIgnore and @HttpRename annotations are not applied here, and neither are the
            // headers and params set on EasyConfig.
            for (Field field : requestApi.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(requestApi);
                if (value != null) {
                    form.add(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder()
                .url(config.getServer() + "/" + requestApi.getApi())
                .post(form.build())
                .build();
        Call call = config.getClient().newCall(request);
        Type type = resultType(listener);
        listener.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onFail(e), listener, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    Object result = config.getHandler().requestSucceed(requestApi, r, type);
                    deliver(() -> listener.onSucceed(result), listener, call);
                } catch (Exception e) {
                    deliver(() -> listener.onFail(e), listener, call);
                }
            }
        });
    }

    private void deliver(Runnable callback, OnHttpListener<?> listener, Call call) {
        MAIN_HANDLER.post(() -> {
            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            callback.run();
            listener.onEnd(call);
        });
    }

    /**
     * The T of the listener's OnHttpListener&lt;T&gt;, which the handler parses the body into.
     */
    private static Type resultType(OnHttpListener<?> listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
