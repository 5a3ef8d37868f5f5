/*
 * Shows a paged, pull-to-refresh list of ActivitysDataBean items fetched from ActiveListApi.
 * initData builds the refresh header and footer, the adapter and the empty list, then requests
 * page 1 with a loading dialog. initListener wires the back button and the refresh and load-more
 * callbacks. Every request goes through loadData, which bumps currentPage before posting and rolls
 * it back on failure. Results pile up in activitysDataBeanArrayList, which is handed whole to the
 * adapter after each success. initListener dereferences activeListAdapter, which initData creates,
 * so initData has to run before it.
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

import com.blankj.utilcode.util.BarUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.adapter.ActiveListAdapter;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.bean.ActivitysDataBean;
import com.fenlenex.rebarcount.net.api.ActiveListApi;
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

public class ActiveListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.srf_refresh)
    SmartRefreshLayout srf_refresh;

    @BindView(R.id.rlv_data)
    RecyclerView rlv_data;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    private ActiveListAdapter activeListAdapter;

    /**
     * Number of the last page requested; 0 means none yet, since loadData increments before
     * sending, so the first request asks for page 1.
     */
    private int currentPage = 0;

    /**
     * Holds all items loaded so far across pages; it is created in initData and emptied on
     * refresh.
     */
    private ArrayList<ActivitysDataBean> activitysDataBeanArrayList;

    /**
     * Opens this screen from the given activity; no extras are passed.
     */
    public static void startActiveListActivity(Activity context) {
        context.startActivity(new Intent(context, ActiveListActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_list;
    }

    @Override
    protected void setStatusBarTextColor() {
        // Passing false turns light mode off, so the status-bar icons stay light-coloured.
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void initListener() {
        // Clicks on the back arrow are routed to onClick below.
        iv_back.setOnClickListener(this);

        activeListAdapter.setOnItemClickListener(new ActiveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActivitysDataBean activitysDataBean) {
            }
        });

        // Load-more keeps currentPage and the list, so the next page is appended. Refresh resets
        // both, so loadData starts again at page 1. Neither shows the loading dialog, since the
        // header or footer already shows progress.
        srf_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                // The list is cleared before the request, so the refreshed first page replaces the
                // old items rather than following them.
                activitysDataBeanArrayList.clear();
                loadData(false);
            }
        });
    }

    @Override
    protected void initData() {

        activitysDataBeanArrayList = new ArrayList<>();
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setAccentColor(Color.parseColor("#333333"));

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setAccentColor(Color.parseColor("#333333"));

        srf_refresh.setRefreshHeader(classicsHeader);
        srf_refresh.setRefreshFooter(classicsFooter);


        activeListAdapter = new ActiveListAdapter();
        rlv_data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlv_data.setAdapter(activeListAdapter);

        // Reset before the first load so the request below asks for page 1.
        currentPage = 0;
        loadData(true);
    }

    /**
     * Shared by the first load, refresh and load-more; isShowDialog is true only for the first
     * load from initData.
     */
    private void loadData(boolean isShowDialog) {
        // Incremented before the request and decremented in onFail, so after a failure it is back
        // to the last page that arrived. Trace: first load 0→1, load-more 1→2, a failing load-more
        // 2→3→2, refresh 0→1.
        currentPage++;
        EasyHttp.post(this)
                .api(new ActiveListApi().setPage(currentPage))
                .request(new OnHttpListener<HttpData<List<ActivitysDataBean>>>() {
                    @Override
                    public void onStart(Call call) {
                        if (isShowDialog)
                            getLoadDialog().show();
                    }

                    @Override
                    public void onSucceed(HttpData<List<ActivitysDataBean>> result) {
                        // Appends the new page, then hands the whole list to the adapter.
                        activitysDataBeanArrayList.addAll(result.getData());
                        activeListAdapter.setActivitysDataBeanList(activitysDataBeanArrayList);

                        // The header and the footer are each closed only if that one is actually
                        // running.
                        if (srf_refresh.isLoading()) {
                            srf_refresh.finishLoadMore(true);
                        }
                        if (srf_refresh.isRefreshing()) {
                            srf_refresh.finishRefresh(true);
                        }

                        // A short page marks the end. A full page of exactly DEFAULT_PAGE_SIZE
                        // items keeps load-more on, so if it was the last page, one more request
                        // returns zero items and only then sets no-more-data.
                        if (result.getData().size() < Constant.DEFAULT_PAGE_SIZE) {
                            srf_refresh.setNoMoreData(true);
                        } else {
                            srf_refresh.setNoMoreData(false);
                        }

                        // This checks the total list, not the page, so an empty later page keeps
                        // the existing items visible.
                        if (activitysDataBeanArrayList.size() <= 0)
                            ll_no_data.setVisibility(View.VISIBLE);
                        else
                            ll_no_data.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failed page is asked for again on the next load.
                        currentPage--;
                        // A failure during load-more or refresh closes that indicator as failed.
                        // Only a request with neither running, in practice the first load, shows
                        // the error text as a toast. If both are running, only the load-more is
                        // finished.
                        if (srf_refresh.isLoading() || srf_refresh.isRefreshing()) {
                            if (srf_refresh.isLoading()) {
                                srf_refresh.finishLoadMore(false);
                            } else {
                                srf_refresh.finishRefresh(false);
                            }
                        } else {
                            XToastUtils.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Dismisses only what onStart showed, keyed on the same flag.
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
