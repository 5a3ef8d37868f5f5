/*
 * Robolectric tests that drive the account screens against a fresh stub server for each test.
 * Every test except the empty-field one starts with TestSupport.logIn, seeds server data through
 * serverRule.server, and waits with TestSupport.await for the request to post back. Login state
 * lives in BaseApplication's login data; tests read it to check results and set it to null to drop
 * a login without the settings screen. Lists are checked by adapter item count and by the text of
 * the first row after a manual layout.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.TestSupport;
import com.fenlenex.rebarcount.base.BaseApplication;
import com.fenlenex.rebarcount.net.api.AnalysisApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Login, settings, order list and use log against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {

    /**
     * The nick name expected after login ends in this phone's last four digits.
     */
    private static final String PHONE = "13800005678";
    private static final String PASSWORD = "secret";

    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        // Neither field is filled, so the phone check fires first and the password check is never
        // reached.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No request started: its load dialog never opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodLoginKeepsLoginDataAndCloses() {
        TestSupport.logIn(PHONE, PASSWORD);
        // Once logIn returns, the login data must hold the server's nick name and a token.
        assertEquals("用户5678", BaseApplication.getInstance().getLoginData().getNick_name());
        assertNotNull(BaseApplication.getInstance().getLoginData().getToken());
        // The next login screen offers the same phone.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        TestSupport.logIn(PHONE, PASSWORD);
        // Clearing the login data lets the later assert show that the refused login stored
        // nothing.
        BaseApplication.getInstance().setLoginData(null);
        LoginActivity activity = TestSupport.submitLogin(PHONE, "wrong");
        // The toast carries the server's message, so the test waits for the response instead of
        // checking at once.
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(BaseApplication.getInstance().getLoginData());
    }

    @Test
    public void orderListShowsAddedOrder() {
        TestSupport.logIn(PHONE, PASSWORD);
        // The order is added after login, so the list screen must fetch it when it starts and show
        // its count of 5 in the row.
        serverRule.server.addOrder(PHONE, 5);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_data);
        // The adapter starts empty; this waits for the first load.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("识别次数：5", firstRowText(list, R.id.tv_count));
    }

    @Test
    public void useLogGainsRowAfterAnalysis() {
        TestSupport.logIn(PHONE, PASSWORD);
        serverRule.server.addOrder(PHONE, 1);
        UseLogListActivity activity = Robolectric.buildActivity(UseLogListActivity.class).setup().get();
        View noData = activity.findViewById(R.id.ll_no_data);
        // With no use records on the server yet, the list first shows its empty view.
        TestSupport.await(() -> noData.getVisibility() == View.VISIBLE);

        // The analysis request as MainActivity.doCal sends it.
        AtomicBoolean booked = new AtomicBoolean();
        // Only success matters here; a failure leaves booked false, and the await below fails once
        // its rounds run out.
        EasyHttp.post(activity).api(new AnalysisApi()).request(new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                booked.set(true);
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        TestSupport.await(booked::get);

        SmartRefreshLayout refresh = activity.findViewById(R.id.srf_refresh);
        RecyclerView list = activity.findViewById(R.id.rlv_data);
        // autoRefresh returns true when the refresh starts; the reload must then show the one new
        // record and hide the empty view.
        assertTrue(refresh.autoRefresh());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1 && noData.getVisibility() == View.GONE);
        assertEquals("使用次数：1", firstRowText(list, R.id.tv_count));
    }

    @Test
    public void nickNameChangeReachesLoginDataAndServer() {
        TestSupport.logIn(PHONE, PASSWORD);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText nickName = activity.findViewById(R.id.et_nick_name);
        assertEquals("用户5678", nickName.getText().toString());

        // The server refuses an empty name and the login data keeps the old one.
        nickName.setText("");
        activity.findViewById(R.id.btn_save).performClick();
        // The refusal message comes from the server, and the login data must keep the old name
        // after the failure.
        TestSupport.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户5678", BaseApplication.getInstance().getLoginData().getNick_name());

        nickName.setText("钢筋王");
        activity.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("钢筋王", BaseApplication.getInstance().getLoginData().getNick_name());

        // A new login brings back the name the server kept.
        BaseApplication.getInstance().setLoginData(null);
        // Logging in again fetches the name from the server, which shows the change was stored
        // there and not only in the local login data.
        TestSupport.logIn(PHONE, PASSWORD);
        assertEquals("钢筋王", BaseApplication.getInstance().getLoginData().getNick_name());
    }

    @Test
    public void logOutClearsLoginData() {
        TestSupport.logIn(PHONE, PASSWORD);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout needs no await: the login data is cleared and the screen finishes synchronously.
        activity.findViewById(R.id.btn_logout).performClick();
        assertNull(BaseApplication.getInstance().getLoginData());
        assertTrue(activity.isFinishing());
    }

    /**
     * Lays the list out by hand so RecyclerView binds row 0; measure(0, 0) passes unspecified
     * specs, and a 4000-pixel-high layout leaves room for the first row at any item height.
     */
    private static String firstRowText(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

}
