/*
 * Static image helpers: they write bitmaps and files into the device media store, draw a bitmap
 * onto a square of a given size, turn detector boxes into circle markers, and sharpen a bitmap
 * with a 3×3 kernel. The methods share no state, and each works only on its arguments and the
 * given Context. getBasePicBox expects recognition boxes in 416-unit coordinates and maps them
 * back onto the bitmap they came from.
 */
package com.fenlenex.rebarcount.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fenlenex.rebarcount.bean.Point;
import com.fenlenex.rebarcount.tflite.Classifier;
import com.fenlenex.rebarcount.tflite.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageUtils {

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery2(Context context, Bitmap bitmap) {
        // One timestamp feeds the file name and every date column, so they agree; the date columns
        // take seconds, hence the division by 1000.
        long timestamp = System.currentTimeMillis();
        // 时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // 文件名
        String filename = String.format("%s.png", df.format(new Date(timestamp)));
        // 配置内容值
        ContentValues values = new ContentValues();
        // 存放路径
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + "SCIT_RebarCount");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000);
        // 一天后过期
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timestamp + 86400000L) / 1000);
        // IS_PENDING 1 keeps the row hidden from other apps while the bytes are written, and with
        // DATE_EXPIRES set one day (86400000 ms) ahead, a row left pending can be removed by the
        // system rather than staying in the gallery.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        //获取到ContentResolver实例
        ContentResolver resolver = context.getContentResolver();
        //将内容值写入媒体库
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Any IOException, including the failed-compress case thrown below, deletes the inserted
        // row so no empty placeholder stays in the gallery.
        try {
            //打开ContentResolver链接，写入空白文件，返回写入文件流
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                //写入bitmap到媒体库固定位置
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    throw new IOException("Failed to compress");
                }
            }
            // The stream is closed at the end of the try-with-resources before the pending flag is
            // cleared, so the row is published only once the file is complete; values is reused,
            // so it is cleared first to avoid resending the insert columns.
            values.clear();
            //取消待处理标记
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            //清除date_expires标记
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            //更新媒体库记录
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
            //在IOError异常情况下，删除无效值
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Draws source onto a new size×size ARGB_8888 bitmap through the matrix that
     * Utils.getTransformationMatrix returns for the source and target sizes; the caller gets a
     * fresh bitmap and source is only read.
     */
    public static Bitmap processBitmap(Bitmap source, int size) {
        final int height = source.getHeight();
        final int width = source.getWidth();

        Bitmap data = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        final Matrix cropToFrameTransform =
                Utils.getTransformationMatrix(width, height, size, size, 0, false);

        final Canvas canvas = new Canvas(data);
        canvas.drawBitmap(source, cropToFrameTransform, null);
        return data;
    }

    /**
     * Builds the column set for saveImage; the file's name fills both title and display name, and
     * the file length is read at call time, so the file must already be fully written.
     */
    private static ContentValues getImageContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        // These are raw MediaStore column names, and "_data" ties the row to the file path. The
        // time is passed in milliseconds; the added and modified dates take seconds.
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "image/jpeg");
        values.put("datetaken", time);
        values.put("date_modified", time / 1000);
        values.put("date_added", time / 1000);
        values.put("orientation", 0);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }

    /**
     * Registers an already written JPEG file in the media store under the current time, then
     * broadcasts a media-scanner request for the same file; unlike saveImageToGallery2 it copies
     * no bytes.
     */
    public static void saveImage(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        long now = System.currentTimeMillis();
        ContentValues values = getImageContentValues(context, file, now);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Turns each recognition into a Point holding its centre, a radius and its confidence, in the
     * same order as recognitions; an empty list gives an empty result.
     */
    public static ArrayList<Point> getBasePicBox(Bitmap bitmap, List<Classifier.Recognition> recognitions) {
        ArrayList<Point> basePoints = new ArrayList<>();
        for (int i = 0; i < recognitions.size(); i++) {
            RectF location = recognitions.get(i).getLocation();
            // Boxes arrive in a 416×416 frame and each axis is scaled on its own; for an 832×624
            // bitmap, left 100 becomes 100×2=200 and top 100 becomes 100×1.5=150.
            RectF box = new RectF(location.left * (bitmap.getWidth() / 416.0F),
                    location.top * (bitmap.getHeight() / 416.0F),
                    location.right * (bitmap.getWidth() / 416.0F),
                    location.bottom * (bitmap.getHeight() / 416.0F));
            float height = box.bottom - box.top;
            float width = box.right - box.left;
            float radiuswidth = width / 2;
            float radiusheight = height / 2;
            float XCenter = box.left + radiuswidth;
            float YCenter = box.top + radiusheight;
            float radius;
            // The radius is half the shorter side so the circle stays inside the box; a 40×30 box
            // gives 15, which the 0.7 factor below turns into 10.5, and a square box takes the
            // width half.
            if (width > height) {
                radius = radiusheight;
            } else {
                radius = radiuswidth;
            }
            basePoints.add(new Point(XCenter, YCenter, radius * 0.7f,
                    recognitions.get(i).getConfidence()));
        }
        return basePoints;
    }

    /**
     * 对图片进行锐化处理
     */
    public static Bitmap sharpenImageAmeliorate(Bitmap bm) {
        long startTime = System.currentTimeMillis();
        //拉普拉斯矩阵
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};

        int width = bm.getWidth();
        int height = bm.getHeight();
        // The output is RGB_565, so alpha is dropped and colour depth reduced whatever the input
        // config.
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pixels = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sums read from this untouched copy so each window sees original neighbours, not values
        // rewritten earlier in the pass; pixels keeps the original colours on the one-pixel
        // border, which the loops skip.
        int[] source = pixels.clone();

        int pixR = 0;
        int pixG = 0;
        int pixB = 0;

        int pixColor = 0;

        int newR = 0;
        int newG = 0;
        int newB = 0;

        int idx = 0;
        float alpha = 0.3F;
        // Starting at 1 and stopping one short of each edge keeps every 3×3 window inside the
        // array; a bitmap under 3 pixels in either dimension comes back with its colours unchanged
        // apart from the format.
        for (int i = 1, length = height - 1; i < length; i++) {
            for (int k = 1, len = width - 1; k < len; k++) {
                idx = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {
                        pixColor = source[(i + n) * width + k + m];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);

                        // Each term is truncated to int before adding: in a flat area of value 100
                        // the centre gives 270 and each neighbour -30, summing to 30, so flat
                        // areas come out at 0.3 of their value.
                        newR = newR + (int) (pixR * laplacian[idx] * alpha);
                        newG = newG + (int) (pixG * laplacian[idx] * alpha);
                        newB = newB + (int) (pixB * laplacian[idx] * alpha);
                        idx++;
                    }
                }

                // Sums can fall below 0 or exceed 255 where neighbours differ strongly, so each
                // channel is clamped before packing.
                newR = Math.min(255, Math.max(0, newR));
                newG = Math.min(255, Math.max(0, newG));
                newB = Math.min(255, Math.max(0, newB));

                pixels[i * width + k] = Color.argb(255, newR, newG, newB);
                // The sums are reset here rather than at the top of the window loop, so this reset
                // must stay or the next pixel would add onto this one's totals.
                newR = 0;
                newG = 0;
                newB = 0;
            }
        }
        bmpOut.setPixels(pixels, 0, width, 0, 0, width, height);
        long endTime = System.currentTimeMillis();//获取结束时间
        Log.d("may", "used time=" + (endTime - startTime));
        return bmpOut;
    }
}
