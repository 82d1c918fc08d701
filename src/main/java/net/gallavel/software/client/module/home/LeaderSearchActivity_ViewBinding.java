/*
 * Binds the views of a LeaderSearchActivity layout to the activity's fields and sends clicks on
 * the clear, confirm and back views to its onViewClicked method. The constructor looks up each
 * view by id in a source view, and throws with the field's name if a required view is missing or
 * has the wrong type. unbind undoes this by nulling the fields and detaching the three listeners,
 * and it can run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class LeaderSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private LeaderSearchActivity target;

    /**
     * These three views are kept only so that unbind can remove the click listeners set on them.
     */
    private View view2131297091;
    private View view2131297092;
    private View view2131297090;

    @UiThread
    public LeaderSearchActivity_ViewBinding(LeaderSearchActivity target) {
        // Uses the whole window as the source, so the layout must already be set on the activity,
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaderSearchActivity_ViewBinding(final LeaderSearchActivity target, View source) {
        this.target = target;

        View view;
        target.leaderSearchEdit = Utils.findRequiredViewAsType(source, R.id.leaderSearchEdit, "field 'leaderSearchEdit'", EditText.class);
        // Found as a plain View first, so the same reference can be both cast into the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.leaderSearchClear, "field 'leaderSearchClear' and method 'onViewClicked'");
        target.leaderSearchClear = Utils.castView(view, R.id.leaderSearchClear, "field 'leaderSearchClear'", ImageView.class);
        view2131297091 = view;
        // Debouncing drops repeat clicks that arrive too quickly. All three listeners call the
        // same onViewClicked, which must tell the views apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.leaderSearchConfirm, "field 'leaderSearchConfirm' and method 'onViewClicked'");
        target.leaderSearchConfirm = Utils.castView(view, R.id.leaderSearchConfirm, "field 'leaderSearchConfirm'", TextView.class);
        view2131297092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.leaderHistoryRv = Utils.findRequiredViewAsType(source, R.id.leaderHistoryRv, "field 'leaderHistoryRv'", RecyclerView.class);
        target.leaderHistoryLayout = Utils.findRequiredViewAsType(source, R.id.leaderHistoryLayout, "field 'leaderHistoryLayout'", LinearLayout.class);
        target.leaderSearchRv = Utils.findRequiredViewAsType(source, R.id.leaderSearchRv, "field 'leaderSearchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.leaderSearchBack, "field 'leaderSearchBack' and method 'onViewClicked'");
        target.leaderSearchBack = Utils.castView(view, R.id.leaderSearchBack, "field 'leaderSearchBack'", ImageView.class);
        view2131297090 = view;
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
        LeaderSearchActivity target = this.target;
        // A second unbind call fails here instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaderSearchEdit = null;
        target.leaderSearchClear = null;
        target.leaderSearchConfirm = null;
        target.leaderHistoryRv = null;
        target.leaderHistoryLayout = null;
        target.leaderSearchRv = null;
        target.leaderSearchBack = null;

        // Each listener holds a reference to target, so detaching it releases the activity from
        // the view.
        view2131297091.setOnClickListener(null);
        view2131297091 = null;
        view2131297092.setOnClickListener(null);
        view2131297092 = null;
        view2131297090.setOnClickListener(null);
        view2131297090 = null;
    }
}
