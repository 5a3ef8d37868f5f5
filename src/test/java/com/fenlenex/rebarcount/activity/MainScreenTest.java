/*
 * Robolectric tests for the main screen: picking a photo, permission requests, login checks, the
 * drawer and starting a count. Each test gets a fresh MainActivity that is already set up. pick
 * and answerPermissions act as the image picker and the system permission screen by answering the
 * intents the activity starts. login signs in through TestSupport, optionally with uses ordered on
 * the test server, and then cycles the activity. Started intents are read oldest first, so every
 * helper and test must take out exactly the intents its clicks produced.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.TestSupport;
import com.fenlenex.rebarcount.bean.Point;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Field initializers run when JUnit constructs the test instance, before serverRule is
     * applied, so the activity's create, start and resume come before the rule's setup.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    /** A black photo with the given number of white discs, written as PNG. */
    private static String photo(String name, int discs) throws Exception {
        // Discs of radius 50 sit at x = 120 + 180i and alternate between y = 200 and y = 400:
        // three discs give centres (120, 200), (300, 400) and (480, 200). Only four fit inside the
        // 800 pixel width; a fifth would be centred at 840.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < discs; i++) {
            canvas.drawCircle(120 + i * 180, 200 + (i % 2) * 200, 50, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Album with storage granted; the picker returns the path; gives the AdjustmentActivity intent. */
    private Intent pick(String path) {
        // Granting both storage permissions first skips the explanation dialog, so the click goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        activity.findViewById(R.id.ll_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Answering with a one-path list under the picker's result key makes the activity start
        // the adjustment screen, whose intent is returned.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(path))));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answerPermissions(int grant) {
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation dialog must be the last fragment added; any other fragment in that place
        // makes the cast fail.
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        DialogFragment explanation = (DialogFragment) shown.get(shown.size() - 1);
        ((AlertDialog) explanation.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system's permission screen answers every permission it was asked for.
        Intent system = shadowOf(activity).getNextStartedActivity();
        // The request goes out as a started intent that lists the permission names; the answer
        // must carry the same names with one result each, here all the same.
        String[] names = system.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        Arrays.fill(grants, grant);
        shadowOf(activity).receiveResult(system, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        // Running the looper delivers the answer, so the activity has reacted to it, with a toast
        // or the picker, by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPickOpensAdjustmentAndShowsItsResult() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
        String picked = photo("picked.png", 0);
        Intent adjust = pick(picked);
        assertEquals(AdjustmentActivity.class.getName(), adjust.getComponent().getClassName());
        // The picked file goes to the adjustment screen unchanged, under bitmapPath.
        assertEquals(picked, adjust.getStringExtra("bitmapPath"));

        String adjusted = photo("adjusted.png", 1);
        // The adjustment screen answers under imagePath; its one disc makes (120, 200) white,
        // which tells the shown image apart from the all-black picked photo.
        shadowOf(activity).receiveResult(adjust, Activity.RESULT_OK, new Intent().putExtra("imagePath", adjusted));
        Bitmap shown = ((BitmapDrawable) ((PhotoView) activity.findViewById(R.id.pv_view)).getDrawable()).getBitmap();
        assertEquals(Color.WHITE, shown.getPixel(120, 200));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_data).getVisibility());

        // The settings button adjusts the photo shown again.
        activity.findViewById(R.id.iv_setting).performClick();
        // It sends the adjusted path, not the one first picked.
        assertEquals(adjusted, shadowOf(activity).getNextStartedActivity().getStringExtra("bitmapPath"));
    }

    @Test
    public void missingPermissionsAreExplainedThenAskedFor() {
        // With a rationale offered for both permissions, a denial ends in the toast that explains
        // what is lost.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.findViewById(R.id.ll_album).performClick();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("如果没有该权限将无法读取到您的设备中的数据", ShadowToast.getTextOfLatestToast());

        // Refused for good: the system offers no rationale any more.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        // With READ refused for good while WRITE still offers a rationale, the denial toast
        // instead points to the settings.
        activity.findViewById(R.id.ll_album).performClick();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("请在设置中打开读取权限", ShadowToast.getTextOfLatestToast());

        // The camera asks for the camera too; granted, the picker opens in photo-only mode.
        activity.findViewById(R.id.ll_camera).performClick();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // The picker is the next intent because answerPermissions already took the permission
        // request off the queue.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra(ImageSelectorActivity.ONLY_TAKE_PHOTO, false));
    }

    /**
     * Expects the click to show the login prompt as a toast and to start the login screen as the
     * next intent.
     */
    private void assertLoginAsked(int id) {
        activity.findViewById(id).performClick();
        assertEquals("请先进行登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutOrNoPhotoIsRefused() throws Exception {
        for (int id : new int[]{R.id.ll_cal, R.id.iv_setting}) {
            // Clearing toasts first makes a click that shows no toast fail, instead of passing on
            // the previous toast's text.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            // Both refuse for lack of a photo even while logged out; for counting, the photo is
            // checked before login, because with a photo the same click asks for login instead.
            assertEquals("暂无图片哦~请先选择操作图片！", ShadowToast.getTextOfLatestToast());
        }
        assertLoginAsked(R.id.rl_order);
        assertLoginAsked(R.id.rl_use_detail);
        // pick takes out the adjustment intent it caused, so the login intent is next for
        // assertLoginAsked.
        pick(photo("p.png", 2));
        assertLoginAsked(R.id.ll_cal);
    }

    @Test
    public void drawerFollowsLoginNickNameAndLogOut() {
        login("13800000003", 0);
        // The expected name is 用户 followed by the phone number's last four digits, 0003 here.
        assertEquals("用户0003", text(R.id.tv_name));
        // The remaining count is fetched after login, so it is awaited; with no order it reads 0.
        TestSupport.await(() -> remaining().equals("剩余识别次数：0"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_login).getVisibility());

        activity.findViewById(R.id.rl_setting_personal).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditText) setting.findViewById(R.id.et_nick_name)).setText("钢筋王");
        setting.findViewById(R.id.btn_save).performClick();
        TestSupport.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cycles the activity, as returning from the settings screen would, before the drawer is
        // read.
        controller.pause().resume();
        assertEquals("钢筋王", text(R.id.tv_name));

        setting.findViewById(R.id.btn_logout).performClick();
        // After log-out the drawer shows the login button again and -- in place of a number.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals("剩余识别次数：--", remaining());
    }

    /** Logs in through the login screen with the uses a test's order gave, then comes back. */
    private void login(String phone, int uses) {
        // With 0 uses no order is added, so the account starts with none.
        if (uses > 0) {
            serverRule.server.addOrder(phone, uses);
        }
        TestSupport.logIn(phone, "secret");
        controller.pause().resume();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String remaining() {
        return text(R.id.tv_category);
    }

    @Test
    public void countingWithoutUsesShowsTheServerMessage() throws Exception {
        login("13800000001", 0);
        pick(photo("p.png", 2));
        activity.findViewById(R.id.ll_cal).performClick();
        // The refusal comes in the server's reply and is toasted only after the request finishes,
        // hence the wait.
        TestSupport.await(() -> "剩余识别次数不足，请先购买".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void countingBooksAUseAndOpensTheResult() throws Exception {
        login("13800000002", 2);
        // The two uses ordered appear as 2 once the drawer has fetched them.
        TestSupport.await(() -> remaining().equals("剩余识别次数：2"));
        pick(photo("p.png", 3));

        activity.findViewById(R.id.ll_cal).performClick();
        // peek leaves the intent queued, so the wait does not take out the result screen's intent
        // before it is read.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalResultActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<Point> points = result.getParcelableArrayListExtra("boxList");
        // One point for each of the picked photo's three discs.
        assertEquals(3, points.size());

        controller.pause().resume();
        // Counting used one of the two uses, which the drawer shows after the activity resumes.
        TestSupport.await(() -> remaining().equals("剩余识别次数：1"));
    }
}
