/*
 * Binds the rectification list screen's widgets to fields of RectificationListActivity and routes
 * clicks on thirteen of them to the activity's single onViewClicked method. The constructor looks
 * up each view by resource id under a root view, casts it to the declared widget type and stores
 * it on the activity. Each clickable view is also kept in a field of this object. unbind reverses
 * this: it clears the activity's fields, removes each stored click listener and drops the stored
 * views, and it can succeed only once per binding.
 */
package net.gallavel.software.client.module.rectification;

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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * 整改任务列表
 */
public class RectificationListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private RectificationListActivity target;

  /**
   * Clickable views kept only so unbind can detach their listeners, because by that point the
   * activity's own fields for these views have already been nulled.
   */
  private View rectificationListSearchClearView;
  private View rectificationListSelectView;
  private View rectificationListSortDefaultView;
  private View rectificationListToggleView;
  private View rectificationListSortNatureLayoutView;
  private View rectificationListSortFixFlowLayoutView;
  private View rectificationListSortTimeLayoutView;
  private View rectificationListScreenView;
  private View rectificationListSelectAllView;
  private View rectificationListExportView;
  private View rectificationListIssueView;
  private View rectificationListScreenResetView;
  private View rectificationListScreenConfirmView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before binding, or the first required lookup fails.
   */
  @UiThread
  public RectificationListActivity_ViewBinding(RectificationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception naming the given field when the id is absent
   * under source, and the cast helpers fail when the view has another type. A layout change that
   * drops or retypes one of these views therefore surfaces here, at binding time, rather than
   * later as a null or wrong-typed field.
   */
  @UiThread
  public RectificationListActivity_ViewBinding(final RectificationListActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the found view just long enough to cast it, keep
    // it in a field and attach the listener.
    View view;
    target.rectificationListDrawer = Utils.findRequiredViewAsType(source, R.id.rectificationListDrawer, "field 'rectificationListDrawer'", DrawerLayout.class);
    target.rectificationListEdit = Utils.findRequiredViewAsType(source, R.id.rectificationListEdit, "field 'rectificationListEdit'", EditText.class);
    // Clickable views are found untyped first, so the same instance can be cast for the activity
    // field and also kept in this object for unbind.
    view = Utils.findRequiredView(source, R.id.rectificationListSearchClear, "field 'rectificationListSearchClear' and method 'onViewClicked'");
    target.rectificationListSearchClear = Utils.castView(view, R.id.rectificationListSearchClear, "field 'rectificationListSearchClear'", ImageView.class);
    rectificationListSearchClearView = view;
    // Every listener in this constructor forwards to the same onViewClicked, so the activity must
    // tell the source apart by the clicked view, such as its id. The debouncing base drops a
    // repeat click that arrives before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through unchanged, so its id identifies which control fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListSelect, "field 'rectificationListSelect' and method 'onViewClicked'");
    target.rectificationListSelect = Utils.castView(view, R.id.rectificationListSelect, "field 'rectificationListSelect'", TextView.class);
    rectificationListSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id is spelled with underscores (rectification_list_bar), unlike its camel-case
    // neighbours, so the layout must use that exact spelling.
    target.rectificationListBar = Utils.findRequiredViewAsType(source, R.id.rectification_list_bar, "field 'rectificationListBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rectificationListSortDefault, "field 'rectificationListSortDefault' and method 'onViewClicked'");
    target.rectificationListSortDefault = Utils.castView(view, R.id.rectificationListSortDefault, "field 'rectificationListSortDefault'", TextView.class);
    rectificationListSortDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nature sort label and icon get no listener; clicks for that sort are taken by the
    // enclosing layout bound just after the toggle.
    target.rectificationListSortNature = Utils.findRequiredViewAsType(source, R.id.rectificationListSortNature, "field 'rectificationListSortNature'", TextView.class);
    target.rectificationTemplateTitle = Utils.findRequiredViewAsType(source, R.id.rectificationTemplateTitle, "field 'rectificationTemplateTitle'", TextView.class);
    target.rectificationListSortNatureIcon = Utils.findRequiredViewAsType(source, R.id.rectificationListSortNatureIcon, "field 'rectificationListSortNatureIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rectificationListToggle, "field 'rectificationListToggle' and method 'onViewClicked'");
    target.rectificationListToggle = Utils.castView(view, R.id.rectificationListToggle, "field 'rectificationListToggle'", ImageView.class);
    rectificationListToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListSortNatureLayout, "field 'rectificationListSortNatureLayout' and method 'onViewClicked'");
    target.rectificationListSortNatureLayout = Utils.castView(view, R.id.rectificationListSortNatureLayout, "field 'rectificationListSortNatureLayout'", LinearLayout.class);
    rectificationListSortNatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // As with the nature sort, the fix-flow label and icon take no clicks; the enclosing layout
    // bound next does.
    target.rectificationListSortFixFlow = Utils.findRequiredViewAsType(source, R.id.rectificationListSortFixFlow, "field 'rectificationListSortFixFlow'", TextView.class);
    target.rectificationListSortFixFlowIcon = Utils.findRequiredViewAsType(source, R.id.rectificationListSortFixFlowIcon, "field 'rectificationListSortFixFlowIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rectificationListSortFixFlowLayout, "field 'rectificationListSortFixFlowLayout' and method 'onViewClicked'");
    target.rectificationListSortFixFlowLayout = Utils.castView(view, R.id.rectificationListSortFixFlowLayout, "field 'rectificationListSortFixFlowLayout'", LinearLayout.class);
    rectificationListSortFixFlowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The time sort label's field and id use the name rectificationListTimeFlow, while its icon
    // and layout use the SortTime names, so renames must follow each id as it stands.
    target.rectificationListTimeFlow = Utils.findRequiredViewAsType(source, R.id.rectificationListTimeFlow, "field 'rectificationListTimeFlow'", TextView.class);
    target.rectificationListSortTimeIcon = Utils.findRequiredViewAsType(source, R.id.rectificationListSortTimeIcon, "field 'rectificationListSortTimeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rectificationListSortTimeLayout, "field 'rectificationListSortTimeLayout' and method 'onViewClicked'");
    target.rectificationListSortTimeLayout = Utils.castView(view, R.id.rectificationListSortTimeLayout, "field 'rectificationListSortTimeLayout'", LinearLayout.class);
    rectificationListSortTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListScreen, "field 'rectificationListScreen' and method 'onViewClicked'");
    target.rectificationListScreen = Utils.castView(view, R.id.rectificationListScreen, "field 'rectificationListScreen'", TextView.class);
    rectificationListScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and its swipe-refresh container are bound as plain fields with no click listener.
    target.rectificationListList = Utils.findRequiredViewAsType(source, R.id.rectificationListList, "field 'rectificationListList'", RecyclerView.class);
    target.rectificationListSwipe = Utils.findRequiredViewAsType(source, R.id.rectificationListSwipe, "field 'rectificationListSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rectificationListSelectAll, "field 'rectificationListSelectAll' and method 'onViewClicked'");
    target.rectificationListSelectAll = Utils.castView(view, R.id.rectificationListSelectAll, "field 'rectificationListSelectAll'", Button.class);
    rectificationListSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListExport, "field 'rectificationListExport' and method 'onViewClicked'");
    target.rectificationListExport = Utils.castView(view, R.id.rectificationListExport, "field 'rectificationListExport'", Button.class);
    rectificationListExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListIssue, "field 'rectificationListIssue' and method 'onViewClicked'");
    target.rectificationListIssue = Utils.castView(view, R.id.rectificationListIssue, "field 'rectificationListIssue'", Button.class);
    rectificationListIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom bar and the ScreenRv list are bound without listeners; only the reset and confirm
    // buttons below react to clicks.
    target.rectificationListBottom = Utils.findRequiredViewAsType(source, R.id.rectificationListBottom, "field 'rectificationListBottom'", LinearLayout.class);
    target.rectificationListScreenRv = Utils.findRequiredViewAsType(source, R.id.rectificationListScreenRv, "field 'rectificationListScreenRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rectificationListScreenReset, "field 'rectificationListScreenReset' and method 'onViewClicked'");
    target.rectificationListScreenReset = Utils.castView(view, R.id.rectificationListScreenReset, "field 'rectificationListScreenReset'", Button.class);
    rectificationListScreenResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectificationListScreenConfirm, "field 'rectificationListScreenConfirm' and method 'onViewClicked'");
    target.rectificationListScreenConfirm = Utils.castView(view, R.id.rectificationListScreenConfirm, "field 'rectificationListScreenConfirm'", Button.class);
    rectificationListScreenConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must succeed at most once: the target is read and cleared before any other work, so a second
   * call throws IllegalStateException instead of touching the views again. Overrides must call
   * super, as the CallSuper annotation demands.
   */
  @Override
  @CallSuper
  public void unbind() {
    RectificationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the activity's references to them; any later dereference
    // of these fields in the activity throws NullPointerException.
    target.rectificationListDrawer = null;
    target.rectificationListEdit = null;
    target.rectificationListSearchClear = null;
    target.rectificationListSelect = null;
    target.rectificationListBar = null;
    target.rectificationListSortDefault = null;
    target.rectificationListSortNature = null;
    target.rectificationTemplateTitle = null;
    target.rectificationListSortNatureIcon = null;
    target.rectificationListToggle = null;
    target.rectificationListSortNatureLayout = null;
    target.rectificationListSortFixFlow = null;
    target.rectificationListSortFixFlowIcon = null;
    target.rectificationListSortFixFlowLayout = null;
    target.rectificationListTimeFlow = null;
    target.rectificationListSortTimeIcon = null;
    target.rectificationListSortTimeLayout = null;
    target.rectificationListScreen = null;
    target.rectificationListList = null;
    target.rectificationListSwipe = null;
    target.rectificationListSelectAll = null;
    target.rectificationListExport = null;
    target.rectificationListIssue = null;
    target.rectificationListBottom = null;
    target.rectificationListScreenRv = null;
    target.rectificationListScreenReset = null;
    target.rectificationListScreenConfirm = null;

    // Listeners are removed through the views kept in this object, since the activity's fields
    // were cleared above. Each anonymous listener captures the target, so leaving one attached
    // would keep the activity reachable from that view.
    rectificationListSearchClearView.setOnClickListener(null);
    rectificationListSearchClearView = null;
    rectificationListSelectView.setOnClickListener(null);
    rectificationListSelectView = null;
    rectificationListSortDefaultView.setOnClickListener(null);
    rectificationListSortDefaultView = null;
    rectificationListToggleView.setOnClickListener(null);
    rectificationListToggleView = null;
    rectificationListSortNatureLayoutView.setOnClickListener(null);
    rectificationListSortNatureLayoutView = null;
    rectificationListSortFixFlowLayoutView.setOnClickListener(null);
    rectificationListSortFixFlowLayoutView = null;
    rectificationListSortTimeLayoutView.setOnClickListener(null);
    rectificationListSortTimeLayoutView = null;
    rectificationListScreenView.setOnClickListener(null);
    rectificationListScreenView = null;
    rectificationListSelectAllView.setOnClickListener(null);
    rectificationListSelectAllView = null;
    rectificationListExportView.setOnClickListener(null);
    rectificationListExportView = null;
    rectificationListIssueView.setOnClickListener(null);
    rectificationListIssueView = null;
    rectificationListScreenResetView.setOnClickListener(null);
    rectificationListScreenResetView = null;
    rectificationListScreenConfirmView.setOnClickListener(null);
    rectificationListScreenConfirmView = null;
  }
}
