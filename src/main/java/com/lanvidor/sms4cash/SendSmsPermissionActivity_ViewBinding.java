/*
 * Connects SendSmsPermissionActivity to its layout. It looks up each view by id into the
 * activity's fields and wires five buttons to the activity's click methods, then undoes all of
 * this in unbind. The one-argument constructor searches the whole window's decor view. The button
 * views are also kept here so unbind can detach their listeners. unbind works once per instance,
 * and a second call throws.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendSmsPermissionActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null value is what marks the bindings as already released.
	 */
	private SendSmsPermissionActivity target;

	/**
	 * Held only so unbind can remove the listeners; four of these buttons have no field in the
	 * activity.
	 */
	private View doneButtonView;
	private View needGetPermissionButtonView;
	private View warnGetPermissionButtonView;
	private View gotContinueButtonView;
	private View denyContinueButtonView;

	public SendSmsPermissionActivity_ViewBinding(SendSmsPermissionActivity target) {
		// Uses the window's decor view as the search root, so any view in the activity's layout
		// can be found.
		this(target, target.getWindow().getDecorView());
	}

	public SendSmsPermissionActivity_ViewBinding(final SendSmsPermissionActivity target, View source) {
		this.target = target;

		View view;
		// The quoted text names the field and method that need this id, for the error raised when
		// the view is absent.
		view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
		// Checks that the done button really is an ImageButton before storing it in the activity.
		target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
		doneButtonView = view;
		// Clicks are forwarded through a debouncing listener, so rapid repeated taps are filtered
		// before reaching the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDoneButton(p0);
			}
		});

		// The panels are stored as plain Views, so no type check is needed.
		target._needPermissionLayout = Utils.findRequiredView(source, R.id.needPermissionLayout, "field '_needPermissionLayout'");
		target._warnPermissionLayout = Utils.findRequiredView(source, R.id.warnPermissionLayout, "field '_warnPermissionLayout'");
		target._gotPermissionLayout = Utils.findRequiredView(source, R.id.gotPermissionLayout, "field '_gotPermissionLayout'");
		target._denyPermissionLayout = Utils.findRequiredView(source, R.id.denyPermissionLayout, "field '_denyPermissionLayout'");

		// Unlike the panels, these lookups also check that each view is a RecyclerView.
		target._needTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.needTextRecyclerView, "field '_needTextRecyclerView'", RecyclerView.class);
		target._warnTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.warnTextRecyclerView, "field '_warnTextRecyclerView'", RecyclerView.class);
		target._gotTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.gotTextRecyclerView, "field '_gotTextRecyclerView'", RecyclerView.class);
		target._denyTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.denyTextRecyclerView, "field '_denyTextRecyclerView'", RecyclerView.class);

		// This button has no activity field; its only reference is kept here for unbind.
		view = Utils.findRequiredView(source, R.id.needGetPermissionButton, "method 'onClickNeedGetPermissionButton'");
		needGetPermissionButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickNeedGetPermissionButton(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.warnGetPermissionButton, "method 'onClickBegWarnPermissionButton'");
		warnGetPermissionButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBegWarnPermissionButton(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.gotContinueButton, "method 'onClickGotContinueButton'");
		gotContinueButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickGotContinueButton(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.denyContinueButton, "method 'onClickDenyContinueButton'");
		denyContinueButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDenyContinueButton(p0);
			}
		});
	}

	@Override public void unbind() {
		SendSmsPermissionActivity target = this.target;
		// Reading and clearing target first makes any later call fail here, before anything
		// touches the already nulled references.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target._doneButton = null;

		target._needPermissionLayout = null;
		target._warnPermissionLayout = null;
		target._gotPermissionLayout = null;
		target._denyPermissionLayout = null;

		target._needTextRecyclerView = null;
		target._warnTextRecyclerView = null;
		target._gotTextRecyclerView = null;
		target._denyTextRecyclerView = null;

		// Each stored button loses its click listener and then its reference.
		doneButtonView.setOnClickListener(null);
		doneButtonView = null;
		needGetPermissionButtonView.setOnClickListener(null);
		needGetPermissionButtonView = null;
		warnGetPermissionButtonView.setOnClickListener(null);
		warnGetPermissionButtonView = null;
		gotContinueButtonView.setOnClickListener(null);
		gotContinueButtonView = null;
		denyContinueButtonView.setOnClickListener(null);
		denyContinueButtonView = null;
	}
}
