/*
 * Stand-in for XUI's XToast (not served by the registries): every kind of toast is a plain
 * android.widget.Toast with the given text and duration. Only the members the app calls.
 */
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public final class XToast {

    private static Toast lastToast;

    private XToast() {
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        // Without queueing, a new toast replaces the one still showing.
        if (!Config.get().allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, message, duration);
        return lastToast;
    }

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast normal(Context context, int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    /**
     * Unlike XUI's XToast, which draws error, success, info and warning toasts each with its own
     * tinted background and icon, these overloads all pass straight to normal, so the four kinds
     * look alike.
     */
    public static Toast error(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast error(Context context, int message) {
        return normal(context, message);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast error(Context context, int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast success(Context context, int message) {
        return normal(context, message);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast success(Context context, int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast info(Context context, int message) {
        return normal(context, message);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast info(Context context, int message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return normal(context, message);
    }

    public static Toast warning(Context context, int message) {
        return normal(context, message);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, int message, int duration) {
        return normal(context, message, duration);
    }

    /**
     * Global toast options. The system toast keeps its own look, so alpha and typeface change
     * nothing here; queueing is applied.
     */
    public static final class Config {

        private static final Config INSTANCE = new Config();

        private boolean allowQueue = true;

        public static Config get() {
            return INSTANCE;
        }

        public Config setAlpha(int alpha) {
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }
    }
}
