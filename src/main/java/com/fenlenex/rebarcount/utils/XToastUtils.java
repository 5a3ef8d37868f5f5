/*
 * Static shortcuts for showing styled XUI toasts in five kinds (normal, error, success, info and
 * warning), each taking a text or int message and an optional duration. Each call builds a toast
 * from XUI.getContext() and shows it at once, so callers pass no Context of their own. A static
 * block applies the XToast configuration once, when the class is first loaded, before any toast
 * from here is shown.
 */
package com.fenlenex.rebarcount.utils;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * Toast相关工具类
 */

public class XToastUtils {

    /**
     * Throwing, and not only being private, also stops instantiation through reflection, so the
     * class is reached only through its static methods.
     */
    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static {
        // Sets alpha 200 of 255, XUI's default typeface and allowQueue(false) on
        // XToast.Config.get(), the shared XToast configuration that every toast below is built
        // under.
        XToast.Config.get().setAlpha(200).setToastTypeface(XUI.getDefaultTypeface()).allowQueue(false);
    }

    /**
     * 普通气泡弹出
     */
    public static void toast(CharSequence msg) {
        XToast.normal(XUI.getContext(), msg).show();
    }

    public static void toast(int msg) {
        XToast.normal(XUI.getContext(), msg).show();
    }

    /**
     * @param message  内容
     * @param duration 显示时长
     */
    public static void toast(CharSequence message, int duration) {
        // The duration goes to XToast unchanged; the overloads without it leave the length to
        // XToast's default.
        XToast.normal(XUI.getContext(), message, duration).show();
    }

    public static void toast(int msg, int duration) {
        XToast.normal(XUI.getContext(), msg, duration).show();
    }

    /**
     * 异常气泡弹出
     */
    public static void error(CharSequence msg) {
        XToast.error(XUI.getContext(), msg).show();
    }

    public static void error(Exception e) {
        // Shows only the exception's message text, not its type or stack trace.
        XToast.error(XUI.getContext(), e.getMessage()).show();
    }

    public static void error(int msg) {
        XToast.error(XUI.getContext(), msg).show();
    }

    /**
     * @param message  内容
     * @param duration 显示时长
     */
    public static void error(CharSequence message, int duration) {
        XToast.error(XUI.getContext(), message, duration).show();
    }

    public static void error(int msg, int duration) {
        XToast.error(XUI.getContext(), msg, duration).show();
    }

    /**
     * 成功气泡弹出
     */
    public static void success(CharSequence msg) {
        XToast.success(XUI.getContext(), msg).show();
    }

    public static void success(int msg) {
        XToast.success(XUI.getContext(), msg).show();
    }

    /**
     * @param message  内容
     * @param duration 显示时长
     */
    public static void success(CharSequence message, int duration) {
        XToast.success(XUI.getContext(), message, duration).show();
    }

    public static void success(int msg, int duration) {
        XToast.success(XUI.getContext(), msg, duration).show();
    }

    /**
     * 信息气泡弹出
     */
    public static void info(CharSequence msg) {
        XToast.info(XUI.getContext(), msg).show();
    }

    public static void info(int msg) {
        XToast.info(XUI.getContext(), msg).show();
    }

    /**
     * @param message  内容
     * @param duration 显示时长
     */
    public static void info(CharSequence message, int duration) {
        XToast.info(XUI.getContext(), message, duration).show();
    }

    public static void info(int msg, int duration) {
        XToast.info(XUI.getContext(), msg, duration).show();
    }

    /**
     * 警告气泡弹出
     */
    public static void warning(CharSequence msg) {
        XToast.warning(XUI.getContext(), msg).show();
    }

    public static void warning(int msg) {
        XToast.warning(XUI.getContext(), msg).show();
    }

    /**
     * @param message  内容
     * @param duration 显示时长
     */
    public static void warning(CharSequence message, int duration) {
        XToast.warning(XUI.getContext(), message, duration).show();
    }

    public static void warning(int msg, int duration) {
        XToast.warning(XUI.getContext(), msg, duration).show();
    }

}
