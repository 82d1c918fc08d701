/*
 * Binds the three views of a NodeProcessActivity by id into its fields and nulls them again on
 * unbind; it sets no click listeners.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;

import net.gallavel.software.client.R;

public class NodeProcessActivity_ViewBinding implements Unbinder {
    private NodeProcessActivity target;

    @UiThread
    public NodeProcessActivity_ViewBinding(NodeProcessActivity target) {
        // Searches the activity's whole window decor view, so the content layout must already be
        // set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NodeProcessActivity_ViewBinding(NodeProcessActivity target, View source) {
        this.target = target;

        target.nodeProcessBar = Utils.findRequiredViewAsType(source, R.id.nodeProcessBar, "field 'nodeProcessBar'", Toolbar.class);
        target.nodeProcessRv = Utils.findRequiredViewAsType(source, R.id.nodeProcessRv, "field 'nodeProcessRv'", RecyclerView.class);
        target.nodeProcessPB = Utils.findRequiredViewAsType(source, R.id.nodeProcessPB, "field 'nodeProcessPB'", NumberProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NodeProcessActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nodeProcessBar = null;
        target.nodeProcessRv = null;
        target.nodeProcessPB = null;
    }
}
