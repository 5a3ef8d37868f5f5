/*
 * Drives the main screen, which has a drawer of account and information entries and a flow that
 * takes a photo from the camera or album, passes it through AdjustmentActivity, shows it in the
 * zoomable view and runs an on-device YOLOv4 detector over it. initData loads the detector once.
 * onResume refreshes the drawer from the login data held by BaseApplication and fetches the
 * remaining-count figure from the server. Returned images arrive through onActivityResult, which
 * stores the file path and decoded bitmap in fields that onClick and doCal read later. doCal posts
 * an AnalysisApi request first and runs detection on an IO thread only if that request succeeds,
 * then opens CalResultActivity on the UI thread.
 */
package com.fenlenex.rebarcount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.fenlenex.rebarcount.BuildConfig;
import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity;
import com.fenlenex.rebarcount.base.BaseApplication;
import com.fenlenex.rebarcount.bean.DistinguishCountData;
import com.fenlenex.rebarcount.net.api.AnalysisApi;
import com.fenlenex.rebarcount.net.api.GetDistinguishCountApi;
import com.fenlenex.rebarcount.net.bean.HttpData;
import com.fenlenex.rebarcount.tflite.Classifier;
import com.fenlenex.rebarcount.tflite.YoloV4Classifier;
import com.fenlenex.rebarcount.utils.Constant;
import com.fenlenex.rebarcount.utils.ImageUtils;
import com.fenlenex.rebarcount.utils.XToastUtils;
import com.fenlenex.rebarcount.widget.dialog.NormalAlertDialog;
import com.fenlenex.rebarcount.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The view fields below are filled by MainActivity_ViewBinding from ids in activity_main. They are
 * null before binding and after unbind.
 */
public class MainActivity extends BaseActivity {

    /**
     * Last decoded image, null until a picture is returned. Its null check gates both the adjust
     * (iv_setting) and count (ll_cal) actions.
     */
    private Bitmap currentBitmap;
    /**
     * Resized copy handed to the detector. It is written on the IO pool thread inside doCal.
     */
    private Bitmap useToModelBitmap;
    /**
     * File path of the current image, passed to AdjustmentActivity and CalResultActivity, so it
     * must stay in step with currentBitmap.
     */
    private String bitmapPath;
    /**
     * Stays null if loading in initData throws, and onClick checks this before counting.
     */
    private Classifier detector;//检测器

    /**
     * Time of the previous back press in milliseconds. Starting at 0 means the first press always
     * opens a new 1.5 s window.
     */
    private long lastClickTime = 0;

    @BindView(R.id.dl_layout)
    DrawerLayout dlLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.iv_toggle)
    ImageView ivToggle;

    @BindView(R.id.ll_user_data)
    LinearLayout ll_user_data;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.rl_order)
    RelativeLayout rl_order;
    @BindView(R.id.rl_use_detail)
    RelativeLayout rl_use_detail;
    @BindView(R.id.rl_activity)
    RelativeLayout rl_activity;
    @BindView(R.id.rl_use_doc)
    RelativeLayout rl_use_doc;
    @BindView(R.id.rl_about_us)
    RelativeLayout rl_about_us;
    @BindView(R.id.rl_policy)
    RelativeLayout rl_policy;
    @BindView(R.id.rl_user_server)
    RelativeLayout rl_user_server;
    @BindView(R.id.rl_setting_personal)
    RelativeLayout rl_setting_personal;
    @BindView(R.id.v_setting_personal)
    View v_setting_personal;
    @BindView(R.id.rl_feedback)
    RelativeLayout rl_feedback;

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.ll_cal)
    LinearLayout llCal;

    @BindView(R.id.pv_view)
    PhotoView pvView;

    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    //单选模式
    public static final int SINGLE_PICTURE = 0x001;
    /**
     * Request code for AdjustmentActivity results. It must differ from SINGLE_PICTURE so
     * onActivityResult can tell the two sources apart.
     */
    public static final int ADJUSTMENT_IMAGE = 0x002;

    /**
     * 跳转到主页
     */
    public static void startMainActivity(Activity context) {
        ActivityUtils.startActivity(context,MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initListener() {
        // Every clickable view routes to the single onClick below, which switches on the view id,
        // so a view added here also needs a case there.
        ivToggle.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        llAlbum.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        llCal.setOnClickListener(this);

        btn_login.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_use_detail.setOnClickListener(this);
        rl_activity.setOnClickListener(this);
        rl_use_doc.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_policy.setOnClickListener(this);
        rl_user_server.setOnClickListener(this);
        rl_setting_personal.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //加载版本号
        tv_version_name.setText("v" + BuildConfig.VERSION_NAME);
        //加载模型
        try {
            // On IOException the detector stays null and only a toast is shown. The screen stays
            // usable apart from counting.
            detector = YoloV4Classifier.create(
                    getAssets(),
                    Constant.TF_OD_API_MODEL_FILE,
                    Constant.TF_OD_API_LABELS_FILE,
                    false);
        } catch (IOException e) {
            e.printStackTrace();
            XToastUtils.toast("模型加载失败！");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen such as LoginActivity re-reads
        // the login state and the remaining count.
        loadUserInfo();
        loadUnUseCountOnLine();
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfo(){
        // Login state is whatever BaseApplication holds. Null means logged out, which shows the
        // login button and hides the personal settings entry, its separator view and the user
        // block.
        if (BaseApplication.getInstance().getLoginData() == null){
            //未登录
            btn_login.setVisibility(View.VISIBLE);
            rl_setting_personal.setVisibility(View.GONE);
            v_setting_personal.setVisibility(View.GONE);
            ll_user_data.setVisibility(View.GONE);
        }
        else {
            //已登录
            btn_login.setVisibility(View.GONE);
            rl_setting_personal.setVisibility(View.VISIBLE);
            v_setting_personal.setVisibility(View.VISIBLE);
            ll_user_data.setVisibility(View.VISIBLE);
            tv_name.setText(BaseApplication.getInstance().getLoginData().getNick_name());
        }
    }

    /**
     * 加载未使用次数
     */
    private void loadUnUseCountOnLine(){
        // Only logged-in users query the server. Otherwise, and on any request failure, the label
        // shows "--".
        if (BaseApplication.getInstance().getLoginData() != null){
            EasyHttp.post(this)
                    .api(GetDistinguishCountApi.class)
                    .request(new OnHttpListener<HttpData<DistinguishCountData>>() {
                        @Override
                        public void onSucceed(HttpData<DistinguishCountData> data) {
                            // The server's un_use_count fills %s, so a count of 5 is shown as
                            // 剩余识别次数：5.
                            tv_category.setText(String.format("剩余识别次数：%s",data.getData().getUn_use_count()));
                        }

                        @Override
                        public void onFail(Exception e) {
                            tv_category.setText(String.format("剩余识别次数：%s","--"));
                        }
                    });
        }
        else {
            tv_category.setText(String.format("剩余识别次数：%s","--"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the current image is kept.
        if (Activity.RESULT_OK == resultCode) {
            try {
                // For a picker result, the first path in select_result is decoded for display and
                // then sent on to AdjustmentActivity, whose result comes back later as
                // ADJUSTMENT_IMAGE.
                if (requestCode == SINGLE_PICTURE) {
                    if (data != null) {
                        ArrayList<String> pic = data.getStringArrayListExtra("select_result");
                        bitmapPath = pic.get(0);
                        FileInputStream fis = new FileInputStream(new File(bitmapPath));
                        currentBitmap = BitmapFactory.decodeStream(fis);
                        fis.close();

                        //显示框选界面
                        AdjustmentActivity.startAdjustmentActivityForResult(this,bitmapPath,ADJUSTMENT_IMAGE);
                    }
                }
                else if (requestCode == ADJUSTMENT_IMAGE){
                    if (data != null) {
                        //获取返回图片
                        bitmapPath = data.getStringExtra("imagePath");
                        FileInputStream fis = new FileInputStream(new File(bitmapPath));
                        currentBitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                    }
                }

                //加载图片
                if (currentBitmap != null){
                    pvView.setImageBitmap(currentBitmap);
                    rlNoData.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进行拍照
     */
    private void takePhoto(){
        // Camera, read storage and write storage must all be granted. Otherwise a dialog explains
        // why, and the system request is made only after its positive button.
        if (!XXPermissions.isGranted(this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")){
            //提示动态权限
            String reason = "获取相机权限和存储权限是为了让您可以从相机获取识别照片并保存";
            NormalAlertDialog.init(reason)
                    .setOnPositiveClickListener(new NormalAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            XXPermissions.with(MainActivity.this)
                                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // onlyTakePhoto opens the camera directly. The photo
                                            // returns through onActivityResult with
                                            // SINGLE_PICTURE, the same path an album pick takes.
                                            ImageSelector.builder()
                                                    .onlyTakePhoto(true)
                                                    .start(MainActivity.this, SINGLE_PICTURE);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // never signals a permanent denial, so the toast
                                            // points the user to system settings.
                                            if (never) {
                                                XToastUtils.toast("请在设置中打开相机和存储权限");
                                            } else {
                                                XToastUtils.toast("如果没有该权限将无法使用相机拍照并保存");
                                            }
                                        }
                                    });
                            // The dialog closes right after the request is issued, not when the
                            // permission result arrives.
                            dialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(),"");
        }
        else {
            //有动态权限
            ImageSelector.builder()
                    .onlyTakePhoto(true)
                    .start(MainActivity.this, SINGLE_PICTURE);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum(){
        // Follows the same pattern as takePhoto but asks only for storage permissions and opens a
        // single-choice album picker with its camera entry turned off.
        if (!XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")){
            //提示动态权限
            String reason = "获取读取存储权限是为了可以从相册选择您要识别的照片";
            NormalAlertDialog.init(reason)
                    .setOnPositiveClickListener(new NormalAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog) {
                            XXPermissions.with(MainActivity.this)
                                    .permission("android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            ImageSelector.builder()
                                                    .useCamera(false)
                                                    .setSingle(true)
                                                    .start(MainActivity.this,SINGLE_PICTURE);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                XToastUtils.toast("请在设置中打开读取权限");
                                            } else {
                                                XToastUtils.toast("如果没有该权限将无法读取到您的设备中的数据");
                                            }
                                        }
                                    });
                            dialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(),"");
        }
        else {
            //有动态权限
            ImageSelector.builder()
                    .useCamera(false)
                    .setSingle(true)
                    .start(MainActivity.this,SINGLE_PICTURE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_toggle:
                //打开侧边栏
                dlLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_setting:
                //显示选择图片则设置
                if (currentBitmap == null){
                    XToastUtils.toast("暂无图片哦~请先选择操作图片！");
                }
                else {
                    //显示框选界面
                    AdjustmentActivity.startAdjustmentActivityForResult(this,bitmapPath,ADJUSTMENT_IMAGE);
                }
                break;
            case R.id.ll_cal:
                // Counting needs both an image and a loaded detector. The login check happens
                // later, inside doCal.
                if (currentBitmap == null){
                    XToastUtils.toast("暂无图片哦~请先选择操作图片！");
                }
                else if (detector == null){
                    XToastUtils.toast("模型未加载成功！");
                }
                else {
                    doCal();
                }
                break;
            case R.id.ll_album:
                //打开相册
                openAlbum();
                break;
            case R.id.ll_camera:
                //打开相机
                takePhoto();
                break;
            case R.id.btn_login:
                //跳转到登录/注册界面
                LoginActivity.startLoginActivity(this);
                break;
            case R.id.rl_order:
                //跳转到订单列表
                if (BaseApplication.getInstance().getLoginData() != null){
                    OrderListActivity.startOrderListActivity(this);
                }
                else {
                    XToastUtils.toast("请先进行登录！");
                    LoginActivity.startLoginActivity(this);
                }
                break;
            case R.id.rl_setting_personal:
                //设置个人信息
                SettingActivity.startSettingActivity(this);
                break;
            case R.id.rl_activity:
                //跳转到活动列表
                ActiveListActivity.startActiveListActivity(this);
                break;
            case R.id.rl_policy:
                //展示隐私政策
                ContentShowActivity.startContentShowActivity(this,"隐私政策");
                break;
            case R.id.rl_user_server:
                //展示用户服务协议
                ContentShowActivity.startContentShowActivity(this,"用户服务协议");
                break;
            case R.id.rl_use_doc:
                //展示使用说明
                ContentShowActivity.startContentShowActivity(this,"使用说明");
                break;
            case R.id.rl_use_detail:
                //跳转到使用详情
                if (BaseApplication.getInstance().getLoginData() != null){
                    UseLogListActivity.startUseLogListActivity(this);
                }
                else {
                    XToastUtils.toast("请先进行登录！");
                    LoginActivity.startLoginActivity(this);
                }
                break;
            case R.id.rl_about_us:
                //展示关于我们
                ContentShowActivity.startContentShowActivity(this,"关于我们");
                break;
            case R.id.rl_feedback:
                //显示客服联系方式
                String phone = "00000000000";
                String email = "service@mail.example";
                if (BaseApplication.getInstance().getLoginData() != null){
                    if (BaseApplication.getInstance().getLoginData().getServer_phone() != null){
                        phone = BaseApplication.getInstance().getLoginData().getServer_phone();
                    }
                    if (BaseApplication.getInstance().getLoginData().getServer_email() != null){
                        email = BaseApplication.getInstance().getLoginData().getServer_email();
                    }
                }
                // The \r\n pairs split the dialog text into three lines: service hours, phone and
                // email.
                String reason = "您可以通过电话或邮箱与我们联系（服务时间：工作日9:00-17:00）\r\n客服电话："
                        + phone + "\r\n客服邮箱：" + email;
                NormalAlertDialog.init(reason)
                        .show(getSupportFragmentManager(),"");
                break;
        }
    }

    /**
     * 做深度分析
     */
    private void doCal() {
        // Counting is tied to a successful AnalysisApi call. The loading dialog opens in onStart,
        // and on failure the error message is toasted and the dialog dismissed without running the
        // model.
        if (BaseApplication.getInstance().getLoginData() != null){
            //开始回显对话框
            EasyHttp.post(this)
                    .api(new AnalysisApi())
                    .request(new OnHttpListener<HttpData<Object>>() {
                        @Override
                        public void onStart(Call call) {
                            getLoadDialog().show();
                        }

                        @Override
                        public void onSucceed(HttpData<Object> result) {
                            //处理图片加载
                            ThreadUtils.getIoPool().execute(()->{
                                useToModelBitmap = ImageUtils.processBitmap(currentBitmap, 416);
                                //进行识别
                                List<Classifier.Recognition> results = detector.recognizeImage(useToModelBitmap);
                                // Starting the result screen and dismissing the dialog touch the
                                // UI, so they are posted back with runOnUiThread. getBasePicBox
                                // receives the original bitmap together with the detector results.
                                runOnUiThread(()->{
                                    //跳转到结果显示界面
                                    CalResultActivity.startCalResultActivity(MainActivity.this, bitmapPath, ImageUtils.getBasePicBox(currentBitmap, results));
                                    //关闭对话框
                                    getLoadDialog().dismiss();
                                });
                            });
                        }

                        @Override
                        public void onFail(Exception e) {
                            XToastUtils.toast(e.getMessage());
                            getLoadDialog().dismiss();
                        }
                    });
        }
        else {
            XToastUtils.toast("请先进行登录！");
            LoginActivity.startLoginActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // 1.5秒以内再按返回键，则退出应用
        long currentTimeMillis = System.currentTimeMillis();
        // Two presses within 1500 ms exit. Presses at 10000 and 11200 differ by 1200 and finish
        // every activity. Presses at 10000 and 12000 differ by 2000, so the second only restarts
        // the window at 12000.
        if (currentTimeMillis - lastClickTime < 1500) {
            ActivityUtils.finishAllActivities();
        } else {
            lastClickTime = currentTimeMillis;
            XToastUtils.toast("再按一次退出程序");
        }
    }
}
