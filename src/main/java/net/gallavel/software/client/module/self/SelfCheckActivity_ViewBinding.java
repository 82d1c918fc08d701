/*
 * Binds ten views of a SelfCheckActivity to its fields and wires five of them to the activity's
 * single onViewClicked handler. The constructor looks each view up under the given root and casts
 * it to the declared type. It keeps the clickable views in private fields so unbind can later
 * remove their listeners. unbind clears the activity's fields and listeners and can run once only,
 * since a second call throws.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class SelfCheckActivity_ViewBinding implements Unbinder {
  private SelfCheckActivity target;

  /**
   * This field and the four like it below hold the five clickable views only so that unbind can
   * remove their click listeners.
   */
  private View view2131297961;

  private View view2131297969;

  private View view2131296539;

  private View view2131297970;

  private View view2131297956;

  @UiThread
  public SelfCheckActivity_ViewBinding(SelfCheckActivity target) {
    // Roots every lookup at the window's decor view, so the activity's layout must already be set
    // or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfCheckActivity_ViewBinding(final SelfCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string is
    // what that error reports.
    view = Utils.findRequiredView(source, R.id.selfCheckFilter, "field 'selfCheckFilter' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, so the layout must declare a compatible
    // class for this id.
    target.selfCheckFilter = Utils.castView(view, R.id.selfCheckFilter, "field 'selfCheckFilter'", TextView.class);
    view2131297961 = view;
    // Taps are debounced, so rapid repeats are dropped. All five clickable views forward to the
    // same onViewClicked, which must tell them apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler are found and cast in one call and need no private field, because
    // unbind has no listener to remove from them.
    target.selfCheckBar = Utils.findRequiredViewAsType(source, R.id.selfCheckBar, "field 'selfCheckBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.selfCheckRankingBt, "field 'selfCheckRankingBt' and method 'onViewClicked'");
    target.selfCheckRankingBt = Utils.castView(view, R.id.selfCheckRankingBt, "field 'selfCheckRankingBt'", CardView.class);
    view2131297969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createSelfCheckBt, "field 'createSelfCheckBt' and method 'onViewClicked'");
    target.createSelfCheckBt = Utils.castView(view, R.id.createSelfCheckBt, "field 'createSelfCheckBt'", CardView.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectCheckRv = Utils.findRequiredViewAsType(source, R.id.project_check_rv, "field 'projectCheckRv'", RecyclerView.class);
    target.projectCheckSwipe = Utils.findRequiredViewAsType(source, R.id.project_check_swipe, "field 'projectCheckSwipe'", SmartRefreshLayout.class);
    target.selfCheckMultiTypeRv = Utils.findRequiredViewAsType(source, R.id.selfCheckMultiTypeRv, "field 'selfCheckMultiTypeRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.selfCheckReset, "field 'selfCheckReset' and method 'onViewClicked'");
    target.selfCheckReset = Utils.castView(view, R.id.selfCheckReset, "field 'selfCheckReset'", Button.class);
    view2131297970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selfCheckConfirm, "field 'selfCheckConfirm' and method 'onViewClicked'");
    target.selfCheckConfirm = Utils.castView(view, R.id.selfCheckConfirm, "field 'selfCheckConfirm'", Button.class);
    view2131297956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selfCheckDrawer = Utils.findRequiredViewAsType(source, R.id.selfCheckDrawer, "field 'selfCheckDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfCheckActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails loudly here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means it no longer refers to these views after unbinding.
    target.selfCheckFilter = null;
    target.selfCheckBar = null;
    target.selfCheckRankingBt = null;
    target.createSelfCheckBt = null;
    target.projectCheckRv = null;
    target.projectCheckSwipe = null;
    target.selfCheckMultiTypeRv = null;
    target.selfCheckReset = null;
    target.selfCheckConfirm = null;
    target.selfCheckDrawer = null;

    // Removing each listener drops the anonymous listener's reference to the activity. This works
    // from the stored views, not from the fields that were just nulled.
    view2131297961.setOnClickListener(null);
    view2131297961 = null;
    view2131297969.setOnClickListener(null);
    view2131297969 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131297970.setOnClickListener(null);
    view2131297970 = null;
    view2131297956.setOnClickListener(null);
    view2131297956 = null;
  }
}
