/*
 * Connects AddMarkerActivity's seven annotated view fields to the views in its layout and routes
 * clicks on the delete, cancel and confirm buttons to its onViewClicked. The constructor must run
 * after the content view is set, since each required lookup fails on a missing id, and unbind
 * reverses all of it once; a second unbind throws.
 */
package net.gallavel.software.client.module.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class AddMarkerActivity_ViewBinding implements Unbinder {
    private AddMarkerActivity target;

    private View addMarkerDeleteView;
    private View addMarkerCancelView;
    private View addMarkerConfirmView;

    @UiThread
    public AddMarkerActivity_ViewBinding(AddMarkerActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMarkerActivity_ViewBinding(AddMarkerActivity target, View source) {
        this.target = target;

        target.addMarkerBar = Utils.findRequiredViewAsType(source, R.id.addMarkerBar, "field 'addMarkerBar'", Toolbar.class);
        target.addMarkerTitle = Utils.findRequiredViewAsType(source, R.id.addMarkerTitle, "field 'addMarkerTitle'", EditText.class);
        target.addMarkerContent = Utils.findRequiredViewAsType(source, R.id.addMarkerContent, "field 'addMarkerContent'", EditText.class);
        // The description names both the field and the method, so a failed lookup reports which
        // binding it was for.
        View view = Utils.findRequiredView(source, R.id.addMarkerDelete, "field 'addMarkerDelete' and method 'onViewClicked'");
        target.addMarkerDelete = Utils.castView(view, R.id.addMarkerDelete, "field 'addMarkerDelete'", Button.class);
        // The view is kept in this class's own field because unbind nulls the activity's fields
        // and still needs it to detach the listener.
        addMarkerDeleteView = view;
        // The debouncing listener drops a repeat click that arrives before the first is handled,
        // so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addMarkerCancel, "field 'addMarkerCancel' and method 'onViewClicked'");
        target.addMarkerCancel = Utils.castView(view, R.id.addMarkerCancel, "field 'addMarkerCancel'", Button.class);
        addMarkerCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addMarkerConfirm, "field 'addMarkerConfirm' and method 'onViewClicked'");
        target.addMarkerConfirm = Utils.castView(view, R.id.addMarkerConfirm, "field 'addMarkerConfirm'", Button.class);
        addMarkerConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addMarkerRV = Utils.findRequiredViewAsType(source, R.id.addMarkerRV, "field 'addMarkerRV'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddMarkerActivity target = this.target;
        // Clearing target first makes a second unbind fail at once instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addMarkerBar = null;
        target.addMarkerTitle = null;
        target.addMarkerContent = null;
        target.addMarkerDelete = null;
        target.addMarkerCancel = null;
        target.addMarkerConfirm = null;
        target.addMarkerRV = null;

        // Removing listeners stops the buttons from holding references back to the activity.
        addMarkerDeleteView.setOnClickListener(null);
        addMarkerDeleteView = null;
        addMarkerCancelView.setOnClickListener(null);
        addMarkerCancelView = null;
        addMarkerConfirmView.setOnClickListener(null);
        addMarkerConfirmView = null;
    }
}
