/*
 * Connects FeedBackDetailActivity's six view fields to the views with matching ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root, so it must run after the activity's content view is set. Each lookup throws an
 * exception naming the field when the id is missing or the view has a different type. unbind may
 * be called once; a second call throws because target has already been cleared.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
    private FeedBackDetailActivity target;

    @UiThread
    public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target, View source) {
        this.target = target;

        // Each view is checked against the exact class the activity declares. A layout that turned
        // the reply box into a plain TextView would therefore fail here at bind time rather than
        // later.
        target.feedBackDetailBar = Utils.findRequiredViewAsType(source, R.id.feedBackDetailBar, "field 'feedBackDetailBar'", Toolbar.class);
        target.feedBackDetailRemark = Utils.findRequiredViewAsType(source, R.id.feedBackDetailRemark, "field 'feedBackDetailRemark'", EditText.class);
        target.feedBackDetailImageRv = Utils.findRequiredViewAsType(source, R.id.feedBackDetailImageRv, "field 'feedBackDetailImageRv'", RecyclerView.class);
        target.feedBackDetailTime = Utils.findRequiredViewAsType(source, R.id.feedBackDetailTime, "field 'feedBackDetailTime'", TextView.class);
        target.feedBackDetailReply = Utils.findRequiredViewAsType(source, R.id.feedBackDetailReply, "field 'feedBackDetailReply'", EditText.class);
        target.feedBackDetailReplyTime = Utils.findRequiredViewAsType(source, R.id.feedBackDetailReplyTime, "field 'feedBackDetailReplyTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.feedBackDetailBar = null;
        target.feedBackDetailRemark = null;
        target.feedBackDetailImageRv = null;
        target.feedBackDetailTime = null;
        target.feedBackDetailReply = null;
        target.feedBackDetailReplyTime = null;
    }
}
