/*
 * Keeps the app's fixed values in one place: the server address and the API address built from it,
 * the default page size, the detector model file and labels asset, the preference store name, MMKV
 * storage keys and path suffixes.
 */
package com.fenlenex.rebarcount.utils;

/**
 * 常量类
 */
public class Constant {

    public static final String BASE_URL = "http://service.example";
    public static final String API_URL = BASE_URL + "/api.php/index";

    public static final int DEFAULT_PAGE_SIZE = 10;

    public static final String TF_OD_API_MODEL_FILE = "yolov4-tiny-416.tflite";

    public static final String TF_OD_API_LABELS_FILE = "file:///android_asset/coco.txt";

    public static final String SP_NAME = "rebarCountSP";

    // MMKV
    public static final String MMKV_CACHE_TOKEN_DATA = "mmkv_cache_token_data";
    public static final String MMKV_PHONE = "mmkv_phone";
    public static final String MMKV_ISSHOWALERT = "mmkv_is_show_alert";
    public static final String MMKV_IS_SHOWED_AGREE_POLICY = "mmkv_is_showed_agree_policy";

    public static final String TEMP_PATH = "/temp";
    /**
     * Built from TEMP_PATH, so it resolves to "/temp/take_photo_image.jpg", and changing TEMP_PATH
     * moves it too.
     */
    public static final String TAKE_PICTURE_PATH = TEMP_PATH + "/take_photo_image.jpg";
    public static final String FILE_PATH = "/file";
    public static final String PIC_PATH = "/pic";

}
