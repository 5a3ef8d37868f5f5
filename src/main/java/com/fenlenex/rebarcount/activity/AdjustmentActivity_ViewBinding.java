/*
 * Binds every view that AdjustmentActivity reaches through fields, finding each by id under a root
 * view and storing it in the activity, and releases them all on unbind. The constructor must run
 * after the activity's layout is in place, since any id that is not found makes a lookup fail.
 * unbind may be called only once: it clears target and then refuses to run again. Each field set
 * in the constructor is set back to null in unbind in the same order, and the base class handles
 * BaseActivity's fields in both steps.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;
import com.fenlenex.rebarcount.widget.CropImageView;
import com.fenlenex.rebarcount.widget.photoview.singlefinger.PhotoEditView;

public class AdjustmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between binding and unbind; it is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private AdjustmentActivity target;

  public AdjustmentActivity_ViewBinding(AdjustmentActivity target) {
    // Searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AdjustmentActivity_ViewBinding(AdjustmentActivity target, View source) {
    // The base class binds its fields first, so they are ready before this class's lookups.
    super(target, source);

    this.target = target;

    // The top bar has back, save, before and next. Ids are snake_case forms of the field names
    // except where noted below. The string argument only names the field in the error thrown when
    // an id is missing or the view's type differs.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.ivBefore = Utils.findRequiredViewAsType(source, R.id.iv_before, "field 'ivBefore'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    // pevView and cropView use this app's own view classes, so their ids must point at those types
    // in the layout or binding fails at construction.
    target.pevView = Utils.findRequiredViewAsType(source, R.id.pev_view, "field 'pevView'", PhotoEditView.class);
    // The brush, tools and tune rows each bind a container, an icon, a label and a plain View. The
    // plain ones use findRequiredView with no type check, so any View subclass under those ids is
    // accepted.
    target.llBrush = Utils.findRequiredViewAsType(source, R.id.ll_brush, "field 'llBrush'", LinearLayout.class);
    target.ivBrush = Utils.findRequiredViewAsType(source, R.id.iv_brush, "field 'ivBrush'", ImageView.class);
    target.tvBrush = Utils.findRequiredViewAsType(source, R.id.tv_brush, "field 'tvBrush'", TextView.class);
    target.vBrush = Utils.findRequiredView(source, R.id.v_brush, "field 'vBrush'");
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    target.ivTools = Utils.findRequiredViewAsType(source, R.id.iv_tools, "field 'ivTools'", ImageView.class);
    target.tvTools = Utils.findRequiredViewAsType(source, R.id.tv_tools, "field 'tvTools'", TextView.class);
    target.vTools = Utils.findRequiredView(source, R.id.v_tools, "field 'vTools'");
    target.llTune = Utils.findRequiredViewAsType(source, R.id.ll_tune, "field 'llTune'", LinearLayout.class);
    target.ivTune = Utils.findRequiredViewAsType(source, R.id.iv_tune, "field 'ivTune'", ImageView.class);
    target.tvTune = Utils.findRequiredViewAsType(source, R.id.tv_tune, "field 'tvTune'", TextView.class);
    target.vTune = Utils.findRequiredView(source, R.id.v_tune, "field 'vTune'");
    // Field name and id differ here (llBrushToos and ll_brush_tools). Renaming either side must
    // keep the pair, and the same holds for llToolsToos, llTuneToos, llTuneStaturation and
    // llTuneContrastRation.
    target.llBrushToos = Utils.findRequiredViewAsType(source, R.id.ll_brush_tools, "field 'llBrushToos'", LinearLayout.class);
    target.llBrushWeight = Utils.findRequiredViewAsType(source, R.id.ll_brush_weight, "field 'llBrushWeight'", LinearLayout.class);
    target.tvBrushWeight = Utils.findRequiredViewAsType(source, R.id.tv_brush_weight, "field 'tvBrushWeight'", TextView.class);
    target.ivBrushWeight = Utils.findRequiredViewAsType(source, R.id.iv_brush_weight, "field 'ivBrushWeight'", ImageView.class);
    target.llBrushColorize = Utils.findRequiredViewAsType(source, R.id.ll_brush_colorize, "field 'llBrushColorize'", LinearLayout.class);
    target.tvBrushColorize = Utils.findRequiredViewAsType(source, R.id.tv_brush_colorize, "field 'tvBrushColorize'", TextView.class);
    target.ivBrushColorize = Utils.findRequiredViewAsType(source, R.id.iv_brush_colorize, "field 'ivBrushColorize'", ImageView.class);
    // skView is typed as the platform SeekBar, so any slider placed under sk_view must extend it.
    target.llSeekbar = Utils.findRequiredViewAsType(source, R.id.ll_seekbar, "field 'llSeekbar'", LinearLayout.class);
    target.skView = Utils.findRequiredViewAsType(source, R.id.sk_view, "field 'skView'", SeekBar.class);
    // Six swatches, ivColor1 to ivColor6, are bound as separate fields rather than a list. Adding
    // a seventh needs a new field, a lookup here and a null-out in unbind.
    target.llColorSelector = Utils.findRequiredViewAsType(source, R.id.ll_color_selector, "field 'llColorSelector'", LinearLayout.class);
    target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.iv_color1, "field 'ivColor1'", ImageView.class);
    target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.iv_color2, "field 'ivColor2'", ImageView.class);
    target.ivColor3 = Utils.findRequiredViewAsType(source, R.id.iv_color3, "field 'ivColor3'", ImageView.class);
    target.ivColor4 = Utils.findRequiredViewAsType(source, R.id.iv_color4, "field 'ivColor4'", ImageView.class);
    target.ivColor5 = Utils.findRequiredViewAsType(source, R.id.iv_color5, "field 'ivColor5'", ImageView.class);
    target.ivColor6 = Utils.findRequiredViewAsType(source, R.id.iv_color6, "field 'ivColor6'", ImageView.class);
    target.llToolsToos = Utils.findRequiredViewAsType(source, R.id.ll_tools_tools, "field 'llToolsToos'", LinearLayout.class);
    target.llTuneToos = Utils.findRequiredViewAsType(source, R.id.ll_tune_tools, "field 'llTuneToos'", LinearLayout.class);
    target.llBottomTools = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tools, "field 'llBottomTools'", LinearLayout.class);
    // rlSaveTools is the only RelativeLayout here; giving that id another container type in the
    // layout makes the typed lookup fail.
    target.rlSaveTools = Utils.findRequiredViewAsType(source, R.id.rl_save_tools, "field 'rlSaveTools'", RelativeLayout.class);
    target.ivCancle = Utils.findRequiredViewAsType(source, R.id.iv_cancle, "field 'ivCancle'", ImageView.class);
    target.ivTempSave = Utils.findRequiredViewAsType(source, R.id.iv_temp_save, "field 'ivTempSave'", ImageView.class);
    // Untyped, like the plain row Views above.
    target.vPreview = Utils.findRequiredView(source, R.id.v_preview, "field 'vPreview'");
    // The tone, saturation, brightness and contrast ratio options each bind a container, an icon
    // and a label.
    target.llTuneTone = Utils.findRequiredViewAsType(source, R.id.ll_tune_tone, "field 'llTuneTone'", LinearLayout.class);
    target.ivTuneTone = Utils.findRequiredViewAsType(source, R.id.iv_tune_tone, "field 'ivTuneTone'", ImageView.class);
    target.tvTuneTone = Utils.findRequiredViewAsType(source, R.id.tv_tune_tone, "field 'tvTuneTone'", TextView.class);
    target.llTuneStaturation = Utils.findRequiredViewAsType(source, R.id.ll_tune_saturation, "field 'llTuneStaturation'", LinearLayout.class);
    target.ivTuneSaturation = Utils.findRequiredViewAsType(source, R.id.iv_tune_saturation, "field 'ivTuneSaturation'", ImageView.class);
    target.tvTuneSaturation = Utils.findRequiredViewAsType(source, R.id.tv_tune_saturation, "field 'tvTuneSaturation'", TextView.class);
    target.llTuneBrightness = Utils.findRequiredViewAsType(source, R.id.ll_tune_brightness, "field 'llTuneBrightness'", LinearLayout.class);
    target.ivTuneBrightness = Utils.findRequiredViewAsType(source, R.id.iv_tune_brightness, "field 'ivTuneBrightness'", ImageView.class);
    target.tvTuneBrightness = Utils.findRequiredViewAsType(source, R.id.tv_tune_brightness, "field 'tvTuneBrightness'", TextView.class);
    target.llTuneContrastRation = Utils.findRequiredViewAsType(source, R.id.ll_tune_contrast_ratio, "field 'llTuneContrastRation'", LinearLayout.class);
    target.ivTuneContrastRation = Utils.findRequiredViewAsType(source, R.id.iv_tune_contrast_ratio, "field 'ivTuneContrastRation'", ImageView.class);
    target.tvTuneContrastRation = Utils.findRequiredViewAsType(source, R.id.tv_tune_contrast_ratio, "field 'tvTuneContrastRation'", TextView.class);
    // The backup, crop and rotate options bind the same three views, looked up label before icon.
    target.llToolsBackup = Utils.findRequiredViewAsType(source, R.id.ll_tools_backup, "field 'llToolsBackup'", LinearLayout.class);
    target.tvToolsBackup = Utils.findRequiredViewAsType(source, R.id.tv_tools_backup, "field 'tvToolsBackup'", TextView.class);
    target.ivToolsBackup = Utils.findRequiredViewAsType(source, R.id.iv_tools_backup, "field 'ivToolsBackup'", ImageView.class);
    target.llToolsCrop = Utils.findRequiredViewAsType(source, R.id.ll_tools_crop, "field 'llToolsCrop'", LinearLayout.class);
    target.tvToolsCrop = Utils.findRequiredViewAsType(source, R.id.tv_tools_crop, "field 'tvToolsCrop'", TextView.class);
    target.ivToolsCrop = Utils.findRequiredViewAsType(source, R.id.iv_tools_crop, "field 'ivToolsCrop'", ImageView.class);
    target.llToolsRotate = Utils.findRequiredViewAsType(source, R.id.ll_tools_rotate, "field 'llToolsRotate'", LinearLayout.class);
    target.tvToolsRotate = Utils.findRequiredViewAsType(source, R.id.tv_tools_rotate, "field 'tvToolsRotate'", TextView.class);
    target.ivToolsRotate = Utils.findRequiredViewAsType(source, R.id.iv_tools_rotate, "field 'ivToolsRotate'", ImageView.class);
    // Last lookup. Any view the activity uses through a new field needs a line here and a matching
    // one in unbind.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are.
    AdjustmentActivity target = this.target;
    // Guards against a double unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree. Code in the activity
    // that touches these fields after unbind sees null.
    target.ivBack = null;
    target.tvSave = null;
    target.ivBefore = null;
    target.ivNext = null;
    target.pevView = null;
    target.llBrush = null;
    target.ivBrush = null;
    target.tvBrush = null;
    target.vBrush = null;
    target.llTools = null;
    target.ivTools = null;
    target.tvTools = null;
    target.vTools = null;
    target.llTune = null;
    target.ivTune = null;
    target.tvTune = null;
    target.vTune = null;
    target.llBrushToos = null;
    target.llBrushWeight = null;
    target.tvBrushWeight = null;
    target.ivBrushWeight = null;
    target.llBrushColorize = null;
    target.tvBrushColorize = null;
    target.ivBrushColorize = null;
    target.llSeekbar = null;
    target.skView = null;
    target.llColorSelector = null;
    target.ivColor1 = null;
    target.ivColor2 = null;
    target.ivColor3 = null;
    target.ivColor4 = null;
    target.ivColor5 = null;
    target.ivColor6 = null;
    target.llToolsToos = null;
    target.llTuneToos = null;
    target.llBottomTools = null;
    target.rlSaveTools = null;
    target.ivCancle = null;
    target.ivTempSave = null;
    target.vPreview = null;
    target.llTuneTone = null;
    target.ivTuneTone = null;
    target.tvTuneTone = null;
    target.llTuneStaturation = null;
    target.ivTuneSaturation = null;
    target.tvTuneSaturation = null;
    target.llTuneBrightness = null;
    target.ivTuneBrightness = null;
    target.tvTuneBrightness = null;
    target.llTuneContrastRation = null;
    target.ivTuneContrastRation = null;
    target.tvTuneContrastRation = null;
    target.llToolsBackup = null;
    target.tvToolsBackup = null;
    target.ivToolsBackup = null;
    target.llToolsCrop = null;
    target.tvToolsCrop = null;
    target.ivToolsCrop = null;
    target.llToolsRotate = null;
    target.tvToolsRotate = null;
    target.ivToolsRotate = null;
    target.cropView = null;

    // Base fields are cleared last, after this class's.
    super.unbind();
  }
}
