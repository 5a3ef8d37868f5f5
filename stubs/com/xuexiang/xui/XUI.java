/*
 * Stand-in for the XUI library's entry class (not served by the registries): keeps the
 * application context for the toasts. Only the members the app calls.
 */
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public final class XUI {

    private static Application context;

    private XUI() {
    }

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * No custom font is set up, so toasts keep the system typeface.
     */
    public static Typeface getDefaultTypeface() {
        return null;
    }
}
