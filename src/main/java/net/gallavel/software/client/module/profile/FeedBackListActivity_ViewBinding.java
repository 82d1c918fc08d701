/*
 * Wires FeedBackListActivity's title, corner button, toolbar and list fields to views found under
 * a root view, and routes clicks on the corner button to onViewClicked. The corner view is kept in
 * its own field so unbind can remove the click listener as well as null the activity fields. The
 * one-argument constructor searches the window's decor view. Required lookups throw when an id is
 * missing or the view has the wrong type, and a second unbind throws.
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

public class FeedBackListActivity_ViewBinding implements Unbinder {
    private FeedBackListActivity target;

    private View commonConnerView;

    @UiThread
    public FeedBackListActivity_ViewBinding(FeedBackListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackListActivity_ViewBinding(FeedBackListActivity target, View source) {
        this.target = target;

        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast to TextView.
        View view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
        target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
        commonConnerView = view;
        // The debouncing listener drops rapid repeat taps, which keeps a double tap from sending
        // the mark-all request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
        target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitle = null;
        target.commonConner = null;
        target.commonBar = null;
        target.commonList = null;

        // Removing the listener drops its reference to target, the activity.
        commonConnerView.setOnClickListener(null);
        commonConnerView = null;
    }
}
