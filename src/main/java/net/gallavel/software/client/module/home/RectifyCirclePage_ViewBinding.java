/*
 * Connects a RectifyCirclePage to the views inside a given root view and later releases them. The
 * constructor looks up each view by id and stores it in a field of the target. Thirteen of those
 * views also get a click listener that forwards to target.onViewClicked, so the target tells the
 * clicks apart by view id. Each clickable view is also kept in a private field of this object so
 * that unbind can later remove its listener. unbind must run at most once, after construction: it
 * clears every target field and every listener, and a second call fails.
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

/**
 * Each instance serves exactly one target, from construction until unbind; it is not reused for a
 * second target.
 */
public class RectifyCirclePage_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. While it is non-null the bindings are live,
     * and unbind uses that to detect a repeated call.
     */
    private RectifyCirclePage target;

    /**
     * These thirteen fields keep the clickable views exactly as they were found, before the cast.
     * unbind needs them to detach the listeners even after the target's own fields have been
     * nulled.
     */
    private View view2131297639;
    private View view2131297638;
    private View view2131297641;
    private View view2131297634;
    private View view2131297633;
    private View view2131297637;
    private View view2131297636;
    private View view2131297723;
    private View view2131297727;
    private View view2131297728;
    private View view2131297754;
    private View view2131297755;
    private View view2131297763;

    /**
     * Must run on the main thread because it touches views and sets listeners. Any id missing from
     * source makes the lookup fail at once with the quoted field description, so the target's
     * layout must contain all thirty-three ids.
     */
    @UiThread
    public RectifyCirclePage_ViewBinding(RectifyCirclePage target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does the lookup and the cast in one step. It is used for views
        // that only need a field and take no listener.
        target.recStatisticsTimeToggleLayout = Utils.findRequiredViewAsType(source, R.id.recStatisticsTimeToggleLayout, "field 'recStatisticsTimeToggleLayout'", LinearLayout.class);
        // Clickable views are first fetched as a plain View so that the same reference can be cast
        // into the target field and also stored here for unbind.
        view = Utils.findRequiredView(source, R.id.recStatisticsTimeCustom, "field 'recStatisticsTimeCustom' and method 'onViewClicked'");
        target.recStatisticsTimeCustom = Utils.castView(view, R.id.recStatisticsTimeCustom, "field 'recStatisticsTimeCustom'", TextView.class);
        // Store the view before attaching the listener, so that every view holding a listener is
        // also reachable from unbind.
        view2131297638 = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession. This
        // keeps a double tap from running onViewClicked twice for one gesture.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recStatisticsTimeThisTurn, "field 'recStatisticsTimeThisTurn' and method 'onViewClicked'");
        target.recStatisticsTimeThisTurn = Utils.castView(view, R.id.recStatisticsTimeThisTurn, "field 'recStatisticsTimeThisTurn'", TextView.class);
        view2131297641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recStatisticsTimeLastTurn, "field 'recStatisticsTimeLastTurn' and method 'onViewClicked'");
        target.recStatisticsTimeLastTurn = Utils.castView(view, R.id.recStatisticsTimeLastTurn, "field 'recStatisticsTimeLastTurn'", TextView.class);
        view2131297639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The start and end time fields are EditText, yet they take the same click routing as the
        // buttons above. A tap on them reaches onViewClicked like any other bound view.
        view = Utils.findRequiredView(source, R.id.recStatisticsStartTime, "field 'recStatisticsStartTime' and method 'onViewClicked'");
        target.recStatisticsStartTime = Utils.castView(view, R.id.recStatisticsStartTime, "field 'recStatisticsStartTime'", EditText.class);
        view2131297636 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The clear icons are bound like the time fields, so a single onViewClicked handles all
        // seven time-filter controls by switching on the id.
        view = Utils.findRequiredView(source, R.id.recStatisticsStartTimeClear, "field 'recStatisticsStartTimeClear' and method 'onViewClicked'");
        target.recStatisticsStartTimeClear = Utils.castView(view, R.id.recStatisticsStartTimeClear, "field 'recStatisticsStartTimeClear'", ImageView.class);
        view2131297637 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recStatisticsEndTime, "field 'recStatisticsEndTime' and method 'onViewClicked'");
        target.recStatisticsEndTime = Utils.castView(view, R.id.recStatisticsEndTime, "field 'recStatisticsEndTime'", EditText.class);
        view2131297633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recStatisticsEndTimeClear, "field 'recStatisticsEndTimeClear' and method 'onViewClicked'");
        target.recStatisticsEndTimeClear = Utils.castView(view, R.id.recStatisticsEndTimeClear, "field 'recStatisticsEndTimeClear'", ImageView.class);
        view2131297634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here to the totals layouts, the views only get fields and no listeners. Nothing in
        // this class stores them, so unbind only nulls their target fields.
        target.recStatisticsTimeLayout = Utils.findRequiredViewAsType(source, R.id.recStatisticsTimeLayout, "field 'recStatisticsTimeLayout'", LinearLayout.class);
        target.recStatisticsRv = Utils.findRequiredViewAsType(source, R.id.recStatisticsRv, "field 'recStatisticsRv'", RecyclerView.class);
        target.rectificationNum = Utils.findRequiredViewAsType(source, R.id.rectificationNum, "field 'rectificationNum'", TextView.class);
        target.rectificationCompleteStatistics = Utils.findRequiredViewAsType(source, R.id.rectificationCompleteStatistics, "field 'rectificationCompleteStatistics'", TextView.class);
        // The five degree views are bound as plain View with no cast. The target fields only need
        // the View type, and any widget class in the layout will do.
        target.rectificationCompleteDegree = Utils.findRequiredView(source, R.id.rectificationCompleteDegree, "field 'rectificationCompleteDegree'");
        target.rectificationAuditDegree = Utils.findRequiredView(source, R.id.rectificationAuditDegree, "field 'rectificationAuditDegree'");
        target.rectificationNeedFixDegree = Utils.findRequiredView(source, R.id.rectificationNeedFixDegree, "field 'rectificationNeedFixDegree'");
        target.rectificationErrorDegree = Utils.findRequiredView(source, R.id.rectificationErrorDegree, "field 'rectificationErrorDegree'");
        target.rectificationOutTimeDegree = Utils.findRequiredView(source, R.id.rectificationOutTimeDegree, "field 'rectificationOutTimeDegree'");
        target.rectificationCompleteNum = Utils.findRequiredViewAsType(source, R.id.rectificationCompleteNum, "field 'rectificationCompleteNum'", TextView.class);
        target.rectificationComplete = Utils.findRequiredViewAsType(source, R.id.rectificationComplete, "field 'rectificationComplete'", TextView.class);
        target.rectificationAuditNum = Utils.findRequiredViewAsType(source, R.id.rectificationAuditNum, "field 'rectificationAuditNum'", TextView.class);
        target.rectificationAudit = Utils.findRequiredViewAsType(source, R.id.rectificationAudit, "field 'rectificationAudit'", TextView.class);
        target.rectificationNeedFixNum = Utils.findRequiredViewAsType(source, R.id.rectificationNeedFixNum, "field 'rectificationNeedFixNum'", TextView.class);
        target.rectificationNeedFix = Utils.findRequiredViewAsType(source, R.id.rectificationNeedFix, "field 'rectificationNeedFix'", TextView.class);
        target.rectificationErrorNum = Utils.findRequiredViewAsType(source, R.id.rectificationErrorNum, "field 'rectificationErrorNum'", TextView.class);
        target.rectificationError = Utils.findRequiredViewAsType(source, R.id.rectificationError, "field 'rectificationError'", TextView.class);
        target.rectificationOutTimeNum = Utils.findRequiredViewAsType(source, R.id.rectificationOutTimeNum, "field 'rectificationOutTimeNum'", TextView.class);
        target.rectificationOutTime = Utils.findRequiredViewAsType(source, R.id.rectificationOutTime, "field 'rectificationOutTime'", TextView.class);
        // The six summary layouts reuse the same onViewClicked as the time controls. The handler
        // therefore has to tell all thirteen ids apart, for example rectifyTotalLayout versus
        // recStatisticsTimeCustom.
        view = Utils.findRequiredView(source, R.id.rectifyTotalLayout, "field 'rectifyTotalLayout' and method 'onViewClicked'");
        target.rectifyTotalLayout = Utils.castView(view, R.id.rectifyTotalLayout, "field 'rectifyTotalLayout'", LinearLayout.class);
        view2131297763 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectifyCompleteLayout, "field 'rectifyCompleteLayout' and method 'onViewClicked'");
        target.rectifyCompleteLayout = Utils.castView(view, R.id.rectifyCompleteLayout, "field 'rectifyCompleteLayout'", LinearLayout.class);
        view2131297727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectifyAuditLayout, "field 'rectifyAuditLayout' and method 'onViewClicked'");
        target.rectifyAuditLayout = Utils.castView(view, R.id.rectifyAuditLayout, "field 'rectifyAuditLayout'", LinearLayout.class);
        view2131297723 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectifyNeedFixLayout, "field 'rectifyNeedFixLayout' and method 'onViewClicked'");
        target.rectifyNeedFixLayout = Utils.castView(view, R.id.rectifyNeedFixLayout, "field 'rectifyNeedFixLayout'", LinearLayout.class);
        view2131297754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectifyErrorLayout, "field 'rectifyErrorLayout' and method 'onViewClicked'");
        target.rectifyErrorLayout = Utils.castView(view, R.id.rectifyErrorLayout, "field 'rectifyErrorLayout'", LinearLayout.class);
        view2131297728 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rectifyOutTimeLayout, "field 'rectifyOutTimeLayout' and method 'onViewClicked'");
        target.rectifyOutTimeLayout = Utils.castView(view, R.id.rectifyOutTimeLayout, "field 'rectifyOutTimeLayout'", LinearLayout.class);
        view2131297755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses that override this must call super, or the listeners set up here stay attached to
     * the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RectifyCirclePage target = this.target;
        // A second call finds target already null and throws, instead of failing later with a null
        // pointer on the listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field and listener work, so even if a later step
        // throws, a retry reports the bindings as already cleared.
        this.target = null;

        // All thirty-three view fields set in the constructor are nulled here. The page then no
        // longer holds views from a layout that may be torn down.
        target.recStatisticsTimeToggleLayout = null;
        target.recStatisticsTimeCustom = null;
        target.recStatisticsTimeThisTurn = null;
        target.recStatisticsTimeLastTurn = null;
        target.recStatisticsStartTime = null;
        target.recStatisticsStartTimeClear = null;
        target.recStatisticsEndTime = null;
        target.recStatisticsEndTimeClear = null;
        target.recStatisticsTimeLayout = null;
        target.recStatisticsRv = null;
        target.rectificationNum = null;
        target.rectificationCompleteStatistics = null;
        target.rectificationCompleteDegree = null;
        target.rectificationAuditDegree = null;
        target.rectificationNeedFixDegree = null;
        target.rectificationErrorDegree = null;
        target.rectificationOutTimeDegree = null;
        target.rectificationCompleteNum = null;
        target.rectificationComplete = null;
        target.rectificationAuditNum = null;
        target.rectificationAudit = null;
        target.rectificationNeedFixNum = null;
        target.rectificationNeedFix = null;
        target.rectificationErrorNum = null;
        target.rectificationError = null;
        target.rectificationOutTimeNum = null;
        target.rectificationOutTime = null;
        target.rectifyTotalLayout = null;
        target.rectifyCompleteLayout = null;
        target.rectifyAuditLayout = null;
        target.rectifyNeedFixLayout = null;
        target.rectifyErrorLayout = null;
        target.rectifyOutTimeLayout = null;

        // Removing each listener breaks the link from the view back to this binding and its
        // target. Each stored field is then nulled, so this object also drops the views.
        view2131297638.setOnClickListener(null);
        view2131297638 = null;
        view2131297641.setOnClickListener(null);
        view2131297641 = null;
        view2131297639.setOnClickListener(null);
        view2131297639 = null;
        view2131297636.setOnClickListener(null);
        view2131297636 = null;
        view2131297637.setOnClickListener(null);
        view2131297637 = null;
        view2131297633.setOnClickListener(null);
        view2131297633 = null;
        view2131297634.setOnClickListener(null);
        view2131297634 = null;
        view2131297763.setOnClickListener(null);
        view2131297763 = null;
        view2131297727.setOnClickListener(null);
        view2131297727 = null;
        view2131297723.setOnClickListener(null);
        view2131297723 = null;
        view2131297754.setOnClickListener(null);
        view2131297754 = null;
        view2131297728.setOnClickListener(null);
        view2131297728 = null;
        view2131297755.setOnClickListener(null);
        view2131297755 = null;
    }
}
