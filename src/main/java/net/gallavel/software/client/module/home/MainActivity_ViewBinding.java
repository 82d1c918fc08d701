package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Wires MainActivity's four bottom TextViews and its frame layout from a view tree. Each of the
 * four gets a debouncing click listener that passes the clicked view to target.onViewClicked,
 * which must tell them apart by view id. The four views are also kept in this object's own fields,
 * so unbind can still reach them after it has cleared the activity's fields. unbind may run once;
 * a second call throws IllegalStateException.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Held so that unbind can remove the listener after target.bottomHomeClick has been set to null.
   */
  private View bottomHomeClickView;

  private View projectCheckClickView;

  private View projectFixClickView;

  private View bottomMineClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.bottom_home_click, "field 'bottomHomeClick' and method 'onViewClicked'");
    target.bottomHomeClick = Utils.castView(view, R.id.bottom_home_click, "field 'bottomHomeClick'", TextView.class);
    bottomHomeClickView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final here because the anonymous listener captures it; the listener keeps the
        // activity reachable until unbind removes it.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.project_check_click, "field 'projectCheckClick' and method 'onViewClicked'");
    target.projectCheckClick = Utils.castView(view, R.id.project_check_click, "field 'projectCheckClick'", TextView.class);
    projectCheckClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is bottom_fix_click while the field is projectFixClick, so onViewClicked receives a
    // view whose id is R.id.bottom_fix_click.
    view = Utils.findRequiredView(source, R.id.bottom_fix_click, "field 'projectFixClick' and method 'onViewClicked'");
    target.projectFixClick = Utils.castView(view, R.id.bottom_fix_click, "field 'projectFixClick'", TextView.class);
    projectFixClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_mine_click, "field 'bottomMineClick' and method 'onViewClicked'");
    target.bottomMineClick = Utils.castView(view, R.id.bottom_mine_click, "field 'bottomMineClick'", TextView.class);
    bottomMineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The frame layout gets no listener, so it has no view field of its own here.
    target.mainFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_frame_layout, "field 'mainFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomHomeClick = null;
    target.projectCheckClick = null;
    target.projectFixClick = null;
    target.bottomMineClick = null;
    target.mainFrameLayout = null;

    // Listeners are detached because each one holds the activity. Without this, a view that
    // outlives the binding would keep the activity in memory.
    bottomHomeClickView.setOnClickListener(null);
    bottomHomeClickView = null;
    projectCheckClickView.setOnClickListener(null);
    projectCheckClickView = null;
    projectFixClickView.setOnClickListener(null);
    projectFixClickView = null;
    bottomMineClickView.setOnClickListener(null);
    bottomMineClickView = null;
  }
}
