/*
 * Connects ContentShowActivity's three view fields to its layout by id and clears them on unbind.
 * The base class binding runs first in the constructor, and its unbinding runs last.
 */
package com.fenlenex.rebarcount.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenlenex.rebarcount.R;
import com.fenlenex.rebarcount.base.BaseActivity_ViewBinding;

public class ContentShowActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Becomes null after unbind, so a second unbind call throws.
     */
    private ContentShowActivity target;

    public ContentShowActivity_ViewBinding(ContentShowActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public ContentShowActivity_ViewBinding(ContentShowActivity target, View source) {
        super(target, source);

        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.wv_view = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wv_view'", WebView.class);
    }

    @Override
    public void unbind() {
        ContentShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.wv_view = null;

        super.unbind();
    }
}
