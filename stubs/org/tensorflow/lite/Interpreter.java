package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite), whose native
 * library runs on Android only; the trained YOLOv4-tiny weights are not to be had either.
 * It does NOT run the model: it ignores the model buffer, reads the input image tensor
 * (1 x 416 x 416 x 3 float32, RGB in 0..1, as the app's model takes it) and reports each separate
 * bright region (4-connected pixels whose mean of R, G, B is above BRIGHTNESS) as one box with
 * score 1 for label 0, in the app's model's output layout: output 0 the boxes [1][n][4] (centre x,
 * centre y, width, height in input pixels), output 1 the scores [1][n][labels]. Regions beyond n
 * are dropped; unused rows are zero.
 */
public final class Interpreter {

    private static final int INPUT_SIZE = 416;
    private static final float BRIGHTNESS = 0.5f;

    public Interpreter(ByteBuffer byteBuffer) {
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        // Only a ByteBuffer input is taken. A float array, which TensorFlow Lite also accepts as
        // input, throws ClassCastException here.
        ByteBuffer input = (ByteBuffer) inputs[0];
        if (input.capacity() != INPUT_SIZE * INPUT_SIZE * 3 * 4) {
            throw new IllegalArgumentException("Cannot copy to a TensorFlowLite tensor (input) with "
                    + INPUT_SIZE * INPUT_SIZE * 3 * 4 + " bytes from a Java Buffer with "
                    + input.capacity() + " bytes.");
        }
        FloatBuffer rgb = input.duplicate().order(input.order()).rewind().asFloatBuffer();
        boolean[] bright = new boolean[INPUT_SIZE * INPUT_SIZE];
        for (int i = 0; i < bright.length; i++) {
            bright[i] = (rgb.get(3 * i) + rgb.get(3 * i + 1) + rgb.get(3 * i + 2)) / 3 > BRIGHTNESS;
        }

        // The outputs must be float[][][] under keys 0 and 1. TensorFlow Lite would also fill
        // ByteBuffer outputs.
        float[][] boxes = ((float[][][]) outputs.get(0))[0];
        float[][] scores = ((float[][][]) outputs.get(1))[0];
        for (float[] row : boxes) {
            Arrays.fill(row, 0);
        }
        for (float[] row : scores) {
            Arrays.fill(row, 0);
        }

        int found = 0;
        int[] stack = new int[bright.length];
        for (int start = 0; start < bright.length && found < boxes.length; start++) {
            if (!bright[start]) {
                continue;
            }
            // Flood fill the region from start, clearing its pixels and tracking its bounds.
            int minX = INPUT_SIZE, minY = INPUT_SIZE, maxX = -1, maxY = -1;
            int top = 0;
            stack[top++] = start;
            bright[start] = false;
            while (top > 0) {
                int p = stack[--top];
                int x = p % INPUT_SIZE;
                int y = p / INPUT_SIZE;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < INPUT_SIZE - 1 ? p + 1 : -1,
                        y > 0 ? p - INPUT_SIZE : -1, y < INPUT_SIZE - 1 ? p + INPUT_SIZE : -1};
                for (int q : next) {
                    if (q >= 0 && bright[q]) {
                        bright[q] = false;
                        stack[top++] = q;
                    }
                }
            }
            boxes[found][0] = (minX + maxX + 1) / 2.0f;
            boxes[found][1] = (minY + maxY + 1) / 2.0f;
            boxes[found][2] = maxX - minX + 1;
            boxes[found][3] = maxY - minY + 1;
            scores[found][0] = 1;
            found++;
        }
    }
}
