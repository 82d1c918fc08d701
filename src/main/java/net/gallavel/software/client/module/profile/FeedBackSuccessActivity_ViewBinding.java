/*
 * Binds FeedBackSuccessActivity's toolbar and OK button fields to their views under a root view,
 * and forwards OK clicks to onViewClicked. The button view is also held in its own field so that
 * unbind can detach the click listener after clearing the activity's fields. The one-argument
 * constructor uses the window's decor view as root. Lookups throw when a required id is absent or
 * the view is of another type, and unbind throws if called after the bindings were already
 * cleared.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class FeedBackSuccessActivity_ViewBinding implements Unbinder {
    private FeedBackSuccessActivity target;

    private View feedBackSuccessOkView;

    @UiThread
    public FeedBackSuccessActivity_ViewBinding(FeedBackSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackSuccessActivity_ViewBinding(FeedBackSuccessActivity target, View source) {
        this.target = target;

        target.feedBackSuccessBar = Utils.findRequiredViewAsType(source, R.id.feedBackSuccessBar, "field 'feedBackSuccessBar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.feedBackSuccessOk, "field 'feedBackSuccessOk' and method 'onViewClicked'");
        target.feedBackSuccessOk = Utils.castView(view, R.id.feedBackSuccessOk, "field 'feedBackSuccessOk'", Button.class);
        feedBackSuccessOkView = view;
        // Debounced, so rapid repeat taps on OK are dropped rather than each calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedBackSuccessBar = null;
        target.feedBackSuccessOk = null;

        // Detaching the listener releases its captured reference to the activity.
        feedBackSuccessOkView.setOnClickListener(null);
        feedBackSuccessOkView = null;
    }
}
