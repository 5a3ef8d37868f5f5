/*
 * Checks the paging of the activity list. Thirteen server entries arrive as a page of 10 and a
 * short page of 3, and a load-more that fails against an unreachable address must not advance the
 * page. A refresh resets to the first page and turns load-more back on. With no entries, the empty
 * view shows.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.TestSupport;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveListActivityTest {

    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    @Test
    public void pagesLoadMoreAndRefresh() {
        // Thirteen entries against the first page's 10 rows leave 3 for the second page.
        for (int i = 1; i <= 13; i++) {
            serverRule.server.addActivity("活动" + i, "内容" + i, "2024-01-" + i);
        }
        ActiveListActivity activity = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_data);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srf_refresh);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);

        // A failed load-more asks for the same page the next time.
        EasyConfig.getInstance().setServer("http://localhost:1/");
        assertTrue(refresh.autoLoadMore());
        // A state back at None marks the failed load as finished, with the item count still at 10.
        TestSupport.await(() -> refresh.getState() == RefreshState.None);
        EasyConfig.getInstance().setServer(serverRule.server.getUrl());
        assertTrue(refresh.autoLoadMore());
        // Both conditions are needed: the 3 new rows, and the load-more having finished.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        // The short last page turned load-more off.
        assertFalse(refresh.autoLoadMore());

        // The refresh must cut the 13 rows back to the first 10, and the first row must be the
        // first entry added.
        assertTrue(refresh.autoRefresh());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("活动1", firstTitle.getText().toString());
        // The refresh turned load-more back on after the short page had turned it off.
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void noRowsShowsEmptyView() {
        ActiveListActivity activity = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        View noData = activity.findViewById(R.id.ll_no_data);
        // With no entries seeded, the first load gives zero rows and the empty view must show.
        TestSupport.await(() -> noData.getVisibility() == View.VISIBLE);
    }

}
