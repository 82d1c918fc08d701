/*
 * Butterknife-style binder that looks up each annotated view of ReviewUserActivity by id, stores
 * it in the matching field, and routes clicks on the confirm label and the clear icon to
 * onViewClicked. The two clickable views are also kept here so unbind can detach their listeners
 * after nulling the activity's fields.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ReviewUserActivity_ViewBinding implements Unbinder {
    private ReviewUserActivity target;

    private View commonConnerView;
    private View commonSearchClearView;

    @UiThread
    public ReviewUserActivity_ViewBinding(ReviewUserActivity target) {
        // Uses the window's decor view as the lookup root, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewUserActivity_ViewBinding(ReviewUserActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has another type, rather than leaving the field null.
        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
        target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
        // Kept so unbind can remove the listener from this exact view.
        commonConnerView = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a double tap cannot confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
        target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
        target.commonSearchEdit = Utils.findRequiredViewAsType(source, R.id.commonSearchEdit, "field 'commonSearchEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commonSearchClear, "field 'commonSearchClear' and method 'onViewClicked'");
        target.commonSearchClear = Utils.castView(view, R.id.commonSearchClear, "field 'commonSearchClear'", ImageView.class);
        commonSearchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commonSearchConfirm = Utils.findRequiredViewAsType(source, R.id.commonSearchConfirm, "field 'commonSearchConfirm'", TextView.class);
        target.commonSearchTitle = Utils.findRequiredViewAsType(source, R.id.commonSearchTitle, "field 'commonSearchTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewUserActivity target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitle = null;
        target.commonConner = null;
        target.commonBar = null;
        target.commonList = null;
        target.commonSearchEdit = null;
        target.commonSearchClear = null;
        target.commonSearchConfirm = null;
        target.commonSearchTitle = null;

        // Detaching listeners means these views no longer reach the activity through this binder.
        commonConnerView.setOnClickListener(null);
        commonConnerView = null;
        commonSearchClearView.setOnClickListener(null);
        commonSearchClearView = null;
    }
}
