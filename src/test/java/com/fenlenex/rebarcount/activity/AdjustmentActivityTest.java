/*
 * Robolectric tests of the photo editing screen with native graphics. Before each test a 1200 by
 * 800 two-colour JPEG is written to the cache and passed to the screen by path. Strokes, undo and
 * redo, zoom, the tool panels and saving are then driven through clicks and synthetic touch
 * events. Pixel checks read the bitmap the PhotoEditView currently shows, so every edit is
 * expected to replace that bitmap. Bitmap coordinates are mapped to view coordinates through the
 * display rect, so strokes hit the intended pixels at any zoom.
 */
package com.fenlenex.rebarcount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.widget.photoview.singlefinger.PhotoEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustmentActivityTest {
    // Left half red, right half blue, so a flip shows and saturation 0 turns it grey.
    private static final int LEFT = Color.rgb(200, 40, 40);
    private static final int RIGHT = Color.rgb(40, 40, 200);
    /**
     * Path of the photo, written anew before each test.
     */
    private String path;

    @Before
    public void writePhoto() throws Exception {
        // The whole canvas is filled blue, then clipped to the left half (x 0 to 599) and filled
        // red.
        Bitmap photo = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RIGHT);
        canvas.clipRect(0, 0, 600, 800);
        canvas.drawColor(LEFT);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        path = file.getPath();
    }

    /** As MainActivity.startAdjustmentActivityForResult starts it, laid out on the screen. */
    private AdjustmentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustmentActivity.class);
        intent.putExtra("bitmapPath", path);
        // setup() creates and resumes the activity, and idle then runs what it posted.
        ActivityController<AdjustmentActivity> controller = Robolectric.buildActivity(AdjustmentActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Advances the looper clock 100 ms so short animations and posted tasks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((PhotoEditView) activity.findViewById(R.id.pev_view)).getDrawable()).getBitmap();
    }

    /**
     * Single-pointer event with equal down and event times, dispatched through the view so its
     * touch listener receives it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A two-finger event: the first finger at (x0, y), the second at (x1, y). */
    private static void touch2(View view, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, precision 1 on both axes; for POINTER_DOWN and
        // POINTER_UP the pointer index has to be encoded in the action the caller passes.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Passes when each channel differs by less than 12, since JPEG encoding shifts colours
     * slightly; on failure the message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /** A brush stroke from bitmap pixel (x0, y) to (x1, y). */
    private static void stroke(Activity activity, int x0, int x1, int y) {
        PhotoEditView pev = activity.findViewById(R.id.pev_view);
        RectF rect = pev.getDisplayRect();
        // View pixels per bitmap pixel; a 1200-pixel-wide bitmap shown 600 view pixels wide gives
        // 0.5, so bitmap x 250 lands 125 view pixels right of rect.left.
        float perPixel = rect.width() / shown(activity).getWidth();
        // One DOWN, one MOVE and one UP; PhotoEditView reports the down point together with the
        // move, so this draws a straight stroke.
        touch(pev, MotionEvent.ACTION_DOWN, rect.left + x0 * perPixel, rect.top + y * perPixel);
        touch(pev, MotionEvent.ACTION_MOVE, rect.left + x1 * perPixel, rect.top + y * perPixel);
        touch(pev, MotionEvent.ACTION_UP, rect.left + x1 * perPixel, rect.top + y * perPixel);
    }

    @Test
    public void strokeUndoRedoAndSave() {
        AdjustmentActivity activity = open();
        PhotoEditView pev = activity.findViewById(R.id.pev_view);
        RectF rect = pev.getDisplayRect();
        // 1200 is the photo's width, and the rect is taken before any zoom.
        float perPixel = rect.width() / 1200;
        stroke(activity, 250, 350, 400);
        // Pixel (300, 400) lies in the middle of the stroke from x 250 to 350 and must now be
        // black.
        assertColor(Color.BLACK, shown(activity).getPixel(300, 400));
        // The stroke replaced the bitmap without moving the display rect.
        assertEquals(rect, pev.getDisplayRect());

        // iv_before must undo the stroke back to the red left half, and iv_next must redo it.
        click(activity, R.id.iv_before);
        assertColor(LEFT, shown(activity).getPixel(300, 400));
        click(activity, R.id.iv_next);
        assertColor(Color.BLACK, shown(activity).getPixel(300, 400));

        // Two fingers spread apart zoom in and draw nothing.
        float cx = rect.centerX();
        // Row 700 of the bitmap, well away from the stroke at row 400, so a line drawn by the
        // pinch would show in the red there.
        float cy = rect.top + 700 * perPixel;
        touch(pev, MotionEvent.ACTION_DOWN, cx - 100, cy);
        // Pointer index 1 is shifted into the action, so the second finger is the one going down.
        touch2(pev, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cx + 100, cy);
        // Five moves widen the finger gap by 20 view pixels each, from 200 to 300.
        for (int i = 1; i <= 5; i++) {
            touch2(pev, MotionEvent.ACTION_MOVE, cx - 100 - 10 * i, cx + 100 + 10 * i, cy);
        }
        touch2(pev, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cx + 150, cy);
        touch(pev, MotionEvent.ACTION_UP, cx - 150, cy);
        // The zoom must reach the attacher even though the first finger went down before the
        // second arrived.
        assertEquals(1.25f, pev.getScale(), 0.01f);
        // The first finger's start point, mapped back to bitmap x, must still be red at row 700,
        // so the pinch drew nothing.
        assertColor(LEFT, shown(activity).getPixel((int) ((cx - 100 - rect.left) / perPixel), 700));

        click(activity, R.id.tv_save);
        // The result carries the saved file's path under imagePath, and that file must sit in the
        // external cache directory.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        assertEquals(activity.getExternalCacheDir(), saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // The saved file keeps both the stroke and the untouched red area.
        assertColor(Color.BLACK, result.getPixel(300, 400));
        assertColor(LEFT, result.getPixel(100, 100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flipRotateCropAndSaturation() {
        AdjustmentActivity activity = open();
        // ll_tools opens the tool panel; ll_tools_backup flips horizontally, as the swapped
        // colours at x 100 and x 1100 show.
        click(activity, R.id.ll_tools);
        click(activity, R.id.ll_tools_backup);
        // iv_temp_save commits the panel's change to the shown image.
        click(activity, R.id.iv_temp_save);
        assertColor(RIGHT, shown(activity).getPixel(100, 100));
        assertColor(LEFT, shown(activity).getPixel(1100, 100));
        // A second flip mirrors back.
        click(activity, R.id.ll_tools_backup);
        assertColor(LEFT, shown(activity).getPixel(100, 100));
        click(activity, R.id.iv_cancle);

        click(activity, R.id.ll_tools_rotate);
        click(activity, R.id.iv_temp_save);
        // A quarter turn makes the 1200 by 800 image 800 by 1200.
        assertEquals(800, shown(activity).getWidth());
        assertEquals(1200, shown(activity).getHeight());
        // The next tap turns 90 degrees more; after cancelling it, an untouched tune commits nothing.
        click(activity, R.id.ll_tools_rotate);
        assertEquals(1200, shown(activity).getWidth());
        click(activity, R.id.iv_cancle);
        click(activity, R.id.ll_tune);
        click(activity, R.id.ll_tune_saturation);
        click(activity, R.id.iv_temp_save);
        assertEquals(800, shown(activity).getWidth());
        click(activity, R.id.ll_tools);

        // The frame starts a tenth in from each side (80..720 x 120..1080); its bottom-right
        // corner is dragged 20 view pixels up and left.
        click(activity, R.id.ll_tools_crop);
        View crop = activity.findViewById(R.id.crop_view);
        // The scale at which the 800 by 1200 image fits inside the crop view, centred, with each
        // corner offset by half of the leftover space; a 400 by 900 view gives scale 0.5, an x
        // offset of 0 and cornerX 360.
        float scale = Math.min(crop.getWidth() / 800f, crop.getHeight() / 1200f);
        float cornerX = (crop.getWidth() - 800 * scale) / 2 + 720 * scale;
        float cornerY = (crop.getHeight() - 1200 * scale) / 2 + 1080 * scale;
        touch(crop, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(crop, MotionEvent.ACTION_MOVE, cornerX - 20, cornerY - 20);
        touch(crop, MotionEvent.ACTION_UP, cornerX - 20, cornerY - 20);
        click(activity, R.id.iv_temp_save);
        // The frame spans 640 by 960 image pixels, and the 20-view-pixel drag removes 20 / scale
        // image pixels from each side length, which is 40 at scale 0.5.
        assertEquals(640 - 20 / scale, shown(activity).getWidth(), 1);
        assertEquals(960 - 20 / scale, shown(activity).getHeight(), 1);
        assertEquals(View.GONE, crop.getVisibility());

        // Kept for comparison after the undo and after the replays.
        int cropped = shown(activity).getPixel(100, 100);
        // A stroke after the crop is undone without marking the crop's history entry.
        click(activity, R.id.ll_brush);
        // A stroke across x 50 to 150 at row 100 covers pixel (100, 100).
        stroke(activity, 50, 150, 100);
        click(activity, R.id.iv_before);
        assertEquals(cropped, shown(activity).getPixel(100, 100));
        click(activity, R.id.ll_tune);
        click(activity, R.id.ll_tune_saturation);
        View seekBar = activity.findViewById(R.id.sk_view);
        // Touching the slider's left end moves it to its minimum.
        touch(seekBar, MotionEvent.ACTION_DOWN, 0, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, 0, seekBar.getHeight() / 2f);
        click(activity, R.id.iv_temp_save);
        int pixel = shown(activity).getPixel(100, 100);
        // Red, green and blue equal to within 3 show that the pixel turned grey.
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);
        assertEquals(Color.green(pixel), Color.blue(pixel), 3);
        // Contrast 0 flattens every channel to mid-grey.
        click(activity, R.id.ll_tune_contrast_ratio);
        touch(seekBar, MotionEvent.ACTION_DOWN, 0, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, 0, seekBar.getHeight() / 2f);
        assertColor(Color.rgb(128, 128, 128), shown(activity).getPixel(100, 100));
        click(activity, R.id.iv_cancle);
        // Replays start from the original photo and leave the cropped image in the history as it was.
        click(activity, R.id.iv_before);
        click(activity, R.id.iv_next);
        click(activity, R.id.iv_before);
        assertEquals(cropped, shown(activity).getPixel(100, 100));
    }

    @Test
    public void hintNotShownAgainAfterNeverAgain() {
        open();
        // The hint dialog opens on the first start; its negative button is the never-again choice.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((AlertDialog) hint).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(hint.isShowing());

        open();
        // The latest dialog is still the same object, so the second open showed no new hint.
        assertEquals(hint, ShadowDialog.getLatestDialog());
    }
}
