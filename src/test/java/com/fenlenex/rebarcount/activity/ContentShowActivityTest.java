/*
 * Opens each of the main screen's four information pages through the drawer and checks that the
 * content screen shows the matching title and loads HTML that names it. rows and titles pair by
 * index, so both must keep the same order.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentShowActivityTest {

    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    @Test
    public void eachDrawerEntryShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.rl_policy, R.id.rl_user_server, R.id.rl_use_doc, R.id.rl_about_us};
        String[] titles = {"隐私政策", "用户服务协议", "使用说明", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads the one
            // its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            ContentShowActivity activity = Robolectric.buildActivity(ContentShowActivity.class, intent).setup().get();
            ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.wv_view));
            // The page HTML arrives after setup returns, so the check waits until the WebView has
            // been given data.
            TestSupport.await(() -> webView.getLastLoadDataWithBaseURL() != null);

            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            // Each page's HTML names its own title.
            assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("<h3>" + titles[i] + "</h3>"));
        }
    }
}
