/*
 * Binder for the UploadImagePage fragment. It finds the list, the bottom bar and three buttons in
 * the fragment's root view, and routes clicks on the three buttons to the page's
 * onViewClicked(View). Unlike the activity binders, there is no single-argument constructor,
 * because a fragment has no window. The caller must pass the inflated root view. unbind() nulls
 * the page's view fields, removes the three listeners and makes any further unbind() throw.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class UploadImagePage_ViewBinding implements Unbinder {
    private UploadImagePage target;

    /**
     * These keep the three clickable buttons so their listeners can be removed in unbind() after
     * the page's fields are cleared.
     */
    private View view2131298172;
    private View view2131298163;
    private View view2131298174;

    @UiThread
    public UploadImagePage_ViewBinding(final UploadImagePage target, View source) {
        this.target = target;

        View view;
        target.uploadImageRv = Utils.findRequiredViewAsType(source, R.id.uploadImageRv, "field 'uploadImageRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.uploadImageSelectAll, "field 'uploadImageSelectAll' and method 'onViewClicked'");
        target.uploadImageSelectAll = Utils.castView(view, R.id.uploadImageSelectAll, "field 'uploadImageSelectAll'", Button.class);
        view2131298172 = view;
        // Select-all, delete and upload all call the same onViewClicked, so the page must
        // distinguish them by the view passed in. Debouncing drops a repeat click that arrives
        // before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.uploadImageDelete, "field 'uploadImageDelete' and method 'onViewClicked'");
        target.uploadImageDelete = Utils.castView(view, R.id.uploadImageDelete, "field 'uploadImageDelete'", Button.class);
        view2131298163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.uploadImageUpdate, "field 'uploadImageUpdate' and method 'onViewClicked'");
        target.uploadImageUpdate = Utils.castView(view, R.id.uploadImageUpdate, "field 'uploadImageUpdate'", Button.class);
        view2131298174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.uploadImageBottom = Utils.findRequiredViewAsType(source, R.id.uploadImageBottom, "field 'uploadImageBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadImagePage target = this.target;
        // Clearing target before the fields makes a repeated unbind() fail here rather than
        // partway through.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uploadImageRv = null;
        target.uploadImageSelectAll = null;
        target.uploadImageDelete = null;
        target.uploadImageUpdate = null;
        target.uploadImageBottom = null;

        // Detaching listeners stops each button from keeping the page reachable through the
        // captured target.
        view2131298172.setOnClickListener(null);
        view2131298172 = null;
        view2131298163.setOnClickListener(null);
        view2131298163 = null;
        view2131298174.setOnClickListener(null);
        view2131298174 = null;
    }
}
