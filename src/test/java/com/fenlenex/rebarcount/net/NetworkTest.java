/*
 * Tests that EasyHttp requests, sent the way the screens send them, reach the listener's onFail
 * both when the server refuses and when no server can be reached. The test class is its own
 * LifecycleOwner so that requests can be tied to it.
 */
package com.fenlenex.rebarcount.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.fenlenex.rebarcount.TestSupport;
import com.fenlenex.rebarcount.net.api.AnalysisApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest implements LifecycleOwner {

    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Posts the request as the screens do and gives what reached onFail. */
    private Exception failureOf(IRequestApi api) {
        // Either callback stores its value here and it is read after the await; a success makes
        // the cast to Exception fail the test.
        AtomicReference<Object> outcome = new AtomicReference<>();
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                outcome.set(result);
            }

            @Override
            public void onFail(Exception e) {
                outcome.set(e);
            }
        });
        TestSupport.await(() -> outcome.get() != null);
        return (Exception) outcome.get();
    }

    @Test
    public void refusalMessageReachesOnFail() {
        TestSupport.logIn("13800000001", "secret");
        assertEquals("剩余识别次数不足，请先购买", failureOf(new AnalysisApi()).getMessage());
    }

    @Test
    public void unreachableServerEndsInOnFail() throws IOException {
        int closedPort;
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This changes the shared configuration that every later request reads.
        EasyConfig.getInstance().setServer("http://127.0.0.1:" + closedPort + "/api.php/index");
        assertTrue(failureOf(new AnalysisApi()) instanceof IOException);
    }
}
