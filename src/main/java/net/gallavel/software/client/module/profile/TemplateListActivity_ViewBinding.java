/*
 * Connects TemplateListActivity to its layout: it finds the confirm, reset, toolbar and list views
 * by id, stores them in the activity's fields, and sends clicks on confirm and reset to
 * onViewClicked. The two clickable views are also kept here so unbind can detach their listeners
 * and null every field; a second unbind throws.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
    private TemplateListActivity target;

    private View templateListConfirmView;
    private View templateListResetView;

    @UiThread
    public TemplateListActivity_ViewBinding(TemplateListActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemplateListActivity_ViewBinding(final TemplateListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing, so a layout
        // without this view is caught at bind time.
        view = Utils.findRequiredView(source, R.id.templateListConfirm, "field 'templateListConfirm' and method 'onViewClicked'");
        target.templateListConfirm = Utils.castView(view, R.id.templateListConfirm, "field 'templateListConfirm'", TextView.class);
        templateListConfirmView = view;
        // Clicks go through Butter Knife's debouncing listener, which drops a repeat click that
        // arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.templateListReset, "field 'templateListReset' and method 'onViewClicked'");
        target.templateListReset = Utils.castView(view, R.id.templateListReset, "field 'templateListReset'", TextView.class);
        templateListResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.templateListBar = Utils.findRequiredViewAsType(source, R.id.templateListBar, "field 'templateListBar'", Toolbar.class);
        target.templateListRV = Utils.findRequiredViewAsType(source, R.id.templateListRV, "field 'templateListRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateListActivity target = this.target;
        // target also marks the bound state: it is cleared first so a repeated unbind throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.templateListConfirm = null;
        target.templateListReset = null;
        target.templateListBar = null;
        target.templateListRV = null;

        templateListConfirmView.setOnClickListener(null);
        templateListConfirmView = null;
        templateListResetView.setOnClickListener(null);
        templateListResetView = null;
    }
}
