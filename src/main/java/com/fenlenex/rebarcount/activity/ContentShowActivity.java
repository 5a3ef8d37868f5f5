/*
 * Shows a titled page whose HTML body is fetched from the server. The caller passes a title, and
 * initData shows it as the heading, enables JavaScript in the WebView and calls loadData. loadData
 * picks the request by exact match of the title against four fixed titles and loads the returned
 * content into the WebView. A failed request shows the exception message as a toast.
 */
package com.fenlenex.rebarcount.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.bean.ContentShowDataBean;
import com.fenlenex.rebarcount.net.api.AboutUsApi;
import com.fenlenex.rebarcount.net.api.MemberServerApi;
import com.fenlenex.rebarcount.net.api.PolicyApi;
import com.fenlenex.rebarcount.net.api.UseDocApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.fenlenex.rebarcount.utils.XToastUtils;

public class ContentShowActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wv_view)
    WebView wv_view;
    private String title;

    /**
     * The title is both the heading text and the key that decides which content is requested.
     */
    public static void startContentShowActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, ContentShowActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void setStatusBarTextColor() {
        // Light status bar mode, which gives dark status bar icons.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        WebSettings webSettings = wv_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        loadData();
    }

    private void loadData() {
        // Stays null if the title matches none of the four fixed titles.
        IRequestApi requestApi = null;
        if (title.equals("隐私政策")) {
            requestApi = new PolicyApi();
        }
        if (title.equals("用户服务协议")) {
            requestApi = new MemberServerApi();
        }
        if (title.equals("关于我们")) {
            requestApi = new AboutUsApi();
        }
        if (title.equals("使用说明")) {
            requestApi = new UseDocApi();
        }
        EasyHttp.post(this).api(requestApi).request(new OnHttpListener<HttpData<ContentShowDataBean>>() {
            @Override
            public void onSucceed(HttpData<ContentShowDataBean> result) {
                // With a null base URL, the returned string is loaded as UTF-8 HTML.
                wv_view.loadDataWithBaseURL(null, result.getData().getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public void onFail(Exception e) {
                XToastUtils.toast(e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_show;
    }

    /**
     * Only the back button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
