package com.fenlenex.rebarcount.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.fenlenex.rebarcount.base.BaseApplication;
import com.fenlenex.rebarcount.bean.LoginData;
import com.fenlenex.rebarcount.net.api.AnalysisApi;
import com.fenlenex.rebarcount.net.api.LoginApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private StubServer server;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Before
    public void setUp() throws IOException {
        server = new StubServer().start();
        EasyConfig.getInstance().setServer(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusalMessageReachesOnFail() {
        EasyHttp.post(this).api(new LoginApi().setPhone("13800000001").setPassword("secret"))
                .request(new OnHttpListener<HttpData<LoginData>>() {
                    @Override
                    public void onSucceed(HttpData<LoginData> result) {
                        outcome.set(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        outcome.set(e);
                    }
                });
        BaseApplication.getInstance().setLoginData((LoginData) await());

        outcome.set(null);
        EasyHttp.post(this).api(new AnalysisApi()).request(new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                outcome.set(result);
            }

            @Override
            public void onFail(Exception e) {
                outcome.set(e);
            }
        });
        assertEquals("剩余识别次数不足，请先购买", ((Exception) await()).getMessage());
    }

    @Test
    public void unreachableServerEndsInOnFail() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        EasyConfig.getInstance().setServer("http://127.0.0.1:" + closedPort + "/api.php/index");
        EasyHttp.post(this).api(new AnalysisApi()).request(new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                outcome.set(result);
            }

            @Override
            public void onFail(Exception e) {
                outcome.set(e);
            }
        });
        assertTrue(await() instanceof IOException);
    }

    /** Runs the main looper until a callback has set the outcome. */
    private Object await() {
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (outcome.get() == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return outcome.get();
    }
}
