/*
 * Puts the views of a NodeProcessByPlaceActivity's layout into that activity's fields, sends
 * clicks on the select row to its onViewClicked method, and undoes both on unbind. Each view is
 * found by id under a source view, and a missing view or wrong type throws. unbind clears the
 * fields, then detaches the listener, and may run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;

import net.gallavel.software.client.R;

public class NodeProcessByPlaceActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as cleared.
   */
  private NodeProcessByPlaceActivity target;

  /**
   * Kept so unbind can still remove the listener after the activity's field has been nulled.
   */
  private View nodeProcessByPlaceSelectView;

  @UiThread
  public NodeProcessByPlaceActivity_ViewBinding(
      NodeProcessByPlaceActivity target) {
    // Searches the window's decor view, so ids are found anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeProcessByPlaceActivity_ViewBinding(final NodeProcessByPlaceActivity target,
      View source) {
    this.target = target;

    target.roomRecordBar = Utils.findRequiredViewAsType(source, R.id.roomRecordBar, "field 'roomRecordBar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nodeProcessByPlaceSelect, "field 'nodeProcessByPlaceSelect' and method 'onViewClicked'");
    target.nodeProcessByPlaceSelect = Utils.castView(view, R.id.nodeProcessByPlaceSelect, "field 'nodeProcessByPlaceSelect'", RelativeLayout.class);
    nodeProcessByPlaceSelectView = view;
    // DebouncingOnClickListener drops further clicks until the re-enable posted by the first one
    // has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.nodeProcessByPlaceSection = Utils.findRequiredViewAsType(source, R.id.nodeProcessByPlaceSection, "field 'nodeProcessByPlaceSection'", TextView.class);
    target.nodeProcessByPlace = Utils.findRequiredViewAsType(source, R.id.nodeProcessByPlace, "field 'nodeProcessByPlace'", TextView.class);
    target.nodeProcessByPlaceTable = Utils.findRequiredViewAsType(source, R.id.nodeProcessByPlaceTable, "field 'nodeProcessByPlaceTable'", TableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeProcessByPlaceActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRecordBar = null;
    target.nodeProcessByPlaceSelect = null;
    target.nodeProcessByPlaceSection = null;
    target.nodeProcessByPlace = null;
    target.nodeProcessByPlaceTable = null;

    nodeProcessByPlaceSelectView.setOnClickListener(null);
    nodeProcessByPlaceSelectView = null;
  }
}
