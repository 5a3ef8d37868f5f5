/*
 * Robolectric tests for the count result screen, run with native graphics so pixels read back from
 * bitmaps are really drawn. open writes a black photo to the cache and starts the activity with
 * its path and the points as extras. shown and count then read the image the PhotoView holds and
 * the count text, and tap turns photo pixels into touches on the view. Each test clicks the
 * screen's own buttons and checks marks, count, dialogs or the saved image.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.TestSupport;
import com.fenlenex.rebarcount.bean.Point;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalResultActivityTest {

    private static final int RED = Color.RED; // sign_1, the sign chosen on opening

    /** Opens the screen with the extras MainActivity gives: a black 200x400 photo (taller than wide, so it is shown narrower than the view) and the points. */
    private CalResultActivity open(float[]... centres) throws Exception {
        // The name is fixed, so each call overwrites the previous photo; every test opens only one
        // screen.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Unmarked pixels stay exactly Color.BLACK, which the assertions compare against, and
            // PNG at quality 100 is lossless, so decoding changes no pixel.
            Bitmap photo = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLACK);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Point> points = new ArrayList<>();
        for (float[] c : centres) {
            // Centres are in photo pixels and must stay inside 200x400 for the pixel checks to
            // mean anything.
            points.add(new Point(c[0], c[1], 20, 1));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalResultActivity.class)
                .putExtra("bitmapPath", file.getPath())
                .putParcelableArrayListExtra("boxList", points);
        // setup() runs create, start and resume, and the idle then runs the work those callbacks
        // posted to the main looper, so marks and count are in place when open returns.
        CalResultActivity activity = Robolectric.buildActivity(CalResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads whatever bitmap the PhotoView holds now, so call it again after each change instead of
     * keeping the result; the cast fails if the view holds any other kind of drawable.
     */
    private static Bitmap shown(CalResultActivity activity) {
        return ((BitmapDrawable) ((PhotoView) activity.findViewById(R.id.pv_view)).getDrawable()).getBitmap();
    }

    private static String count(CalResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result_count)).getText().toString();
    }

    /** A single tap at a point of the photo, in bitmap pixels. */
    private static void tap(CalResultActivity activity, float x, float y) {
        PhotoView view = activity.findViewById(R.id.pv_view);
        // getDisplayRect is where the photo is drawn, in view coordinates; 200 and 400 are the
        // photo size from open and must change with it. For x = 100 the touch lands at rect.left +
        // rect.width() / 2, the middle of the shown photo, whatever its scale.
        RectF rect = view.getDisplayRect();
        float vx = rect.left + x * rect.width() / 200;
        float vy = rect.top + y * rect.height() / 400;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one spot 50 ms apart make a tap, not a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, vx, vy, 0));
        // Advancing the clock 500 ms runs any tap handling posted with a delay before the test
        // reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void marksAndCountAreDrawnWithTheChosenSign() throws Exception {
        CalResultActivity activity = open(new float[]{100, 100}, new float[]{150, 300}, new float[]{50, 200});

        assertEquals("3", count(activity));
        assertEquals(RED, shown(activity).getPixel(100, 100));
        assertEquals(RED, shown(activity).getPixel(150, 300));
        // The count is drawn at the top left corner.
        boolean drawn = false;
        // The 400 steps cover the 20x20 square at the corner: i % 20 is the column and i / 20 the
        // row, so i = 45 reads pixel (5, 2). Any pixel there that is not black counts as drawn
        // text.
        for (int i = 0; i < 400; i++) {
            drawn |= shown(activity).getPixel(i % 20, i / 20) != Color.BLACK;
        }
        assertTrue(drawn);

        // Choosing another sign redraws the marks but keeps the points: the centre at (100, 100)
        // goes back to black while the count stays 3.
        activity.findViewById(R.id.iv_sign0).performClick();
        assertEquals(Color.BLACK, shown(activity).getPixel(100, 100));
        assertEquals("3", count(activity));
    }

    @Test
    public void emptyResultShowsTheHint() throws Exception {
        // With no points the count reads 0 and the hint is the latest alert dialog shown.
        CalResultActivity activity = open();

        assertEquals("0", count(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未识别到图片中的钢筋，请选择清晰的图片，并调整图片，尽量只包含待测钢筋部分！",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void editTapsRemoveAndAddMarksAndCancelRestores() throws Exception {
        CalResultActivity activity = open(new float[]{100, 100}, new float[]{150, 300});
        // Taps on the photo change the marks only after entering edit mode.
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_tools).getVisibility());

        // A tap on an existing mark removes it: the count drops from 2 to 1 and its centre turns
        // black again.
        tap(activity, 100, 100);
        assertEquals("1", count(activity));
        assertEquals(Color.BLACK, shown(activity).getPixel(100, 100));

        // A tap on an empty spot adds a mark there in the chosen sign, bringing the count back to
        // 2.
        tap(activity, 150, 50);
        assertEquals("2", count(activity));
        assertEquals(RED, shown(activity).getPixel(150, 50));

        // Cancel leaves edit mode and restores the marks from before editing: the mark removed at
        // (100, 100) returns, the one added at (150, 50) is gone, and the count is again 2.
        activity.findViewById(R.id.iv_cancle).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());
        assertEquals("2", count(activity));
        assertEquals(RED, shown(activity).getPixel(100, 100));
        assertEquals(Color.BLACK, shown(activity).getPixel(150, 50));
    }

    @Test
    public void saveWritesTheImageThroughMediaStore() throws Exception {
        CalResultActivity activity = open(new float[]{100, 100});
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow resolver hands out written for row 1 of the images collection only, so the
        // test depends on the save inserting there; whatever the activity writes to it can be
        // decoded afterwards.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);

        activity.findViewById(R.id.tv_save).performClick();
        // The latest dialog is the loading one until the save is done.
        TestSupport.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        // The success dialog replaces the loading one, and the saved image keeps the photo's full
        // 200 pixel width with the red mark at the point's centre.
        assertEquals("存储成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Bitmap saved = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertEquals(200, saved.getWidth());
        assertEquals(RED, saved.getPixel(100, 100));
    }
}
