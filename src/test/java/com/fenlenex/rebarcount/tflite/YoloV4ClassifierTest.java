/*
 * Checks the YOLOv4 detector end to end on a drawn photo, and its decoding step on its own. The
 * first test loads the bundled model, runs it on the photo as prepared by ImageUtils.processBitmap
 * at size 416, and maps the detections back to photo points. The second test feeds hand-made boxes
 * and scores straight to decode.
 */
package com.fenlenex.rebarcount.tflite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenlenex.rebarcount.bean.Point;
import com.fenlenex.rebarcount.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoloV4ClassifierTest {

    @Test
    public void brightDiscsGiveOnePointEachAtTheirCentres() throws Exception {
        // As MainActivity.initData loads it and doCal runs it.
        Classifier detector = YoloV4Classifier.create(RuntimeEnvironment.getApplication().getAssets(),
                "yolov4-tiny-416.tflite", "file:///android_asset/coco.txt", false);
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        float[][] centres = {{150, 120}, {420, 310}, {660, 470}, {200, 450}};
        for (float[] c : centres) {
            canvas.drawCircle(c[0], c[1], 40, paint);
        }

        List<Classifier.Recognition> results = detector.recognizeImage(ImageUtils.processBitmap(photo, 416));
        // getBasePicBox maps detections back into the 800x600 photo: points are matched against
        // the drawn centres within 3 pixels, not against coordinates of the 416 input.
        List<Point> points = ImageUtils.getBasePicBox(photo, results);

        assertEquals(centres.length, points.size());
        for (float[] c : centres) {
            boolean found = false;
            for (Point p : points) {
                found |= Math.abs(p.getX() - c[0]) < 3 && Math.abs(p.getY() - c[1]) < 3;
            }
            assertTrue("no point at " + c[0] + "," + c[1], found);
        }
    }

    @Test
    public void lowScoresAreDroppedAndOverlapsKeepTheBest() {
        // Each box is centre x, centre y, width and height: (100, 100, 40, 40) becomes the
        // rectangle from 80 to 120 on both axes.
        float[][] boxes = {
                {104, 102, 40, 40}, // overlaps the next one heavily, lower score
                {100, 100, 40, 40},
                {300, 300, 40, 40}, // below the threshold
                {200, 200, 40, 40},
        };
        // Scores pair with boxes by row. 0.4 is dropped and 0.6 kept, so the score threshold lies
        // between them. The first two boxes share 36 x 38 = 1368 pixels of a 1832 pixel union,
        // about 0.75, and only the 0.9 box is kept.
        float[][] scores = {{0.8f}, {0.9f}, {0.4f}, {0.6f}};

        List<Classifier.Recognition> results = YoloV4Classifier.decode(boxes, scores);

        assertEquals(2, results.size());
        // Results come out with the highest confidence first, not in input order.
        assertEquals(0.9f, results.get(0).getConfidence(), 0);
        assertEquals(new RectF(80, 80, 120, 120), results.get(0).getLocation());
        assertEquals(0.6f, results.get(1).getConfidence(), 0);
        assertEquals(new RectF(180, 180, 220, 220), results.get(1).getLocation());
    }
}
