/*
 * Wires a LabelListActivity's views into its fields and sends clicks on its save and add views to
 * the activity's onViewClicked(View), then undoes all of it in unbind. The constructor looks up
 * each view by id under a root view and fails if one is missing or has the wrong type. It keeps
 * the two clicked views so unbind can detach their listeners. unbind may run only once, because a
 * second call throws.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class LabelListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private LabelListActivity target;

  /**
   * Kept here so unbind can still clear the click listener after the activity's own field has been
   * nulled.
   */
  private View labelListSaveSource;

  private View labelListAddSource;

  @UiThread
  public LabelListActivity_ViewBinding(LabelListActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelListActivity_ViewBinding(final LabelListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.labelListSave, "field 'labelListSave' and method 'onViewClicked'");
    target.labelListSave = Utils.castView(view, R.id.labelListSave, "field 'labelListSave'", TextView.class);
    labelListSaveSource = view;
    // The listener passes the clicked view on, so the single onViewClicked(View) can tell save
    // from add by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.labelListBar = Utils.findRequiredViewAsType(source, R.id.labelListBar, "field 'labelListBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.labelListAdd, "field 'labelListAdd' and method 'onViewClicked'");
    target.labelListAdd = Utils.castView(view, R.id.labelListAdd, "field 'labelListAdd'", FrameLayout.class);
    labelListAddSource = view;
    // Same handler as for save. Both clicks end up in one method that has to branch on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.labelListRv = Utils.findRequiredViewAsType(source, R.id.labelListRv, "field 'labelListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelListActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelListSave = null;
    target.labelListBar = null;
    target.labelListAdd = null;
    target.labelListRv = null;

    // Removing the listeners matters because each anonymous listener holds the activity, which the
    // view would otherwise keep reachable.
    labelListSaveSource.setOnClickListener(null);
    labelListSaveSource = null;
    labelListAddSource.setOnClickListener(null);
    labelListAddSource = null;
  }
}
