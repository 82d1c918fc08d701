/*
 * ButterKnife-style binder that looks up the views NiceImgActivity needs in a given root view and
 * stores them in the activity's fields. It also routes clicks on five of those views to the
 * activity's single onViewClicked(View). The constructor does all lookups and listener wiring at
 * once. unbind() reverses it: it nulls the activity's view fields, detaches the five listeners and
 * leaves the binder unusable. Because each lookup is required, a layout missing any of these ids,
 * or holding one with a different type, fails during construction rather than later.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class NiceImgActivity_ViewBinding implements Unbinder {
    private NiceImgActivity target;

    /**
     * Each of these fields keeps one clickable view so unbind() can remove its listener. The view
     * fields on the activity are nulled first, so these are the only references left at that
     * point.
     */
    private View view2131297325;
    private View view2131297319;
    private View view2131297323;
    private View view2131297322;
    private View view2131297321;

    @UiThread
    public NiceImgActivity_ViewBinding(NiceImgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NiceImgActivity_ViewBinding(final NiceImgActivity target, View source) {
        this.target = target;

        View view;
        target.niceBar = Utils.findRequiredViewAsType(source, R.id.niceBar, "field 'niceBar'", Toolbar.class);
        target.niceImgList = Utils.findRequiredViewAsType(source, R.id.nice_img_list, "field 'niceImgList'", RecyclerView.class);
        target.niceImgSearchEdit = Utils.findRequiredViewAsType(source, R.id.nice_img_search_edit, "field 'niceImgSearchEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.nice_img_search_clear, "field 'niceImgSearchClear' and method 'onViewClicked'");
        target.niceImgSearchClear = Utils.castView(view, R.id.nice_img_search_clear, "field 'niceImgSearchClear'", ImageView.class);
        view2131297325 = view;
        // All five clickable views forward to the same target.onViewClicked with the clicked view.
        // The activity must tell them apart by that view. The debouncing listener drops a second
        // click that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.niceImgFirstCatalog, "field 'niceImgFirstCatalog' and method 'onViewClicked'");
        target.niceImgFirstCatalog = Utils.castView(view, R.id.niceImgFirstCatalog, "field 'niceImgFirstCatalog'", TextView.class);
        view2131297319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.niceImgThirdCatalog, "field 'niceImgThirdCatalog' and method 'onViewClicked'");
        target.niceImgThirdCatalog = Utils.castView(view, R.id.niceImgThirdCatalog, "field 'niceImgThirdCatalog'", TextView.class);
        view2131297323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.niceImgSecondCatalog, "field 'niceImgSecondCatalog' and method 'onViewClicked'");
        target.niceImgSecondCatalog = Utils.castView(view, R.id.niceImgSecondCatalog, "field 'niceImgSecondCatalog'", TextView.class);
        view2131297322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.niceImgReset, "field 'niceImgReset' and method 'onViewClicked'");
        target.niceImgReset = Utils.castView(view, R.id.niceImgReset, "field 'niceImgReset'", TextView.class);
        view2131297321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.catalogLayout, "field 'catalogLayout'", LinearLayout.class);
        target.niceImgRefresh = Utils.findRequiredViewAsType(source, R.id.niceImgRefresh, "field 'niceImgRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NiceImgActivity target = this.target;
        // A second unbind() finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.niceBar = null;
        target.niceImgList = null;
        target.niceImgSearchEdit = null;
        target.niceImgSearchClear = null;
        target.niceImgFirstCatalog = null;
        target.niceImgThirdCatalog = null;
        target.niceImgSecondCatalog = null;
        target.niceImgReset = null;
        target.catalogLayout = null;
        target.niceImgRefresh = null;

        // Removing listeners breaks the link from each view back to the activity through the
        // anonymous listener, which captures target.
        view2131297325.setOnClickListener(null);
        view2131297325 = null;
        view2131297319.setOnClickListener(null);
        view2131297319 = null;
        view2131297323.setOnClickListener(null);
        view2131297323 = null;
        view2131297322.setOnClickListener(null);
        view2131297322 = null;
        view2131297321.setOnClickListener(null);
        view2131297321 = null;
    }
}
