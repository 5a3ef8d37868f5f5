/*
 * Loads the user's orders page by page through OrderListApi into a RecyclerView inside a
 * SmartRefreshLayout. initData sets up the header, footer and adapter and requests the first page
 * behind the blocking dialog. A pull-down starts again at page 1 and a pull-up asks for the next
 * page, neither with the dialog. Each success appends rows to one shared list and passes that list
 * to the adapter, ends the running gesture and turns load-more off after a short page. currentPage
 * is the shared cursor: loadData raises it before each request and onFail lowers it again.
 */
package com.fenlenex.rebarcount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.adapter.OrderListAdapter;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.bean.OrderDataBean;
import com.fenlenex.rebarcount.net.api.OrderListApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.fenlenex.rebarcount.utils.Constant;
import com.fenlenex.rebarcount.utils.XToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Paged list of the logged-in user's orders inside a pull-to-refresh layout, loaded like
 * ActiveListActivity: rows from every loaded page are kept in one list.
 */
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.srf_refresh)
    SmartRefreshLayout srf_refresh;

    @BindView(R.id.rlv_data)
    RecyclerView rlv_data;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    private OrderListAdapter orderListAdapter;

    /**
     * Last page requested; 0 means none yet.
     */
    private int currentPage = 0;

    /**
     * Holds the rows of all pages loaded since the last refresh. setOrderDataBeanList stores this
     * same list, so the adapter reads it directly rather than a copy.
     */
    private ArrayList<OrderDataBean> orderDataBeanArrayList;

    public static void startOrderListActivity(Activity context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);

        srf_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage is left as it is here, and loadData raises it, so with pages 1 and 2
                // loaded this asks for page 3.
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The cursor is reset to 0 so loadData's increment asks for page 1. The old rows
                // are dropped first so that page 1 is not appended after them.
                currentPage = 0;
                orderDataBeanArrayList.clear();
                loadData(false);
            }
        });
    }

    /**
     * BaseActivity runs this before initListener, so the list exists before any refresh callback
     * can clear it.
     */
    @Override
    protected void initData() {
        orderDataBeanArrayList = new ArrayList<>();
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setAccentColor(Color.parseColor("#333333"));

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setAccentColor(Color.parseColor("#333333"));

        srf_refresh.setRefreshHeader(classicsHeader);
        srf_refresh.setRefreshFooter(classicsFooter);

        orderListAdapter = new OrderListAdapter();
        rlv_data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlv_data.setAdapter(orderListAdapter);

        // Only this first load shows the dialog; later loads rely on the layout's own header or
        // footer animation.
        currentPage = 0;
        loadData(true);
    }

    private void loadData(boolean isShowDialog) {
        // The cursor is raised before the request, so the API receives the page being fetched and
        // currentPage always names the last page asked for.
        currentPage++;
        EasyHttp.post(this)
                .api(new OrderListApi().setPage(currentPage))
                .request(new OnHttpListener<HttpData<List<OrderDataBean>>>() {
                    @Override
                    public void onStart(Call call) {
                        if (isShowDialog)
                            getLoadDialog().show();
                    }

                    @Override
                    public void onSucceed(HttpData<List<OrderDataBean>> result) {
                        // New rows go after the existing ones, and the whole list is passed again;
                        // the adapter's setter calls notifyDataSetChanged, so every visible row is
                        // rebound.
                        orderDataBeanArrayList.addAll(result.getData());
                        orderListAdapter.setOrderDataBeanList(orderDataBeanArrayList);

                        // Only the gesture that is running gets ended. The first load has no
                        // gesture, so both checks are false then.
                        if (srf_refresh.isLoading()) {
                            srf_refresh.finishLoadMore(true);
                        }
                        if (srf_refresh.isRefreshing()) {
                            srf_refresh.finishRefresh(true);
                        }

                        // A page shorter than a full one is the last.
                        srf_refresh.setNoMoreData(result.getData().size() < Constant.DEFAULT_PAGE_SIZE);

                        // The empty view shows only when no rows are loaded at all. For example, a
                        // first page with 0 rows shows ll_no_data and also turns load-more off,
                        // since 0 is below the page size.
                        if (orderDataBeanArrayList.size() <= 0)
                            ll_no_data.setVisibility(View.VISIBLE);
                        else
                            ll_no_data.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The increment is undone so that the next load-more asks for the failed
                        // page again. For example, if page 3 fails, currentPage goes from 3 back
                        // to 2 and the next pull-up asks for 3.
                        currentPage--;
                        // A failed gesture is only marked as failed, without a toast; only the
                        // first load, which has no gesture, shows the error text.
                        if (srf_refresh.isLoading()) {
                            srf_refresh.finishLoadMore(false);
                        } else if (srf_refresh.isRefreshing()) {
                            srf_refresh.finishRefresh(false);
                        } else {
                            XToastUtils.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Keyed on the same flag as onStart, so gesture loads never touch the
                        // dialog.
                        if (isShowDialog)
                            getLoadDialog().dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
