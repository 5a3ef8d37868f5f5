package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlenex.rebarcount.R;
import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentShowActivityTest {

    private StubServer server;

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
    public void eachTitleShowsItsPage() throws InterruptedException {
        for (String title : new String[]{"隐私政策", "用户服务协议", "使用说明", "关于我们"}) {
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            ContentShowActivity.startContentShowActivity(main, title);
            Intent intent = shadowOf(main).getNextStartedActivity();
            ContentShowActivity activity = Robolectric.buildActivity(ContentShowActivity.class, intent).setup().get();
            ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.wv_view));
            for (int i = 0; i < 250 && webView.getLastLoadDataWithBaseURL() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            // Each page's HTML names its own title.
            assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("<h3>" + title + "</h3>"));
        }
    }
}
