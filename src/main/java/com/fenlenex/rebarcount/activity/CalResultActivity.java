/*
 * Shows a photo with one marker drawn per rebar point and the total count, and lets the user
 * correct the points before saving the marked image to the gallery. The caller passes an image
 * path and a point list through startCalResultActivity. initData reads them, decodes the image
 * into baseBitmap and calls loadData. Every later change also goes through loadData, which redraws
 * tempBitmap from a fresh copy of baseBitmap. Sign buttons choose which marker image is drawn,
 * edit mode lets single taps add or remove points in boxList, and cancel restores the snapshot
 * kept in dataCopyBoxList.
 */
package com.fenlenex.rebarcount.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ThreadUtils;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.bean.Point;
import com.fenlenex.rebarcount.utils.ImageUtils;
import com.fenlenex.rebarcount.utils.XToastUtils;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CalResultActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.pv_view)
    PhotoView pvView;
    @BindView(R.id.ll_edit_tools)
    LinearLayout llEditTools;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.iv_cancle)
    ImageView ivCancle;
    @BindView(R.id.iv_temp_save)
    ImageView ivTempSave;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    private String bitmapPath;
    /**
     * Unmarked decoded image. Nothing is drawn on it, so each redraw starts from the clean
     * picture.
     */
    private Bitmap baseBitmap;
    /**
     * Copy of baseBitmap carrying the markers and count from the latest loadData. PhotoView shows
     * this bitmap, and the save button writes it.
     */
    private Bitmap tempBitmap;
    /**
     * Point centres and sizes are in bitmap pixels, not view pixels, so taps are converted before
     * they are compared or added.
     */
    private List<Point> boxList;
    /**
     * Snapshot of boxList taken when edit mode is entered. Cancel copies it back.
     */
    private List<Point> dataCopyBoxList;
    /**
     * Size given to points added by a tap. initData replaces the 40 default with width *
     * 0.013333334 (about width / 75), so a 3000 px wide image still gives 40.
     */
    private float avgSize = 40;
    /**
     * Index 0 to 6 of the chosen marker image, where 0 draws no markers (see loadSignBitmap). It
     * starts at 0 so that the signSelectChange(1) call in initData is not skipped.
     */
    private int currentSelectSignIndex = 0;
    /**
     * True while taps edit the points. Only changeEditModel flips it.
     */
    private boolean currentEditModel = false;
    @BindView(R.id.iv_sign0)
    ImageView ivSign0;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.iv_sign3)
    ImageView ivSign3;
    @BindView(R.id.iv_sign4)
    ImageView ivSign4;
    @BindView(R.id.iv_sign5)
    ImageView ivSign5;
    @BindView(R.id.iv_sign6)
    ImageView ivSign6;

    /**
     * Writes the extras that initData reads, so the keys "bitmapPath" and "boxList" must match
     * there. A null list is replaced by an empty one.
     */
    public static void startCalResultActivity(BaseActivity baseActivity, String bitmapPath, ArrayList<Point> points) {

        if (points == null) {
            points = new ArrayList<>();
        }
        Intent intent = new Intent(baseActivity, CalResultActivity.class);
        intent.putExtra("bitmapPath", bitmapPath);
        intent.putParcelableArrayListExtra("boxList", points);
        baseActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cal_result;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(view -> finish());
        // Each sign button marks itself selected and then redraws. loadData runs even when that
        // sign was already selected.
        ivSign0.setOnClickListener(view -> {
            signSelectChange(0);
            loadData();
        });
        ivSign1.setOnClickListener(view -> {
            signSelectChange(1);
            loadData();
        });
        ivSign2.setOnClickListener(view -> {
            signSelectChange(2);
            loadData();
        });
        ivSign3.setOnClickListener(view -> {
            signSelectChange(3);
            loadData();
        });
        ivSign4.setOnClickListener(view -> {
            signSelectChange(4);
            loadData();
        });
        ivSign5.setOnClickListener(view -> {
            signSelectChange(5);
            loadData();
        });
        ivSign6.setOnClickListener(view -> {
            signSelectChange(6);
            loadData();
        });
        // Entering edit mode: the snapshot is taken after the toggle and replaces any earlier
        // snapshot.
        tvEdit.setOnClickListener(view -> {
            changeEditModel();
            if (dataCopyBoxList == null) {
                dataCopyBoxList = new ArrayList<>();
            }
            dataCopyBoxList.clear();
            dataCopyBoxList.addAll(boxList);
        });
        // Cancel leaves edit mode, drops every add and delete made since the snapshot, and
        // redraws.
        ivCancle.setOnClickListener(view -> {
            changeEditModel();
            if (boxList == null) {
                boxList = new ArrayList<>();
            }
            boxList.clear();
            boxList.addAll(dataCopyBoxList);
            loadData();
        });
        // This exit keeps the edited boxList. No redraw is needed because each tap already redrew.
        ivTempSave.setOnClickListener(view -> {
            changeEditModel();
        });
        // Only a confirmed single tap does any work here. Double taps return false and change
        // nothing.
        pvView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Maps the tap from view pixels to bitmap pixels by the image's shown width at
                // scale 1. Example: a 3000 px wide bitmap shown 1080 px wide at zoom 1, now at
                // zoom 2, gives 3000/1080/2 ≈ 1.389. A tap 540 px right of the image's left edge
                // then lands at bitmap x ≈ 750.
                if (currentEditModel) {
                    // The display rect is the image's on-screen rectangle at the current zoom and
                    // pan, so its left and top give the image origin in view coordinates.
                    RectF rect = pvView.getDisplayRect();
                    float bitmapWidth = baseBitmap.getWidth();
                    float bitmapSizeScreen_width_ratio = bitmapWidth / (rect.width() / pvView.getScale());
                    float viewScaleRatio = 1.0f / pvView.getScale();
                    float bitmapScaleRatio = bitmapSizeScreen_width_ratio * viewScaleRatio;

                    // Offsets are measured from the image's on-screen corner, so a tap above or
                    // left of the image gives negative bitmap coordinates.
                    float touchX = event.getX() - rect.left;
                    float touchY = event.getY() - rect.top;

                    float bitMapTouchX = touchX * bitmapScaleRatio;
                    float bitMapTouchY = touchY * bitmapScaleRatio;

                    // 点击已有标记则删除，否则在点击处添加
                    boolean isDeleteRebar = false;
                    // The hit square reaches size / 2 each way from a point's centre. The first
                    // match is removed and the loop stops, so overlapping points are removed one
                    // per tap.
                    for (int i = 0; i < boxList.size(); i++) {
                        RectF rectF = new RectF(boxList.get(i).getX() - boxList.get(i).getSize() / 2, boxList.get(i).getY() - boxList.get(i).getSize() / 2, boxList.get(i).getX() + boxList.get(i).getSize() / 2, boxList.get(i).getY() + boxList.get(i).getSize() / 2);
                        if (rectF.contains(bitMapTouchX, bitMapTouchY)) {
                            boxList.remove(i);
                            isDeleteRebar = true;
                            break;
                        }
                    }

                    if (!isDeleteRebar) {
                        boxList.add(new Point(bitMapTouchX, bitMapTouchY, avgSize, 1));
                    }
                    // Redraw after either change so that the markers and the count follow boxList.
                    loadData();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return false;
            }
        });
        // Saving runs on the IO pool so the UI thread is not blocked. The loading dialog is
        // dismissed and the result dialog shown back on the UI thread. The task writes whatever
        // tempBitmap holds when it runs.
        tvSave.setOnClickListener(view -> {
            getLoadDialog().show();
            ThreadUtils.getIoPool().execute(() -> {
                ImageUtils.saveImageToGallery2(CalResultActivity.this, tempBitmap);
                ThreadUtils.runOnUiThread(() -> {
                    getLoadDialog().dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CalResultActivity.this)
                            .setTitle("存储成功")
                            .setMessage("图片已存入相册")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                });
            });
        });

    }

    /**
     * Resets all seven buttons to the unselected border, then gives the chosen one the selected
     * border. Nothing happens if index is already current. An index outside 0 to 6 leaves every
     * button unselected but still becomes current.
     */
    private void signSelectChange(int index) {
        if (index != currentSelectSignIndex) {
            ivSign0.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign1.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign2.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign3.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign4.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign5.setBackgroundResource(R.drawable.sign_unselected_border);
            ivSign6.setBackgroundResource(R.drawable.sign_unselected_border);
            if (index == 0) {
                ivSign0.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 1) {
                ivSign1.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 2) {
                ivSign2.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 3) {
                ivSign3.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 4) {
                ivSign4.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 5) {
                ivSign5.setBackgroundResource(R.drawable.sign_selected_border);
            } else if (index == 6) {
                ivSign6.setBackgroundResource(R.drawable.sign_selected_border);
            }
            currentSelectSignIndex = index;
        }
    }

    /**
     * Flips edit mode and swaps the two toolbars, so after any call exactly one of llEdit and
     * llEditTools is visible.
     */
    private void changeEditModel() {
        currentEditModel = !currentEditModel;
        if (currentEditModel) {
            llEditTools.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
        } else {
            llEdit.setVisibility(View.VISIBLE);
            llEditTools.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extras written by startCalResultActivity, and try-with-resources closes the stream
     * after decoding. Sign 1 is selected and the first drawing happens here. An IOException, such
     * as a missing file, only shows a toast and skips the drawing.
     */
    @Override
    protected void initData() {
        bitmapPath = getIntent().getStringExtra("bitmapPath");
        boxList = getIntent().getParcelableArrayListExtra("boxList");
        try (FileInputStream fis = new FileInputStream(bitmapPath)) {
            baseBitmap = BitmapFactory.decodeStream(fis);
            avgSize = baseBitmap.getWidth() * 0.013333334f;
            signSelectChange(1);
            loadData();
        } catch (IOException e) {
            e.printStackTrace();
            XToastUtils.toast("图片不存在！");
        }
    }

    /**
     * Decodes the marker image for the current index from resources on each call. Index 0, or any
     * value outside 1 to 6, gives null, and loadData then draws no markers.
     */
    private Bitmap loadSignBitmap() {
        Bitmap bitmap = null;
        switch (currentSelectSignIndex) {
            case 0:
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_3);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_4);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_5);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_6);
                break;
        }
        return bitmap;
    }

    /**
     * Rebuilds the shown image from scratch: it copies baseBitmap, draws the marker image over
     * each point, writes the count at the top left, then hands the result to PhotoView with the
     * previous zoom and pan. An empty boxList only adds a notice dialog; the redraw still runs and
     * shows a count of 0.
     */
    private void loadData() {
        if (boxList.size() <= 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(CalResultActivity.this)
                    .setTitle("提示")
                    .setMessage("未识别到图片中的钢筋，请选择清晰的图片，并调整图片，尽量只包含待测钢筋部分！")
                    .setPositiveButton("确定", null);
            dialog.show();

        }

        // Canvas needs a mutable copy. Drawing on a fresh copy each time also keeps removed points
        // from remaining on screen.
        tempBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scanBitmap = loadSignBitmap();
        Canvas canvas = new Canvas(tempBitmap);
        if (scanBitmap != null) {
            for (int i = 0; i < boxList.size(); i++) {
                if(boxList.get(i)!=null){
                    // Each marker is scaled into a square reaching size each way from the point,
                    // so a point of size 40 gets an 80 px marker. Null entries are skipped.
                    canvas.drawBitmap(scanBitmap, null, new RectF(boxList.get(i).getX() - boxList.get(i).getSize(), boxList.get(i).getY() - boxList.get(i).getSize(), boxList.get(i).getX() + boxList.get(i).getSize(), boxList.get(i).getY() + boxList.get(i).getSize()), null);
                }
            }
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF8000"));
        Log.e("ZYN", tempBitmap.getWidth() + "====");
        // Text size scales with image width, so a 3000 px wide image gets text about 140 px tall.
        paint.setTextSize(tempBitmap.getWidth() * 0.046666667f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline sits |ascent| below the top edge, so the top of the digits lands near y = 0
        // and is not cut off.
        canvas.drawText(String.valueOf(boxList.size()), 0, Math.abs(fm.ascent), paint);
        Matrix matrix = new Matrix();
        // 保存当前的缩放、平移状态
        pvView.getAttacher().getSuppMatrix(matrix);

        tvResultCount.setText(String.valueOf(boxList.size()));

        // 在新图片上设置之前的显示比例、平移位置
        pvView.setImageBitmap(tempBitmap);
        pvView.getAttacher().setDisplayMatrix(matrix);
    }

    /**
     * Empty, because this screen sets its click handlers as lambdas in initListener.
     */
    @Override
    public void onClick(View view) {
    }
}
