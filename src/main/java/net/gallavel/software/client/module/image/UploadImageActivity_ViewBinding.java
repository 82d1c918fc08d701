/*
 * Binder that finds UploadImageActivity's select button, toolbar, tab bar and pager in a root view
 * and wires the button's click to the activity. Lookups and listener wiring happen in the
 * constructor, and unbind() clears the fields and the listener.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class UploadImageActivity_ViewBinding implements Unbinder {
    private UploadImageActivity target;

    /**
     * Holds the select button so unbind() can remove its listener after the activity field is
     * nulled.
     */
    private View view2131298171;

    @UiThread
    public UploadImageActivity_ViewBinding(UploadImageActivity target) {
        // The decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadImageActivity_ViewBinding(final UploadImageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.uploadImageSelect, "field 'uploadImageSelect' and method 'onViewClicked'");
        target.uploadImageSelect = Utils.castView(view, R.id.uploadImageSelect, "field 'uploadImageSelect'", TextView.class);
        view2131298171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument onViewClicked, so the activity never receives which view
                // was clicked. It only has the one button to handle.
                target.onViewClicked();
            }
        });
        target.uploadImageBar = Utils.findRequiredViewAsType(source, R.id.uploadImageBar, "field 'uploadImageBar'", Toolbar.class);
        target.uploadImageTab = Utils.findRequiredViewAsType(source, R.id.uploadImageTab, "field 'uploadImageTab'", TabLayout.class);
        target.uploadImageVp = Utils.findRequiredViewAsType(source, R.id.uploadImageVp, "field 'uploadImageVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadImageActivity target = this.target;
        // Guards against a second unbind(), which would otherwise hit the already-nulled view
        // field below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uploadImageSelect = null;
        target.uploadImageBar = null;
        target.uploadImageTab = null;
        target.uploadImageVp = null;

        view2131298171.setOnClickListener(null);
        view2131298171 = null;
    }
}
