/*
 * Links OfficeCheckActivity's toolbar and RecyclerView fields to their views by id, and clears
 * both fields on unbind.
 */
package net.gallavel.software.client.module.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class OfficeCheckActivity_ViewBinding implements Unbinder {
	private OfficeCheckActivity target;

	@UiThread
	public OfficeCheckActivity_ViewBinding(OfficeCheckActivity target) {
		// Uses the window's decor view as the root, so the ids are looked up across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OfficeCheckActivity_ViewBinding(OfficeCheckActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong type; the quoted field
		// name goes into that error.
		target.officeCheckBar = Utils.findRequiredViewAsType(source, R.id.office_check_bar, "field 'officeCheckBar'", Toolbar.class);
		target.officeCheckRv = Utils.findRequiredViewAsType(source, R.id.officeCheckRv, "field 'officeCheckRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OfficeCheckActivity target = this.target;
		// target is nulled on the first unbind, so calling unbind a second time throws instead of
		// clearing the fields again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.officeCheckBar = null;
		target.officeCheckRv = null;
	}
}
