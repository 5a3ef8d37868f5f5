/*
 * Lets the user edit one image file before handing it back to the caller, with freehand strokes,
 * crop, 90-degree rotation, horizontal mirroring, and hue, saturation, brightness and contrast
 * filters. baseBitmap keeps the untouched decode and tempBitmap holds the committed result, while
 * a pending rotate, mirror or filter is shown from tempTempBitmap until the tick confirms it or
 * the cross cancels it. Every confirmed edit except brush weight and colour changes is appended to
 * savePath. Undo moves the newest entry to removePath and redo moves it back, and both rebuild
 * tempBitmap by replaying savePath over a fresh copy of baseBitmap in drawWithList. Save writes
 * tempBitmap as a JPEG into the external cache directory and returns that path to the caller.
 */
package com.fenlenex.rebarcount.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.bean.DrawOperation;
import com.fenlenex.rebarcount.utils.Constant;
import com.fenlenex.rebarcount.widget.CropImageView;
import com.fenlenex.rebarcount.widget.photoview.singlefinger.OnDrawListener;
import com.fenlenex.rebarcount.widget.photoview.singlefinger.PhotoEditView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Works as a small state machine. The tab in currentModel decides which sub-tool row is visible,
 * and the sub-tool in currentAction decides what the shared slider, the confirm tick and the
 * cancel cross do.
 */
public class AdjustmentActivity extends BaseActivity {
    /**
     * Tab identifiers, passed to changeSelectModel and held in currentModel.
     */
    private static final int BRUSH_MODE = 1;
    private static final int TOOLS_MODE = 2;
    private static final int TUNE_MODE = 3;

    /**
     * Sub-tool identifiers, held in currentAction and stored as DrawOperation actions. ACTION_NONE
     * means no panel is open, and it is the only state in which touches draw. ACTION_BRUSH_WEIGHT
     * and ACTION_BRUSH_COLOR only change drawPaint and are never put in the history. ACTION_BRUSH
     * marks a finished stroke.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_BRUSH_WEIGHT = 1;
    public static final int ACTION_BRUSH_COLOR = 2;
    public static final int ACTION_TUNE_TONE = 3;
    public static final int ACTION_TUNE_SATURATION = 4;
    public static final int ACTION_TUNE_BRIGHTNESS = 5;
    public static final int ACTION_TUNE_CONTRAST_RATIO = 6;
    public static final int ACTION_BRUSH = 7;
    public static final int ACTION_TOOLS_CROP = 8;
    public static final int ACTION_TOOLS_ROTATE = 9;
    public static final int ACTION_TOOLS_BACKUP = 10;

    /**
     * Tab buttons; each click goes through changeSelectModel.
     */
    @BindView(R.id.ll_brush)
    LinearLayout llBrush;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;
    @BindView(R.id.ll_tune)
    LinearLayout llTune;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_tools)
    ImageView ivTools;
    @BindView(R.id.tv_tools)
    TextView tvTools;
    @BindView(R.id.v_tools)
    View vTools;
    @BindView(R.id.iv_brush)
    ImageView ivBrush;
    @BindView(R.id.tv_brush)
    TextView tvBrush;
    @BindView(R.id.v_brush)
    View vBrush;
    @BindView(R.id.iv_tune)
    ImageView ivTune;
    @BindView(R.id.tv_tune)
    TextView tvTune;
    @BindView(R.id.v_tune)
    View vTune;
    /**
     * One row of sub-tools per tab. changeSelectModel shows exactly one of them, or none for an
     * unknown index.
     */
    @BindView(R.id.ll_brush_tools)
    LinearLayout llBrushToos;
    @BindView(R.id.ll_tools_tools)
    LinearLayout llToolsToos;
    @BindView(R.id.ll_tune_tools)
    LinearLayout llTuneToos;

    /**
     * The decoded source image. It is only ever copied and never drawn on, so drawWithList can
     * rebuild the result from it after undo or redo.
     */
    private Bitmap baseBitmap;

    /**
     * The committed working image. Strokes are drawn straight into it, and it is what the save
     * button writes. Confirmed rotate, mirror, filter and crop results replace it, and so does
     * every replay.
     */
    private Bitmap tempBitmap;
    /**
     * Pending preview from rotate, mirror or a released tune slider, shown in pevView but not yet
     * committed. It is null when nothing is pending. Confirm commits it only when it is non-null,
     * and both confirm and cancel clear it.
     */
    private Bitmap tempTempBitmap;

    private String bitmapPath;

    /**
     * Selected tab. It starts at -1 so the first changeSelectModel(BRUSH_MODE) call from initData
     * is not skipped as a repeat.
     */
    private int currentModel = -1;

    @BindView(R.id.iv_brush_weight)
    ImageView ivBrushWeight;
    @BindView(R.id.tv_brush_weight)
    TextView tvBrushWeight;
    @BindView(R.id.iv_brush_colorize)
    ImageView ivBrushColorize;
    @BindView(R.id.tv_brush_colorize)
    TextView tvBrushColorize;
    @BindView(R.id.ll_brush_weight)
    LinearLayout llBrushWeight;
    @BindView(R.id.ll_brush_colorize)
    LinearLayout llBrushColorize;
    @BindView(R.id.ll_bottom_tools)
    LinearLayout llBottomTools;
    /**
     * Swatch row and slider row. At most one of them is shown, and only while a sub-tool is open,
     * that is while rlSaveTools is visible and llBottomTools is hidden.
     */
    @BindView(R.id.ll_color_selector)
    LinearLayout llColorSelector;
    @BindView(R.id.iv_cancle)
    ImageView ivCancle;
    @BindView(R.id.iv_temp_save)
    ImageView ivTempSave;
    @BindView(R.id.rl_save_tools)
    RelativeLayout rlSaveTools;
    @BindView(R.id.iv_color1)
    ImageView ivColor1;
    @BindView(R.id.iv_color2)
    ImageView ivColor2;
    @BindView(R.id.iv_color3)
    ImageView ivColor3;
    @BindView(R.id.iv_color4)
    ImageView ivColor4;
    @BindView(R.id.iv_color5)
    ImageView ivColor5;
    @BindView(R.id.iv_color6)
    ImageView ivColor6;
    @BindView(R.id.ll_seekbar)
    LinearLayout llSeekbar;
    @BindView(R.id.sk_view)
    SeekBar skView;
    /**
     * Square that previews the stroke size while the slider is dragged in brush mode; its side in
     * pixels equals the slider progress.
     */
    @BindView(R.id.v_preview)
    View vPreview;
    @BindView(R.id.pev_view)
    PhotoEditView pevView;
    @BindView(R.id.iv_before)
    ImageView ivBefore;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.ll_tune_tone)
    LinearLayout llTuneTone;
    @BindView(R.id.tv_tune_tone)
    TextView tvTuneTone;
    @BindView(R.id.iv_tune_tone)
    ImageView ivTuneTone;
    @BindView(R.id.ll_tune_saturation)
    LinearLayout llTuneStaturation;
    @BindView(R.id.tv_tune_saturation)
    TextView tvTuneSaturation;
    @BindView(R.id.iv_tune_saturation)
    ImageView ivTuneSaturation;
    @BindView(R.id.ll_tune_brightness)
    LinearLayout llTuneBrightness;
    @BindView(R.id.tv_tune_brightness)
    TextView tvTuneBrightness;
    @BindView(R.id.iv_tune_brightness)
    ImageView ivTuneBrightness;
    @BindView(R.id.ll_tune_contrast_ratio)
    LinearLayout llTuneContrastRation;
    @BindView(R.id.tv_tune_contrast_ratio)
    TextView tvTuneContrastRation;
    @BindView(R.id.iv_tune_contrast_ratio)
    ImageView ivTuneContrastRation;

    /**
     * Index 1 to 6 of the highlighted swatch. It starts at 0 so the colorSelectChange(1) call in
     * initData is not skipped.
     */
    private int currentColorIndex = 0;

    /**
     * Brush used for live strokes. Its width and colour change only when the weight or colour
     * panel is confirmed. Each finished stroke therefore stores its own Paint holding the values
     * in force at that moment.
     */
    private Paint drawPaint;//画笔

    /**
     * History of committed operations, oldest first; drawWithList replays it in this order.
     */
    private List<DrawOperation> savePath;
    /**
     * Redo stack of undone operations, with the most recently undone one last. Every newly
     * committed operation clears it.
     */
    private List<DrawOperation> removePath;

    /**
     * Open sub-tool, one of the ACTION_ constants. Confirm and cancel set it back to ACTION_NONE.
     */
    public int currentAction;

    /**
     * Pending rotation angle (0, 90, 180 or 270) and pending mirror flag (0 or 1) for the current
     * preview. Both start again from 0 after confirm or cancel.
     */
    private int mRotate = 0;
    private int mBackup = 0;
    //色调
    private int mHue;
    //饱和度
    private int mSaturation;
    //亮度
    private int mLum;
    //对比度
    private int mContrastRatio;

    @BindView(R.id.ll_tools_crop)
    LinearLayout llToolsCrop;
    @BindView(R.id.tv_tools_crop)
    TextView tvToolsCrop;
    @BindView(R.id.iv_tools_crop)
    ImageView ivToolsCrop;
    @BindView(R.id.ll_tools_rotate)
    LinearLayout llToolsRotate;
    @BindView(R.id.tv_tools_rotate)
    TextView tvToolsRotate;
    @BindView(R.id.iv_tools_rotate)
    ImageView ivToolsRotate;
    @BindView(R.id.ll_tools_backup)
    LinearLayout llToolsBackup;
    @BindView(R.id.tv_tools_backup)
    TextView tvToolsBackup;
    @BindView(R.id.iv_tools_backup)
    ImageView ivToolsBackup;
    /**
     * Overlay shown only while the crop tool is open. It receives tempBitmap when the tool opens
     * and supplies the cropped bitmap on confirm.
     */
    @BindView(R.id.crop_view)
    CropImageView cropView;

    /**
     * Opens the editor for the image file at path. On save, the result Intent carries the written
     * file under "imagePath" together with RESULT_OK.
     */
    public static void startAdjustmentActivityForResult(BaseActivity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, AdjustmentActivity.class);
        intent.putExtra("bitmapPath", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adjustment;
    }

    @Override
    protected void initListener() {
        // Back closes without saving and without setting a result here.
        ivBack.setOnClickListener(v -> {
            finish();
        });

        // Tab clicks only restyle the tabs and swap panels. They leave currentAction and any
        // pending preview as they are.
        llBrush.setOnClickListener(v -> {
            changeSelectModel(BRUSH_MODE);
        });

        llTools.setOnClickListener(v -> {
            changeSelectModel(TOOLS_MODE);
        });

        llTune.setOnClickListener(v -> {
            changeSelectModel(TUNE_MODE);
        });

        // Only the committed tempBitmap is written; a pending preview is not. The output keeps the
        // source file name but goes into the external cache directory, so saving the same source
        // again overwrites the earlier output.
        tvSave.setOnClickListener(v -> {
            File src = new File(bitmapPath);
            File dst = new File(getExternalCacheDir(), src.getName());
            ImageUtils.save(tempBitmap, dst, Bitmap.CompressFormat.JPEG);

            Intent intent = new Intent();
            intent.putExtra("imagePath", dst.getPath());
            setResult(RESULT_OK, intent);
            finish();
        });

        // Opens the weight slider. Its range of 30 to 150 maps to a stroke width of progress * 2.5
        // / 3000 of the image width, which is 1/40 to 1/8 of it.
        llBrushWeight.setOnClickListener(v -> {
            currentAction = ACTION_BRUSH_WEIGHT;
            refreshBrushShow();
            llSeekbar.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            skView.setMax(150);
            skView.setMin(30);
            // Inverse of the formula used on confirm, so the slider starts at the current width.
            // For a 3000 px wide image with a 150 px stroke: 150 * 2 / 5 * 3000 / 3000 = 60.
            skView.setProgress((int) ((drawPaint.getStrokeWidth() * 2 / 5 * 3000) / tempBitmap.getWidth()));
        });

        // Opens the swatch row. The chosen colour only reaches drawPaint on confirm.
        llBrushColorize.setOnClickListener(v -> {
            currentAction = ACTION_BRUSH_COLOR;
            refreshBrushShow();
            llSeekbar.setVisibility(View.GONE);
            llColorSelector.setVisibility(View.VISIBLE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);
        });

        // Opens the crop overlay over the committed image; nothing changes until confirm.
        llToolsCrop.setOnClickListener(v -> {
            currentAction = ACTION_TOOLS_CROP;
            refreshToolsShow();
            llSeekbar.setVisibility(View.GONE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            cropView.setVisibility(View.VISIBLE);
            cropView.setBitmap(tempBitmap, tempBitmap.getWidth(), tempBitmap.getHeight());
        });

        llToolsRotate.setOnClickListener(v -> {
            currentAction = ACTION_TOOLS_ROTATE;
            refreshToolsShow();
            llSeekbar.setVisibility(View.GONE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            Matrix matrix = new Matrix();
            // Each tap adds 90 degrees, wrapping 360 to 0. The preview always rotates the
            // committed tempBitmap by the running angle, so three taps before confirming give one
            // 270-degree turn. Confirm and cancel set the angle back to 0.
            mRotate = mRotate + 90;
            if (mRotate == 360) {
                mRotate = 0;
            }
            matrix.setRotate(mRotate);
            // Rotating with a matrix yields a new bitmap sized to the rotated bounds, so 90 and
            // 270 degrees swap width and height. The source is always tempBitmap, never the
            // previous preview.
            tempTempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            pevView.setImageBitmap(tempTempBitmap);
            pevView.getAttacher().callUpdate();
        });

        llToolsBackup.setOnClickListener(v -> {
            currentAction = ACTION_TOOLS_BACKUP;
            refreshToolsShow();
            llSeekbar.setVisibility(View.GONE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            Matrix matrix = new Matrix();
            // Odd tap counts preview a horizontal mirror. An even count resets to 0 and previews
            // an unmirrored copy, so the stored value is always 0 or 1. Confirm and cancel reset
            // it too.
            mBackup = mBackup + 1;
            if (mBackup % 2 == 1) {
                matrix.setScale(-1f, 1f);
                tempTempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);

            } else {
                mBackup = 0;
                // An even tap count previews a plain copy, so confirm still has something to
                // commit. It records a value of 0, which drawWithList replays as no change.
                tempTempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
            }
            pevView.setImageBitmap(tempTempBitmap);
            pevView.getAttacher().callUpdate();
        });

        ivCancle.setOnClickListener(v -> {
            // Only the crop tool has an overlay to hide; the other panels are hidden below for
            // every action.
            if (currentAction == ACTION_TOOLS_CROP) {
                cropView.setVisibility(View.GONE);
            }
            currentAction = ACTION_NONE;
            rlSaveTools.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llSeekbar.setVisibility(View.GONE);
            // Cancel drops any preview by showing tempBitmap again and clearing it; nothing is
            // added to the history.
            pevView.setImageBitmap(tempBitmap);
            tempTempBitmap = null;
            mRotate = 0;
            mBackup = 0;
            pevView.getAttacher().callUpdate();

            // All three rows are refreshed with ACTION_NONE, so their buttons return to the normal
            // look and become clickable again.
            refreshBrushShow();
            refreshTuneTools();
            refreshToolsShow();
        });
        // Applies or commits what the open sub-tool set up, then returns to ACTION_NONE. Brush
        // weight and colour only update drawPaint. Tune, rotate, mirror and crop replace
        // tempBitmap and push one history entry, which also empties the redo stack.
        ivTempSave.setOnClickListener(v -> {
            if (currentAction == ACTION_BRUSH_WEIGHT) {
                // Example: progress 60 on a 4000 px wide image gives 60 * 2.5 / 3000 * 4000 = 200
                // px.
                drawPaint.setStrokeWidth(skView.getProgress() * 5 / 2f / 3000f * tempBitmap.getWidth());
            } else if (currentAction == ACTION_BRUSH_COLOR) {
                drawPaint.setColor(getCurrentSelectedColor());
            } else if (currentAction == ACTION_TUNE_TONE || currentAction == ACTION_TUNE_SATURATION || currentAction == ACTION_TUNE_BRIGHTNESS || currentAction == ACTION_TUNE_CONTRAST_RATIO) {
                // No preview exists until the slider has been released once. Opening a tune panel
                // and confirming without dragging therefore records nothing.
                if (tempTempBitmap != null) {
                    tempBitmap = tempTempBitmap;
                    pevView.setImageBitmap(tempBitmap);

                    DrawOperation drawOperation = new DrawOperation();
                    drawOperation.setAction(currentAction);
                    // Stores the raw slider value; drawWithList turns it back into the same colour
                    // matrix the preview was built with.
                    drawOperation.setValue(skView.getProgress());
                    savePath.add(drawOperation);
                    removePath.clear();
                }
            } else if (currentAction == ACTION_TOOLS_ROTATE) {
                if (tempTempBitmap != null) {
                    tempBitmap = tempTempBitmap;
                    pevView.setImageBitmap(tempBitmap);

                    DrawOperation drawOperation = new DrawOperation();
                    drawOperation.setAction(currentAction);
                    // Stores the running angle, so three taps followed by one confirm give a
                    // single entry of 270.
                    drawOperation.setValue(mRotate);
                    savePath.add(drawOperation);
                    removePath.clear();
                }
            } else if (currentAction == ACTION_TOOLS_BACKUP) {
                if (tempTempBitmap != null) {
                    tempBitmap = tempTempBitmap;
                    pevView.setImageBitmap(tempBitmap);

                    DrawOperation drawOperation = new DrawOperation();
                    drawOperation.setAction(currentAction);
                    // Stores 0 or 1; replay mirrors only when the value is 1.
                    drawOperation.setValue(mBackup);
                    savePath.add(drawOperation);
                    removePath.clear();
                }
            } else if (currentAction == ACTION_TOOLS_CROP) {
                cropView.setVisibility(View.GONE);
                // Crop has no parameters to replay, so a copy of the cropped bitmap goes into the
                // history entry (later edits draw into tempBitmap).
                tempBitmap = cropView.getCropImage();
                pevView.setImageBitmap(tempBitmap);
                pevView.getAttacher().callUpdate();

                DrawOperation drawOperation = new DrawOperation();
                drawOperation.setAction(currentAction);
                drawOperation.setCropBitmap(tempBitmap.copy(Bitmap.Config.ARGB_8888, true));
                savePath.add(drawOperation);
                removePath.clear();
            }
            currentAction = ACTION_NONE;
            llColorSelector.setVisibility(View.GONE);
            llSeekbar.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.VISIBLE);

            refreshBrushShow();
            refreshTuneTools();
            // Called here because the history may have changed; the cancel path does not touch
            // either list.
            refreshBeforeOrNext();
            refreshToolsShow();
            // Clears the preview after it has been committed or ignored, so a later confirm cannot
            // commit a stale preview. The next rotate or flip starts from the committed image.
            tempTempBitmap = null;
            mRotate = 0;
            mBackup = 0;
        });
        // Swatches 1 to 6 only move the highlight; getCurrentSelectedColor reads it on confirm.
        ivColor1.setOnClickListener(v -> {
            colorSelectChange(1);
        });
        ivColor2.setOnClickListener(v -> {
            colorSelectChange(2);
        });
        ivColor3.setOnClickListener(v -> {
            colorSelectChange(3);
        });
        ivColor4.setOnClickListener(v -> {
            colorSelectChange(4);
        });
        ivColor5.setOnClickListener(v -> {
            colorSelectChange(5);
        });
        ivColor6.setOnClickListener(v -> {
            colorSelectChange(6);
        });

        skView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only brush mode uses the preview square. In tune mode this callback does
                // nothing, and the filter preview waits for the finger to lift.
                if (BRUSH_MODE == currentModel) {
                    // Tints the square with the highlighted swatch, which can differ from
                    // drawPaint's colour until the colour panel is confirmed.
                    if (currentColorIndex == 1) {
                        vPreview.setBackgroundResource(R.drawable.color_1);
                    } else if (currentColorIndex == 2) {
                        vPreview.setBackgroundResource(R.drawable.color_2);
                    } else if (currentColorIndex == 3) {
                        vPreview.setBackgroundResource(R.drawable.color_3);
                    } else if (currentColorIndex == 4) {
                        vPreview.setBackgroundResource(R.drawable.color_4);
                    } else if (currentColorIndex == 5) {
                        vPreview.setBackgroundResource(R.drawable.color_5);
                    } else if (currentColorIndex == 6) {
                        vPreview.setBackgroundResource(R.drawable.color_6);
                    }
                    // The side length is the raw progress in pixels (30 to 150 for the weight
                    // slider), not the stroke width the image will get.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(seekBar.getProgress(), seekBar.getProgress());
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    vPreview.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (BRUSH_MODE == currentModel) {
                    vPreview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Filter previews are built once, when the finger lifts, and always from
                // tempBitmap. Each release therefore replaces the previous preview instead of
                // stacking on top of it.
                if (currentAction == ACTION_BRUSH_WEIGHT) {
                    vPreview.setVisibility(View.GONE);
                } else if (currentAction == ACTION_TUNE_TONE) {
                    ColorMatrix cMatrix = new ColorMatrix();
                    // Progress is in degrees, -180 to 180 from the range the tone button sets.
                    cMatrix.setRotate(0, seekBar.getProgress());
                    cMatrix.setRotate(1, seekBar.getProgress());
                    cMatrix.setRotate(2, seekBar.getProgress());
                    // Draws into a new ARGB_8888 bitmap of the same size through the colour
                    // filter, so tempBitmap itself is left unchanged.
                    tempTempBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempTempBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                    pevView.setImageBitmap(tempTempBitmap);
                } else if (currentAction == ACTION_TUNE_SATURATION) {
                    ColorMatrix cMatrix = new ColorMatrix();
                    // Uses progress / 100: 0 gives grey, 100 leaves colours as they are, and
                    // values above 100 strengthen them.
                    cMatrix.setSaturation(seekBar.getProgress() / 100f);
                    tempTempBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempTempBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                    pevView.setImageBitmap(tempTempBitmap);
                } else if (currentAction == ACTION_TUNE_BRIGHTNESS) {
                    ColorMatrix cMatrix = new ColorMatrix();
                    // Multiplies R, G and B by progress / 100 and keeps alpha. At 50 a channel of
                    // 200 becomes 100; at 150 it becomes 300 and is clamped to 255.
                    cMatrix.setScale(seekBar.getProgress() / 100f, seekBar.getProgress() / 100f, seekBar.getProgress() / 100f, 1);
                    tempTempBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempTempBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                    pevView.setImageBitmap(tempTempBitmap);
                } else if (currentAction == ACTION_TUNE_CONTRAST_RATIO) {
                    // Range 0 to 200. At 100 the offset is 0 and the image is unchanged; at 0
                    // every colour channel becomes 128.
                    float mStartContrast = seekBar.getProgress() / 100f;
                    ColorMatrix cMatrix = new ColorMatrix();
                    // Scales R, G and B by progress/100 about mid-grey (128) and keeps alpha
                    // (fourth row is identity). At 50, a channel of 200 becomes 164.
                    float offset = 128 * (1 - mStartContrast);
                    cMatrix.set(new float[]{
                            mStartContrast, 0, 0, 0, offset,
                            0, mStartContrast, 0, 0, offset,
                            0, 0, mStartContrast, 0, offset,
                            0, 0, 0, 1, 0
                    });
                    tempTempBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempTempBitmap);
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                    canvas.drawBitmap(tempBitmap, 0, 0, paint);
                    pevView.setImageBitmap(tempTempBitmap);
                }
            }
        });

        // Receives single-finger events from the photo view. Type 2 adds a segment to the stroke,
        // starting one if none is open, and type 1 ends the stroke and records it.
        pevView.setOnDrawListener(new OnDrawListener() {
            // State of the stroke in progress: the whole path for the history, the canvas bound to
            // tempBitmap, and the last point so that only the newest segment is drawn.
            private Path onePath;
            private Canvas canvas;
            float lastX,lastY;

            private DrawOperation dp;

            @Override
            public void action(int type, float x, float y) {
                // Touches draw only when no sub-tool panel is open.
                if (currentAction != ACTION_NONE) {
                    return;
                }

                // map the touch point from view coordinates to bitmap pixels
                RectF rectF = pevView.getDisplayRect();
                int pevViewWidth = pevView.getWidth();
                int pevViewHeight = pevView.getHeight();
                float myScale;
                // Picks the fit direction. If the view width, scaled to the image's aspect ratio,
                // would be taller than the view, the code takes the image as fitted by height and
                // uses bitmap height / view height divided by the zoom; otherwise it uses the
                // widths. Example: a 1080 x 1920 view and a 3000 x 4000 image give 1080 / 3000 *
                // 4000 = 1440, which is not above 1920, so myScale = 3000 / 1080 / zoom, about
                // 2.78 at zoom 1.
                if (pevViewWidth * 1f / tempBitmap.getWidth() * tempBitmap.getHeight() > pevViewHeight) {//长了
                    myScale = tempBitmap.getHeight() * 1f / pevViewHeight / pevView.getScale();
                } else {
                    myScale = tempBitmap.getWidth() * 1f / pevViewWidth / pevView.getScale();
                }
                // Takes the offset from the displayed image's top-left corner and scales it into
                // bitmap pixels. At myScale 2.78, a touch 100 px right of that corner lands at x
                // 278.
                float tempX = (x - rectF.left) * myScale;
                float tempY = (y - rectF.top) * myScale;

                switch (type) {
                    // Ends the stroke. drawPaint's colour and width are copied into a new Paint,
                    // so later weight or colour changes do not alter how replay draws this stroke.
                    // The stroke is then pushed and the redo stack cleared.
                    case 1:
                        if (currentModel == BRUSH_MODE) {
                            // onePath is null when no segment was drawn since the last end, so a
                            // tap without movement adds no entry.
                            if (onePath != null) {
                                dp=new DrawOperation();
                                dp.setAction(ACTION_BRUSH);

                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
                                paint.setColor(drawPaint.getColor());
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                paint.setStrokeWidth(drawPaint.getStrokeWidth());
                                dp.setPaint(paint);
                                dp.setPath(onePath);
                                savePath.add(dp);
                                removePath.clear();
                                onePath=null;
                                refreshBeforeOrNext();
                            }
                        }
                        break;
                    case 2:
                        if (currentModel == BRUSH_MODE) {
                            // On the first segment of a stroke, the canvas is bound to the current
                            // tempBitmap and the path starts at this point.
                            if(onePath==null){
                                canvas = new Canvas(tempBitmap);
                                onePath = new Path();
                                lastX = tempX;
                                lastY = tempY;
                                onePath.moveTo(lastX, lastY);
                            }
                            // Only the newest segment is drawn, because earlier ones are already
                            // in tempBitmap; onePath collects the full stroke for replay.
                            Path p = new Path();
                            p.moveTo(lastX, lastY); // 设置path的起点
                            p.lineTo(tempX, tempY);
                            onePath.lineTo(tempX, tempY);
                            canvas.drawPath(p, drawPaint);
                            pevView.setImageBitmap(tempBitmap);
                            lastX=tempX;
                            lastY=tempY;
                        }
                        break;
                }
            }
        });

        // Undo moves the newest entry to the redo stack and rebuilds from baseBitmap. Rebuilding
        // is needed because strokes and filters were applied in place and cannot be reversed
        // directly.
        ivBefore.setOnClickListener(v -> {
            if (savePath.size() > 0) {
                DrawOperation drawOperation = savePath.get(savePath.size() - 1);
                removePath.add(drawOperation);
                savePath.remove(drawOperation);

                drawWithList();
            }
            refreshBeforeOrNext();
            pevView.getAttacher().callUpdate();
        });

        // Redo moves the most recently undone entry back to the end of the history and rebuilds.
        ivNext.setOnClickListener(v -> {
            if (removePath.size() > 0) {
                DrawOperation drawOperation = removePath.get(removePath.size() - 1);
                Log.e("ZYN", drawOperation.getAction() + "====");
                savePath.add(drawOperation);
                removePath.remove(drawOperation);

                Log.e("ZYN", drawOperation.getAction() + "====");
                drawWithList();
            }
            refreshBeforeOrNext();
            pevView.getAttacher().callUpdate();
        });

        // Opens the tone slider with a range of -180 to 180. mHue is assigned only in initData, so
        // the slider opens at 0 each time.
        llTuneTone.setOnClickListener(v -> {
            currentAction = ACTION_TUNE_TONE;
            refreshTuneTools();
            llSeekbar.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            skView.setMax(180);
            skView.setMin(-180);
            skView.setProgress(mHue);
        });

        // Saturation slider, 0 to 200, opened at mSaturation, which initData sets to 100 (no
        // change).
        llTuneStaturation.setOnClickListener(v -> {
            currentAction = ACTION_TUNE_SATURATION;
            refreshTuneTools();
            llSeekbar.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            skView.setMax(200);
            skView.setMin(0);
            skView.setProgress(mSaturation);
        });

        // Brightness slider, 0 to 200, opened at mLum, which initData sets to 100 (no change).
        llTuneBrightness.setOnClickListener(v -> {
            currentAction = ACTION_TUNE_BRIGHTNESS;
            refreshTuneTools();
            llSeekbar.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            skView.setMax(200);
            skView.setMin(0);
            skView.setProgress(mLum);
        });

        // Contrast slider, 0 to 200, opened at mContrastRatio, which initData sets to 100 (no
        // change).
        llTuneContrastRation.setOnClickListener(v -> {
            currentAction = ACTION_TUNE_CONTRAST_RATIO;
            refreshTuneTools();
            llSeekbar.setVisibility(View.VISIBLE);
            llColorSelector.setVisibility(View.GONE);
            llBottomTools.setVisibility(View.GONE);
            rlSaveTools.setVisibility(View.VISIBLE);

            skView.setMax(200);
            skView.setMin(0);
            skView.setProgress(mContrastRatio);
        });
    }

    /**
     * Rebuilds tempBitmap by replaying savePath on a fresh mutable copy of baseBitmap, then shows
     * it. Strokes and tune filters draw through the current canvas. Rotate, mirror and crop
     * replace tempBitmap, so the canvas is recreated after each of them and later entries apply to
     * the new bitmap. Entries with any other action are skipped.
     */
    private void drawWithList() {
        tempBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(tempBitmap);
        for (int i = 0; i < savePath.size(); i++) {
            if (savePath.get(i).getAction() == ACTION_BRUSH) {
                canvas.drawPath(savePath.get(i).getPath(), savePath.get(i).getPaint());
            } else if (savePath.get(i).getAction() == ACTION_TUNE_TONE) {
                ColorMatrix cMatrix = new ColorMatrix();
                cMatrix.setRotate(0, savePath.get(i).getValue());
                cMatrix.setRotate(1, savePath.get(i).getValue());
                cMatrix.setRotate(2, savePath.get(i).getValue());
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                canvas.drawBitmap(tempBitmap, 0, 0, paint);
            } else if (savePath.get(i).getAction() == ACTION_TUNE_SATURATION) {
                ColorMatrix cMatrix = new ColorMatrix();
                cMatrix.setSaturation(savePath.get(i).getValue() / 100f);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                canvas.drawBitmap(tempBitmap, 0, 0, paint);
            } else if (savePath.get(i).getAction() == ACTION_TUNE_BRIGHTNESS) {
                ColorMatrix cMatrix = new ColorMatrix();
                cMatrix.setScale(savePath.get(i).getValue() / 100f, savePath.get(i).getValue() / 100f, savePath.get(i).getValue() / 100f, 1);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                canvas.drawBitmap(tempBitmap, 0, 0, paint);
            } else if (savePath.get(i).getAction() == ACTION_TUNE_CONTRAST_RATIO) {
                float mStartContrast = savePath.get(i).getValue() / 100f;
                float offset = 128 * (1 - mStartContrast);
                ColorMatrix cMatrix = new ColorMatrix();
                cMatrix.set(new float[]{
                        mStartContrast, 0, 0, 0, offset,
                        0, mStartContrast, 0, 0, offset,
                        0, 0, mStartContrast, 0, offset,
                        0, 0, 0, 1, 0
                });
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
                canvas.drawBitmap(tempBitmap, 0, 0, paint);
            } else if (savePath.get(i).getAction() == ACTION_TOOLS_ROTATE) {
                Matrix matrix = new Matrix();
                // The stored value is the total angle of the confirmed preview: 0, 90, 180 or 270.
                matrix.setRotate(savePath.get(i).getValue());
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                // A new canvas is needed because createBitmap returned a different bitmap; the old
                // canvas would keep drawing into the unrotated one.
                canvas = new Canvas(tempBitmap);
            } else if (savePath.get(i).getAction() == ACTION_TOOLS_BACKUP) {
                // A stored 0 came from an even tap count and changes nothing.
                if (savePath.get(i).getValue() == 1) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1f, 1f);
                    tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                    canvas = new Canvas(tempBitmap);
                }
            } else if (savePath.get(i).getAction() == ACTION_TOOLS_CROP) {
                // Crop stores the finished bitmap, not a rectangle. Replay swaps in a copy, so the
                // crop result takes the place of everything drawn before it in the list.
                if(savePath.get(i).getCropBitmap()!=null){
                    tempBitmap=savePath.get(i).getCropBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(tempBitmap);
                }
            }
        }
        pevView.setImageBitmap(tempBitmap);
    }

    /**
     * Disables all four tune buttons, then highlights the one matching currentAction. The buttons
     * are reset and re-enabled only when no tune action is open, so while one tune slider is open
     * the others cannot be opened.
     */
    private void refreshTuneTools() {
        llTuneTone.setClickable(false);
        llTuneTone.setEnabled(false);
        llTuneStaturation.setClickable(false);
        llTuneStaturation.setEnabled(false);
        llTuneBrightness.setClickable(false);
        llTuneBrightness.setEnabled(false);
        llTuneContrastRation.setClickable(false);
        llTuneContrastRation.setEnabled(false);

        if (currentAction == ACTION_TUNE_TONE) {
            ivTuneTone.setImageResource(R.drawable.tone_selected);
            tvTuneTone.setTextColor(Color.parseColor("#3D2EF0"));

            ivTuneSaturation.setImageResource(R.drawable.saturation_normal);
            tvTuneSaturation.setTextColor(Color.parseColor("#333333"));
            ivTuneBrightness.setImageResource(R.drawable.brightness_normal);
            tvTuneBrightness.setTextColor(Color.parseColor("#333333"));
            ivTuneContrastRation.setImageResource(R.drawable.contrast_ratio_normal);
            tvTuneContrastRation.setTextColor(Color.parseColor("#333333"));
        } else if (currentAction == ACTION_TUNE_SATURATION) {
            ivTuneTone.setImageResource(R.drawable.tone_normal);
            tvTuneTone.setTextColor(Color.parseColor("#333333"));
            ivTuneSaturation.setImageResource(R.drawable.saturation_selected);
            tvTuneSaturation.setTextColor(Color.parseColor("#3D2EF0"));
            ivTuneBrightness.setImageResource(R.drawable.brightness_normal);
            tvTuneBrightness.setTextColor(Color.parseColor("#333333"));
            ivTuneContrastRation.setImageResource(R.drawable.contrast_ratio_normal);
            tvTuneContrastRation.setTextColor(Color.parseColor("#333333"));
        } else if (currentAction == ACTION_TUNE_BRIGHTNESS) {
            ivTuneTone.setImageResource(R.drawable.tone_normal);
            tvTuneTone.setTextColor(Color.parseColor("#333333"));
            ivTuneSaturation.setImageResource(R.drawable.saturation_normal);
            tvTuneSaturation.setTextColor(Color.parseColor("#333333"));
            ivTuneBrightness.setImageResource(R.drawable.brightness_selected);
            tvTuneBrightness.setTextColor(Color.parseColor("#3D2EF0"));
            ivTuneContrastRation.setImageResource(R.drawable.contrast_ratio_normal);
            tvTuneContrastRation.setTextColor(Color.parseColor("#333333"));
        } else if (currentAction == ACTION_TUNE_CONTRAST_RATIO) {
            ivTuneTone.setImageResource(R.drawable.tone_normal);
            tvTuneTone.setTextColor(Color.parseColor("#333333"));
            ivTuneSaturation.setImageResource(R.drawable.saturation_normal);
            tvTuneSaturation.setTextColor(Color.parseColor("#333333"));
            ivTuneBrightness.setImageResource(R.drawable.brightness_normal);
            tvTuneBrightness.setTextColor(Color.parseColor("#333333"));
            ivTuneContrastRation.setImageResource(R.drawable.contrast_ratio_selected);
            tvTuneContrastRation.setTextColor(Color.parseColor("#3D2EF0"));
        } else {
            ivTuneTone.setImageResource(R.drawable.tone_normal);
            tvTuneTone.setTextColor(Color.parseColor("#333333"));
            ivTuneSaturation.setImageResource(R.drawable.saturation_normal);
            tvTuneSaturation.setTextColor(Color.parseColor("#333333"));
            ivTuneBrightness.setImageResource(R.drawable.brightness_normal);
            tvTuneBrightness.setTextColor(Color.parseColor("#333333"));
            ivTuneContrastRation.setImageResource(R.drawable.contrast_ratio_normal);
            tvTuneContrastRation.setTextColor(Color.parseColor("#333333"));

            llTuneTone.setClickable(true);
            llTuneTone.setEnabled(true);
            llTuneStaturation.setClickable(true);
            llTuneStaturation.setEnabled(true);
            llTuneBrightness.setClickable(true);
            llTuneBrightness.setEnabled(true);
            llTuneContrastRation.setClickable(true);
            llTuneContrastRation.setEnabled(true);
        }
    }
    /**
     * Highlights the open tools action. Its own button stays clickable, so repeated taps keep
     * stepping the rotation, toggling the mirror or reloading the crop. The other two buttons stay
     * blocked until confirm or cancel.
     */
    private void refreshToolsShow() {
        if (currentAction == ACTION_TOOLS_CROP) {
            ivToolsCrop.setImageResource(R.drawable.crop_selected);
            tvToolsCrop.setTextColor(Color.parseColor("#3D2EF0"));

            ivToolsRotate.setImageResource(R.drawable.settings_backup_restore);
            tvToolsRotate.setTextColor(Color.parseColor("#333333"));
            ivToolsBackup.setImageResource(R.drawable.details);
            tvToolsBackup.setTextColor(Color.parseColor("#333333"));

            llToolsCrop.setClickable(true);
            llToolsRotate.setClickable(false);
            llToolsBackup.setClickable(false);
        } else if (currentAction == ACTION_TOOLS_ROTATE) {
            ivToolsCrop.setImageResource(R.drawable.crop);
            tvToolsCrop.setTextColor(Color.parseColor("#333333"));

            ivToolsRotate.setImageResource(R.drawable.rotate_selected);
            tvToolsRotate.setTextColor(Color.parseColor("#3D2EF0"));
            ivToolsBackup.setImageResource(R.drawable.details);
            tvToolsBackup.setTextColor(Color.parseColor("#333333"));

            llToolsCrop.setClickable(false);
            llToolsRotate.setClickable(true);
            llToolsBackup.setClickable(false);
        } else if (currentAction == ACTION_TOOLS_BACKUP) {
            ivToolsCrop.setImageResource(R.drawable.crop);
            tvToolsCrop.setTextColor(Color.parseColor("#333333"));

            ivToolsRotate.setImageResource(R.drawable.settings_backup_restore);
            tvToolsRotate.setTextColor(Color.parseColor("#333333"));
            ivToolsBackup.setImageResource(R.drawable.backup_selected);
            tvToolsBackup.setTextColor(Color.parseColor("#3D2EF0"));

            llToolsCrop.setClickable(false);
            llToolsRotate.setClickable(false);
            llToolsBackup.setClickable(true);
        } else {
            ivToolsCrop.setImageResource(R.drawable.crop);
            tvToolsCrop.setTextColor(Color.parseColor("#333333"));

            ivToolsRotate.setImageResource(R.drawable.settings_backup_restore);
            tvToolsRotate.setTextColor(Color.parseColor("#333333"));
            ivToolsBackup.setImageResource(R.drawable.details);
            tvToolsBackup.setTextColor(Color.parseColor("#333333"));

            llToolsCrop.setClickable(true);
            llToolsRotate.setClickable(true);
            llToolsBackup.setClickable(true);
        }
    }

    /**
     * Makes both brush sub-tool buttons unclickable and highlights the open one. They become
     * clickable again only when no brush action is open.
     */
    private void refreshBrushShow() {
        llBrushWeight.setClickable(false);
        llBrushColorize.setClickable(false);
        if (currentAction == ACTION_BRUSH_WEIGHT) {
            ivBrushWeight.setImageResource(R.drawable.line_weight_selected);
            tvBrushWeight.setTextColor(Color.parseColor("#3D2EF0"));

            ivBrushColorize.setImageResource(R.drawable.colorize_normal);
            tvBrushColorize.setTextColor(Color.parseColor("#333333"));
        } else if (currentAction == ACTION_BRUSH_COLOR) {
            ivBrushWeight.setImageResource(R.drawable.line_weight_normal);
            tvBrushWeight.setTextColor(Color.parseColor("#333333"));
            ivBrushColorize.setImageResource(R.drawable.colorize_selected);
            tvBrushColorize.setTextColor(Color.parseColor("#3D2EF0"));
        } else {
            ivBrushWeight.setImageResource(R.drawable.line_weight_normal);
            tvBrushWeight.setTextColor(Color.parseColor("#333333"));
            ivBrushColorize.setImageResource(R.drawable.colorize_normal);
            tvBrushColorize.setTextColor(Color.parseColor("#333333"));

            llBrushWeight.setClickable(true);
            llBrushColorize.setClickable(true);
        }
    }

    /**
     * Undo is enabled only while there is history, and redo only while there are undone entries.
     * Called after changes to either list.
     */
    private void refreshBeforeOrNext() {
        if (savePath.size() > 0) {
            ivBefore.setImageResource(R.drawable.before_selector);
            ivBefore.setClickable(true);
            ivBefore.setEnabled(true);
        } else {
            ivBefore.setImageResource(R.drawable.before_unable);
            ivBefore.setClickable(false);
            ivBefore.setEnabled(false);
        }
        if (removePath.size() > 0) {
            ivNext.setImageResource(R.drawable.next_selector);
            ivNext.setClickable(true);
            ivNext.setEnabled(true);
        } else {
            ivNext.setImageResource(R.drawable.next_unable);
            ivNext.setClickable(false);
            ivNext.setEnabled(false);
        }
    }

    /**
     * Switches tabs by restyling the three tab buttons and showing one tool row. Reselecting the
     * current tab returns early, and an unknown index deselects everything and hides every row. It
     * neither closes an open sub-tool nor resets currentAction.
     */
    private void changeSelectModel(int selectIndex) {
        if (selectIndex == currentModel) {
            return;
        } else if (selectIndex == BRUSH_MODE) {
            ivBrush.setImageResource(R.drawable.brush_selected);
            tvBrush.setTextColor(Color.parseColor("#3D2EF0"));
            vBrush.setBackgroundColor(Color.parseColor("#3D2EF0"));

            ivTools.setImageResource(R.drawable.tools_normal);
            tvTools.setTextColor(Color.parseColor("#333333"));
            vTools.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTune.setImageResource(R.drawable.tune_normal);
            tvTune.setTextColor(Color.parseColor("#333333"));
            vTune.setBackgroundColor(Color.parseColor("#FFFFFF"));

            llBrushToos.setVisibility(View.VISIBLE);
            llToolsToos.setVisibility(View.GONE);
            llTuneToos.setVisibility(View.GONE);
        } else if (selectIndex == TOOLS_MODE) {
            ivBrush.setImageResource(R.drawable.brush_normal);
            tvBrush.setTextColor(Color.parseColor("#333333"));
            vBrush.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTools.setImageResource(R.drawable.tools_selected);
            tvTools.setTextColor(Color.parseColor("#3D2EF0"));
            vTools.setBackgroundColor(Color.parseColor("#3D2EF0"));

            ivTune.setImageResource(R.drawable.tune_normal);
            tvTune.setTextColor(Color.parseColor("#333333"));
            vTune.setBackgroundColor(Color.parseColor("#FFFFFF"));

            llBrushToos.setVisibility(View.GONE);
            llToolsToos.setVisibility(View.VISIBLE);
            llTuneToos.setVisibility(View.GONE);
        } else if (selectIndex == TUNE_MODE) {
            ivBrush.setImageResource(R.drawable.brush_normal);
            tvBrush.setTextColor(Color.parseColor("#333333"));
            vBrush.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTools.setImageResource(R.drawable.tools_normal);
            tvTools.setTextColor(Color.parseColor("#333333"));
            vTools.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTune.setImageResource(R.drawable.tune_selected);
            tvTune.setTextColor(Color.parseColor("#3D2EF0"));
            vTune.setBackgroundColor(Color.parseColor("#3D2EF0"));

            llBrushToos.setVisibility(View.GONE);
            llToolsToos.setVisibility(View.GONE);
            llTuneToos.setVisibility(View.VISIBLE);
        } else {
            ivBrush.setImageResource(R.drawable.brush_normal);
            tvBrush.setTextColor(Color.parseColor("#333333"));
            vBrush.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTools.setImageResource(R.drawable.tools_normal);
            tvTools.setTextColor(Color.parseColor("#333333"));
            vTools.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivTune.setImageResource(R.drawable.tune_normal);
            tvTune.setTextColor(Color.parseColor("#333333"));
            vTune.setBackgroundColor(Color.parseColor("#FFFFFF"));

            llBrushToos.setVisibility(View.GONE);
            llToolsToos.setVisibility(View.GONE);
            llTuneToos.setVisibility(View.GONE);
        }
        currentModel = selectIndex;
    }

    /**
     * Maps the swatch index to the brush colour. Indexes 1 to 5 each have their own colour; any
     * other index, 6 included, gives #3D2EF0.
     */
    private int getCurrentSelectedColor() {
        if (currentColorIndex == 1) {
            return Color.parseColor("#000000");
        } else if (currentColorIndex == 2) {
            return Color.parseColor("#E91F1F");
        } else if (currentColorIndex == 3) {
            return Color.parseColor("#008D43");
        } else if (currentColorIndex == 4) {
            return Color.parseColor("#2779D9");
        } else if (currentColorIndex == 5) {
            return Color.parseColor("#EC9630");
        }

        return Color.parseColor("#3D2EF0");
    }

    /**
     * Moves the selection border to swatch selectIndex. An index outside 1 to 6 clears every
     * border but is still stored.
     */
    private void colorSelectChange(int selectIndex) {
        if (selectIndex == currentColorIndex) {
            return;
        }

        ivColor1.setBackgroundResource(R.drawable.sign_unselected_border);
        ivColor2.setBackgroundResource(R.drawable.sign_unselected_border);
        ivColor3.setBackgroundResource(R.drawable.sign_unselected_border);
        ivColor4.setBackgroundResource(R.drawable.sign_unselected_border);
        ivColor5.setBackgroundResource(R.drawable.sign_unselected_border);
        ivColor6.setBackgroundResource(R.drawable.sign_unselected_border);

        if (selectIndex == 1) {
            ivColor1.setBackgroundResource(R.drawable.sign_selected_border);
        } else if (selectIndex == 2) {
            ivColor2.setBackgroundResource(R.drawable.sign_selected_border);
        } else if (selectIndex == 3) {
            ivColor3.setBackgroundResource(R.drawable.sign_selected_border);
        } else if (selectIndex == 4) {
            ivColor4.setBackgroundResource(R.drawable.sign_selected_border);
        } else if (selectIndex == 5) {
            ivColor5.setBackgroundResource(R.drawable.sign_selected_border);
        } else if (selectIndex == 6) {
            ivColor6.setBackgroundResource(R.drawable.sign_selected_border);
        }
        currentColorIndex = selectIndex;
    }

    @Override
    protected void initData() {
        // The path passed in by startAdjustmentActivityForResult.
        bitmapPath = getIntent().getStringExtra("bitmapPath");
        // Shows the hint dialog unless its MMKV flag is false. The negative button stores false;
        // the positive button only dismisses the dialog.
        if (mmkvGlobal.getBoolean(Constant.MMKV_ISSHOWALERT, true)) {
            new AlertDialog.Builder(this).setMessage("请使用下方画笔、裁剪等功能调整图片，尽量只包含待测钢筋部分").setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
            }).setNegativeButton("不再提示", (dialog, which) -> {
                mmkvGlobal.putBoolean(Constant.MMKV_ISSHOWALERT, false);
                dialog.dismiss();
            }).create().show();
        }
        // Decodes the file into baseBitmap and shows a mutable ARGB_8888 copy; the copy must be
        // mutable because strokes draw straight into tempBitmap. The stroke width below reads
        // tempBitmap, so it depends on this decode having produced a bitmap.
        try (FileInputStream fis = new FileInputStream(new File(bitmapPath))) {
            baseBitmap = BitmapFactory.decodeStream(fis);
            tempBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            pevView.setImageBitmap(tempBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        savePath=new ArrayList<>();
        removePath=new ArrayList<>();

        // Opens on the brush tab with the first swatch highlighted, matching the #000000 set on
        // drawPaint below.
        changeSelectModel(BRUSH_MODE);
        colorSelectChange(1);

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        // Uses the slider's initial progress with the same formula as the weight confirm, so the
        // starting width scales with the image width.
        drawPaint.setStrokeWidth(skView.getProgress() * 5 / 2f / 3000f * tempBitmap.getWidth());
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(Color.parseColor("#000000"));

        // Neutral slider starting values: 0 degrees for hue and 100 for the other three, which the
        // filters treat as no change.
        mHue = 0;
        mSaturation = 100;
        mLum = 100;
        mContrastRatio=100;
    }

    /**
     * Empty; clicks are handled by the listeners set in initListener.
     */
    @Override
    public void onClick(View view) {
    }
}
