/*
 * Binds the recycler view and the refresh layout of a RealSectionPage from a root view and nulls
 * them on unbind. Like the other bindings, it is single-use: a second unbind throws.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class RealSectionPage_ViewBinding implements Unbinder {
    private RealSectionPage target;

    @UiThread
    public RealSectionPage_ViewBinding(RealSectionPage target, View source) {
        this.target = target;

        // The resource id single_recycler_view is spelled differently from the field name; the
        // quoted text is used only in the error message when the view is missing.
        target.singleRecyclerView = Utils.findRequiredViewAsType(source, R.id.single_recycler_view,
                "field 'singleRecyclerView'", RecyclerView.class);
        target.singleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.singleSwipeRefresh,
                "field 'singleSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealSectionPage target = this.target;
        // Clearing target before the fields makes the binding single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.singleRecyclerView = null;
        target.singleSwipeRefresh = null;
    }
}
