/*
 * create() loads the labels and the model from the assets once. Each recognizeImage call then
 * packs the bitmap's top-left INPUT_SIZE square into a direct buffer, runs the interpreter into
 * two preallocated output arrays and decodes them into the kept boxes. The label count sizes the
 * score array, so the labels file needs exactly one line per model class; otherwise the output
 * shape no longer matches the model's.
 */
package com.fenlenex.rebarcount.tflite;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YOLOv4-tiny detector on TensorFlow Lite. The model takes one INPUT_SIZE x INPUT_SIZE RGB image
 * and gives two outputs: the boxes [1][OUTPUT_WIDTH][4] (centre x, centre y, width, height in
 * input pixels) and the scores [1][OUTPUT_WIDTH][labels] (one score per label).
 */
public class YoloV4Classifier implements Classifier {

    /**
     * Label files arrive as asset URLs; create() strips this prefix to get the asset path.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int INPUT_SIZE = 416;
    // Tiny YOLOv4 predicts 3 anchors per cell on two grids, strides 32 and 16.
    private static final int OUTPUT_WIDTH =
            3 * ((INPUT_SIZE / 32) * (INPUT_SIZE / 32) + (INPUT_SIZE / 16) * (INPUT_SIZE / 16));
    /**
     * Scores below this are dropped before suppression; a score of exactly 0.5 is kept, because
     * the test is strict.
     */
    static final float MINIMUM_CONFIDENCE = 0.5f;
    // Boxes overlapping a better one by more than this (intersection over union) are dropped.
    static final float NMS_THRESHOLD = 0.5f;

    private final List<String> labels = new ArrayList<>();
    private Interpreter tfLite;
    private boolean isQuantized;

    private YoloV4Classifier() {
    }

    public static Classifier create(AssetManager assetManager, String modelFilename,
                                    String labelFilename, boolean isQuantized) throws IOException {
        YoloV4Classifier d = new YoloV4Classifier();

        // labelFilename must start with ASSET_PREFIX. The substring cuts that many characters
        // without checking, so a plain asset name would lose its first characters.
        String labelAsset = labelFilename.substring(ASSET_PREFIX.length());
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(assetManager.open(labelAsset), "UTF-8"))) {
            String line;
            // Every line, blank ones included, becomes one label and so one score column.
            while ((line = br.readLine()) != null) {
                d.labels.add(line);
            }
        }

        d.tfLite = new Interpreter(loadModelFile(assetManager, modelFilename));
        d.isQuantized = isQuantized;
        return d;
    }

    private static ByteBuffer loadModelFile(AssetManager assets, String modelFilename)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = assets.open(modelFilename)) {
            // The asset's length is not known in advance, so it is first read in 8 KB chunks into
            // a growing buffer.
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
        }
        // The Interpreter wants the model in a direct buffer in native byte order.
        ByteBuffer model = ByteBuffer.allocateDirect(out.size()).order(ByteOrder.nativeOrder());
        model.put(out.toByteArray());
        model.rewind();
        return model;
    }

    /**
     * The bitmap's pixels as the model input, row by row, R G B each: a float in 0..1, or an
     * unsigned byte when quantized.
     */
    private ByteBuffer convertBitmapToByteBuffer(Bitmap bitmap) {
        // A float model takes 4 bytes per channel and a quantized one takes 1; at 416x416x3 that
        // is 2,076,672 or 519,168 bytes.
        int bytesPerChannel = isQuantized ? 1 : 4;
        ByteBuffer imgData = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 3 * bytesPerChannel);
        imgData.order(ByteOrder.nativeOrder());
        int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];
        // Reads exactly the top-left INPUT_SIZE x INPUT_SIZE pixels. A smaller bitmap makes
        // getPixels throw, and a larger one is cut, not scaled.
        bitmap.getPixels(pixels, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        for (int pixel : pixels) {
            // Alpha is skipped. Example: 0xFF336699 gives r 51, g 102, b 153, which become 0.2,
            // 0.4 and 0.6 as floats.
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            if (isQuantized) {
                imgData.put((byte) r).put((byte) g).put((byte) b);
            } else {
                imgData.putFloat(r / 255.0f).putFloat(g / 255.0f).putFloat(b / 255.0f);
            }
        }
        imgData.rewind();
        return imgData;
    }

    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        float[][][] boxes = new float[1][OUTPUT_WIDTH][4];
        float[][][] scores = new float[1][OUTPUT_WIDTH][labels.size()];
        Map<Integer, Object> outputs = new HashMap<>();
        // The keys are the model's output indices: 0 receives the boxes and 1 the scores.
        outputs.put(0, boxes);
        outputs.put(1, scores);
        tfLite.runForMultipleInputsOutputs(new Object[]{convertBitmapToByteBuffer(bitmap)}, outputs);
        return decode(boxes[0], scores[0]);
    }

    /**
     * Turns the raw outputs into recognitions: each box takes its best label's score, boxes below
     * MINIMUM_CONFIDENCE are dropped, then non-maximum suppression over all labels keeps the best
     * of each group of boxes overlapping by more than NMS_THRESHOLD.
     */
    static List<Recognition> decode(float[][] boxes, float[][] scores) {
        List<Recognition> candidates = new ArrayList<>();
        for (int i = 0; i < boxes.length; i++) {
            int best = 0;
            // Argmax over the labels, starting from label 0; on a tie the lower index wins, since
            // the test is strict.
            for (int c = 1; c < scores[i].length; c++) {
                if (scores[i][c] > scores[i][best]) {
                    best = c;
                }
            }
            float score = scores[i][best];
            if (score < MINIMUM_CONFIDENCE) {
                continue;
            }
            float x = boxes[i][0];
            float y = boxes[i][1];
            float w = boxes[i][2];
            float h = boxes[i][3];
            // Centre and size become corners: x 100, y 50, w 20, h 10 gives left 90, top 45, right
            // 110, bottom 55.
            RectF rect = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            candidates.add(new Recognition(score, rect));
        }

        // Highest confidence first, so a box that is kept is never suppressed by a weaker one that
        // comes later.
        candidates.sort(Comparator.comparing(Recognition::getConfidence).reversed());
        List<Recognition> kept = new ArrayList<>();
        // Each candidate is compared with every box kept so far, so the cost grows with the square
        // of the candidate count.
        for (Recognition candidate : candidates) {
            boolean overlaps = false;
            for (Recognition k : kept) {
                if (iou(k.getLocation(), candidate.getLocation()) > NMS_THRESHOLD) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                kept.add(candidate);
            }
        }
        return kept;
    }

    private static float iou(RectF a, RectF b) {
        // Overlap width and height; these are zero or negative when the boxes do not meet, and the
        // check below turns that into 0.
        float w = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        float h = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
        if (w <= 0 || h <= 0) {
            return 0;
        }
        float inter = w * h;
        // Example: two 10x10 boxes shifted 5 apart on x overlap by 5x10 = 50. Their union is 100 +
        // 100 - 50 = 150, so IoU is 0.33 and both boxes survive.
        float union = a.width() * a.height() + b.width() * b.height() - inter;
        return inter / union;
    }
}
