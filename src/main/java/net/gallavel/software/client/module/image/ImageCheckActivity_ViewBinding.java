/*
 * Connects the views of the image check screen to fields on an ImageCheckActivity and sends clicks
 * on fourteen of them to the activity's single onViewClicked method. The constructor looks up
 * every view by resource id under one root view, fills the activity's fields, and keeps each
 * clickable view in its own field here. unbind later clears both the activity's fields and those
 * listeners. The object must be built on the UI thread once the activity's layout is in place, and
 * unbind may run only once.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ImageCheckActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null; that null is how a second unbind call
     * is detected.
     */
    private ImageCheckActivity target;

    /**
     * Each of these fields keeps one view that got a click listener, so unbind can remove the
     * listener without looking the view up again; the names are used as they stand.
     */
    private View view7f090067;
    private View view7f0900b9;
    private View view7f09008f;
    private View view7f09013a;
    private View view7f0900c0;
    private View view7f090136;
    private View view7f09012e;
    private View view7f090055;
    private View view7f09017b;
    private View view7f0900ed;
    private View view7f0900a3;
    private View view7f090145;
    private View view7f090178;
    private View view7f090167;

    @UiThread
    public ImageCheckActivity_ViewBinding(ImageCheckActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below will throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageCheckActivity_ViewBinding(final ImageCheckActivity target, View source) {
        this.target = target;

        // A reused holder for the uncast view, needed because clickable views are looked up and
        // cast in two steps.
        View view;
        target.imageCheckSearchIcon = Utils.findRequiredViewAsType(source, R.id.imageCheckSearchIcon, "field 'imageCheckSearchIcon'", ImageView.class);
        target.imageCheckEdit = Utils.findRequiredViewAsType(source, R.id.imageCheckEdit, "field 'imageCheckEdit'", EditText.class);
        // Looked up uncast first so the same View can be both cast into the activity's field and
        // stored in view7f090067 for unbind.
        view = Utils.findRequiredView(source, R.id.imageCheckSearchClear, "field 'imageCheckSearchClear' and method 'onViewClicked'");
        target.imageCheckSearchClear = Utils.castView(view, R.id.imageCheckSearchClear, "field 'imageCheckSearchClear'", ImageView.class);
        view7f090067 = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it with a post, so two taps in the same frame, even on different views bound
        // here, reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor forwards to the same onViewClicked with the
                // tapped view, so the activity must tell the views apart by id, and adding a new
                // clickable view needs a case there.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckSelect, "field 'imageCheckSelect' and method 'onViewClicked'");
        target.imageCheckSelect = Utils.castView(view, R.id.imageCheckSelect, "field 'imageCheckSelect'", TextView.class);
        view7f0900b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckToggle, "field 'imageCheckToggle' and method 'onViewClicked'");
        target.imageCheckToggle = Utils.castView(view, R.id.imageCheckToggle, "field 'imageCheckToggle'", ImageView.class);
        view7f09008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are found and cast in one call and are not kept in a field
        // here, so unbind only nulls them on the activity.
        target.imageCheckBar = Utils.findRequiredViewAsType(source, R.id.imageCheckBar, "field 'imageCheckBar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.imageCheckSortDefault, "field 'imageCheckSortDefault' and method 'onViewClicked'");
        target.imageCheckSortDefault = Utils.castView(view, R.id.imageCheckSortDefault, "field 'imageCheckSortDefault'", TextView.class);
        view7f09013a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckScreen, "field 'imageCheckScreen' and method 'onViewClicked'");
        target.imageCheckScreen = Utils.castView(view, R.id.imageCheckScreen, "field 'imageCheckScreen'", TextView.class);
        view7f0900c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list, the swipe-refresh container and the filter list are bound only as fields;
        // their adapters and refresh listeners are not set here.
        target.imageCheckList = Utils.findRequiredViewAsType(source, R.id.imageCheckList, "field 'imageCheckList'", RecyclerView.class);
        target.imageCheckSwipe = Utils.findRequiredViewAsType(source, R.id.imageCheckSwipe, "field 'imageCheckSwipe'", SwipeRefreshLayout.class);
        target.imageCheckScreenRv = Utils.findRequiredViewAsType(source, R.id.imageCheckScreenRv, "field 'imageCheckScreenRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imageCheckScreenReset, "field 'imageCheckScreenReset' and method 'onViewClicked'");
        target.imageCheckScreenReset = Utils.castView(view, R.id.imageCheckScreenReset, "field 'imageCheckScreenReset'", Button.class);
        view7f090136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckScreenConfirm, "field 'imageCheckScreenConfirm' and method 'onViewClicked'");
        target.imageCheckScreenConfirm = Utils.castView(view, R.id.imageCheckScreenConfirm, "field 'imageCheckScreenConfirm'", Button.class);
        view7f09012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckSelectAll, "field 'imageCheckSelectAll' and method 'onViewClicked'");
        target.imageCheckSelectAll = Utils.castView(view, R.id.imageCheckSelectAll, "field 'imageCheckSelectAll'", Button.class);
        view7f090055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckExport, "field 'imageCheckExport' and method 'onViewClicked'");
        target.imageCheckExport = Utils.castView(view, R.id.imageCheckExport, "field 'imageCheckExport'", Button.class);
        view7f09017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageCheckIssue, "field 'imageCheckIssue' and method 'onViewClicked'");
        target.imageCheckIssue = Utils.castView(view, R.id.imageCheckIssue, "field 'imageCheckIssue'", Button.class);
        view7f0900ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imageCheckBottom = Utils.findRequiredViewAsType(source, R.id.imageCheckBottom, "field 'imageCheckBottom'", LinearLayout.class);
        // The resource id differs in spelling from the field name, so renaming either one in the
        // layout or the activity means updating this mapping.
        target.rectificationListDrawer = Utils.findRequiredViewAsType(source, R.id.rectification_list_drawer, "field 'rectificationListDrawer'", DrawerLayout.class);
        target.imageCheckSortNatureIcon = Utils.findRequiredViewAsType(source, R.id.imageCheckSortNatureIcon, "field 'imageCheckSortNatureIcon'", ImageView.class);
        target.imageCheckSortNature = Utils.findRequiredViewAsType(source, R.id.imageCheckSortNature, "field 'imageCheckSortNature'", TextView.class);
        // The whole row takes the click, not its icon or text, which are bound above as plain
        // fields.
        view = Utils.findRequiredView(source, R.id.imageCheckSortNatureLayout, "field 'imageCheckSortNatureLayout' and method 'onViewClicked'");
        target.imageCheckSortNatureLayout = Utils.castView(view, R.id.imageCheckSortNatureLayout, "field 'imageCheckSortNatureLayout'", LinearLayout.class);
        view7f0900a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imageCheckSortFixFlowIcon = Utils.findRequiredViewAsType(source, R.id.imageCheckSortFixFlowIcon, "field 'imageCheckSortFixFlowIcon'", ImageView.class);
        target.imageCheckSortFixFlow = Utils.findRequiredViewAsType(source, R.id.imageCheckSortFixFlow, "field 'imageCheckSortFixFlow'", TextView.class);
        target.rectificationTemplateTitle = Utils.findRequiredViewAsType(source, R.id.rectificationTemplateTitle, "field 'rectificationTemplateTitle'", TextView.class);
        // The title text above is bound as a plain field; only its layout further below and the
        // clear icon take clicks.
        view = Utils.findRequiredView(source, R.id.imageCheckSortFixFlowLayout, "field 'imageCheckSortFixFlowLayout' and method 'onViewClicked'");
        target.imageCheckSortFixFlowLayout = Utils.castView(view, R.id.imageCheckSortFixFlowLayout, "field 'imageCheckSortFixFlowLayout'", LinearLayout.class);
        view7f090145 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This layout and the clear icon inside the template title area each have their own
        // listener, and both report through onViewClicked.
        view = Utils.findRequiredView(source, R.id.rectificationTemplateTitleLayout, "field 'rectificationTemplateTitleLayout' and method 'onViewClicked'");
        target.rectificationTemplateTitleLayout = Utils.castView(view, R.id.rectificationTemplateTitleLayout, "field 'rectificationTemplateTitleLayout'", RelativeLayout.class);
        view7f090178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectificationTemplateTitleClear, "field 'rectificationTemplateTitleClear' and method 'onViewClicked'");
        target.rectificationTemplateTitleClear = Utils.castView(view, R.id.rectificationTemplateTitleClear, "field 'rectificationTemplateTitleClear'", ImageView.class);
        view7f090167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's views are released.
        ImageCheckActivity target = this.target;
        // A second unbind fails fast instead of trying to clear listeners on views whose fields
        // are already null, which would throw a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity drop its view references after unbind; any code in
        // the activity that touches these fields after this point sees null.
        target.imageCheckSearchIcon = null;
        target.imageCheckEdit = null;
        target.imageCheckSearchClear = null;
        target.imageCheckSelect = null;
        target.imageCheckToggle = null;
        target.imageCheckBar = null;
        target.imageCheckSortDefault = null;
        target.imageCheckScreen = null;
        target.imageCheckList = null;
        target.imageCheckSwipe = null;
        target.imageCheckScreenRv = null;
        target.imageCheckScreenReset = null;
        target.imageCheckScreenConfirm = null;
        target.imageCheckSelectAll = null;
        target.imageCheckExport = null;
        target.imageCheckIssue = null;
        target.imageCheckBottom = null;
        target.rectificationListDrawer = null;
        target.imageCheckSortNatureIcon = null;
        target.imageCheckSortNature = null;
        target.imageCheckSortNatureLayout = null;
        target.imageCheckSortFixFlowIcon = null;
        target.imageCheckSortFixFlow = null;
        target.rectificationTemplateTitle = null;
        target.imageCheckSortFixFlowLayout = null;
        target.rectificationTemplateTitleLayout = null;
        target.rectificationTemplateTitleClear = null;

        // Each listener captures the activity, so clearing it stops the view from keeping the
        // activity reachable. The order of pairs does not matter, but each
        // setOnClickListener(null) must come before its field is nulled.
        view7f090067.setOnClickListener(null);
        view7f090067 = null;
        view7f0900b9.setOnClickListener(null);
        view7f0900b9 = null;
        view7f09008f.setOnClickListener(null);
        view7f09008f = null;
        view7f09013a.setOnClickListener(null);
        view7f09013a = null;
        view7f0900c0.setOnClickListener(null);
        view7f0900c0 = null;
        view7f090136.setOnClickListener(null);
        view7f090136 = null;
        view7f09012e.setOnClickListener(null);
        view7f09012e = null;
        view7f090055.setOnClickListener(null);
        view7f090055 = null;
        view7f09017b.setOnClickListener(null);
        view7f09017b = null;
        view7f0900ed.setOnClickListener(null);
        view7f0900ed = null;
        view7f0900a3.setOnClickListener(null);
        view7f0900a3 = null;
        view7f090145.setOnClickListener(null);
        view7f090145 = null;
        view7f090178.setOnClickListener(null);
        view7f090178 = null;
        view7f090167.setOnClickListener(null);
        view7f090167 = null;
    }
}
