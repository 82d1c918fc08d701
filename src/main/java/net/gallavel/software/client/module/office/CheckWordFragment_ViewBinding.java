/*
 * Links CheckWordFragment's RecyclerView field to the view with id single_recycler_view under the
 * given root, and clears that field on unbind.
 */
package net.gallavel.software.client.module.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CheckWordFragment_ViewBinding implements Unbinder {

    private CheckWordFragment target;

    @UiThread
    public CheckWordFragment_ViewBinding(CheckWordFragment target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a RecyclerView; the quoted field name
        // goes into that error message.
        target.checkExcelRv = Utils.findRequiredViewAsType(source, R.id.single_recycler_view, "field 'checkExcelRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckWordFragment target = this.target;
        // Binding can be cleared only once: target is nulled on the first unbind, so a second call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.checkExcelRv = null;
    }
}
