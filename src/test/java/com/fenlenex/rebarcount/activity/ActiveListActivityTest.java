package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActiveListActivityTest {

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
    public void pagesLoadMoreAndRefresh() {
        for (int i = 1; i <= 13; i++) {
            server.addActivity("活动" + i, "内容" + i, "2024-01-" + i);
        }
        ActiveListActivity activity = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_data);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srf_refresh);
        await(() -> list.getAdapter().getItemCount() == 10);

        assertTrue(refresh.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        // The short last page turned load-more off.
        assertFalse(refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        await(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("活动1", firstTitle.getText().toString());
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void noRowsShowsEmptyView() {
        ActiveListActivity activity = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        View noData = activity.findViewById(R.id.ll_no_data);
        await(() -> noData.getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper (with its clock, for the layout's animations) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
