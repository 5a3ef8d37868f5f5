/*
 * Robolectric tests that start the launcher activity on a 360 by 640 dp xhdpi screen with native
 * graphics. They check the main screen's texts, the drawer together with back-to-exit, and the
 * contact dialog before and after login. Every test goes through launch(), which resolves the
 * package's launch intent and checks that it names MainActivity before building it. screenshot
 * renders the whole decor view into a bitmap; it serves both the saved PNG and forcing a frame to
 * be drawn.
 */
package com.fenlenex.rebarcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlenex.rebarcount.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The app as its users start it: the manifest's launcher activity. Also the README's start run,
 * which leaves a screenshot in target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * A fresh stub server for each test, so a login in one test leaves no server state for
     * another.
     */
    @Rule
    public final TestSupport.ServerRule serverRule = new TestSupport.ServerRule();

    /**
     * Fails early if the manifest's launcher is no longer MainActivity; setup() then runs the
     * activity through create, start, resume and visible, so its views have a window to draw into.
     */
    private static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startsOnMainScreenAndWritesScreenshot() throws IOException {
        MainActivity activity = launch();
        // Both texts are what the screen shows before any login; the remaining-count label has
        // only a placeholder.
        assertEquals("v2.1.1", text(activity, R.id.tv_version_name));
        assertEquals("剩余识别次数：--", text(activity, R.id.tv_category));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        // The model loaded: no failure toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The relative path resolves against the test process's working directory, and each run
        // overwrites the file.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }

    @Test
    public void drawerOpensAndTwoBacksExit() {
        MainActivity activity = launch();
        // The click starts the drawer's slide; idleFor then advances the looper clock one second,
        // past the slide's duration.
        activity.findViewById(R.id.iv_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A frame drawn after the slide's time settles the drawer.
        screenshot(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.dl_layout)).isDrawerOpen(Gravity.LEFT));

        // The first back must only show the press-again toast and keep the activity running; the
        // second must finish it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactDialogShowsDefaultsOrTheServersContacts() {
        MainActivity activity = launch();
        // Before any login the dialog must show the fixed default phone and mail.
        activity.findViewById(R.id.rl_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String message = dialogMessage();
        assertTrue(message.contains("客服电话：00000000000"));
        assertTrue(message.contains("客服邮箱：service@mail.example"));

        // After a login, the same click must show the stub server's contact values, so once logged
        // in the dialog text comes from the server.
        TestSupport.logIn("13800001111", "secret");
        activity.findViewById(R.id.rl_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        message = dialogMessage();
        assertTrue(message.contains("客服电话：" + StubServer.SERVER_PHONE));
        assertTrue(message.contains("客服邮箱：" + StubServer.SERVER_EMAIL));
    }

    /**
     * Draws the decor view at its laid-out size, which the configured qualifiers set.
     */
    private static Bitmap screenshot(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        return screenshot;
    }

    /**
     * Reads the message text view of the most recent dialog; it fails if that dialog has no view
     * with android.R.id.message.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
