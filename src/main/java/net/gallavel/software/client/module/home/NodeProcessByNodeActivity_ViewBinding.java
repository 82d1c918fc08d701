/*
 * Binds the views of a NodeProcessByNodeActivity by id into its fields, and sends clicks on the
 * two picker layouts (building and node) to its onViewClicked, which tells them apart by view id.
 * It keeps references to those two clickable views so that unbind can detach their listeners after
 * nulling the activity's fields.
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

public class NodeProcessByNodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a repeated call.
     */
    private NodeProcessByNodeActivity target;

    /**
     * Held only for unbind; nothing else reads them.
     */
    private View nodeProcessByNodeSelectBuildView;
    private View nodeProcessByNodeSelectNodeView;

    @UiThread
    public NodeProcessByNodeActivity_ViewBinding(NodeProcessByNodeActivity target) {
        // The one-argument form searches the activity's window decor view, which contains the
        // content layout once that layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NodeProcessByNodeActivity_ViewBinding(final NodeProcessByNodeActivity target, View source) {
        this.target = target;

        View view;
        target.nodeProcessByNodeBar = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNodeBar, "field 'nodeProcessByNodeBar'", Toolbar.class);
        target.nodeProcessByNodeSection = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNodeSection, "field 'nodeProcessByNodeSection'", TextView.class);
        target.nodeProcessByNode = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNode, "field 'nodeProcessByNode'", TextView.class);
        // Looked up untyped first because the same view gets both the field and the click
        // listener; a missing id, or a view that is not a RelativeLayout, throws with the given
        // description.
        view = Utils.findRequiredView(source, R.id.nodeProcessByNodeSelectBuild, "field 'nodeProcessByNodeSelectBuild' and method 'onViewClicked'");
        target.nodeProcessByNodeSelectBuild = Utils.castView(view, R.id.nodeProcessByNodeSelectBuild, "field 'nodeProcessByNodeSelectBuild'", RelativeLayout.class);
        nodeProcessByNodeSelectBuildView = view;
        // A second tap that arrives before the first click has been handled is dropped, so a fast
        // double tap starts the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nodeProcessByNodeParent = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNodeParent, "field 'nodeProcessByNodeParent'", TextView.class);
        target.nodeProcessByNodeChild = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNodeChild, "field 'nodeProcessByNodeChild'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nodeProcessByNodeSelectNode, "field 'nodeProcessByNodeSelectNode' and method 'onViewClicked'");
        target.nodeProcessByNodeSelectNode = Utils.castView(view, R.id.nodeProcessByNodeSelectNode, "field 'nodeProcessByNodeSelectNode'", RelativeLayout.class);
        nodeProcessByNodeSelectNodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nodeProcessByNodeTable = Utils.findRequiredViewAsType(source, R.id.nodeProcessByNodeTable, "field 'nodeProcessByNodeTable'", TableView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NodeProcessByNodeActivity target = this.target;
        // Calling unbind twice throws instead of acting on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nodeProcessByNodeBar = null;
        target.nodeProcessByNodeSection = null;
        target.nodeProcessByNode = null;
        target.nodeProcessByNodeSelectBuild = null;
        target.nodeProcessByNodeParent = null;
        target.nodeProcessByNodeChild = null;
        target.nodeProcessByNodeSelectNode = null;
        target.nodeProcessByNodeTable = null;

        // Detaching the listeners removes the views' references to the activity, which the
        // anonymous listener classes hold.
        nodeProcessByNodeSelectBuildView.setOnClickListener(null);
        nodeProcessByNodeSelectBuildView = null;
        nodeProcessByNodeSelectNodeView.setOnClickListener(null);
        nodeProcessByNodeSelectNodeView = null;
    }
}
