/*
 * Binds IdentityListActivity's title, toolbar and list fields to the views with matching ids under
 * a root view, which is the window's decor view when only the activity is given. No click
 * listeners are set, so unbind just nulls the three fields after clearing target. A missing or
 * mistyped view makes the constructor throw, and calling unbind twice throws because target is
 * already null.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class IdentityListActivity_ViewBinding implements Unbinder {
    private IdentityListActivity target;

    @UiThread
    public IdentityListActivity_ViewBinding(IdentityListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IdentityListActivity_ViewBinding(IdentityListActivity target, View source) {
        this.target = target;

        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
        target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
        target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IdentityListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonTitle = null;
        target.commonBar = null;
        target.commonList = null;
    }
}
