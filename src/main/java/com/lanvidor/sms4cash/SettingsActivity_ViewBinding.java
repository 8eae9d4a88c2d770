/*
 * Connects SettingsActivity to its layout. It looks up the limit label, slider and roaming switch
 * by id into the activity's fields, with type checks, and routes the done button to
 * onClickDoneButton. unbind clears those fields and the button's listener; a second call throws
 * because target is already null.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.slider.Slider;

public class SettingsActivity_ViewBinding implements Unbinder {
	private SettingsActivity target;

	/**
	 * The done button has no activity field, so its only reference is kept here for unbind.
	 */
	private View doneButtonView;

	public SettingsActivity_ViewBinding(SettingsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
		this.target = target;

		target._smsLimitSliderValueText = Utils.findRequiredViewAsType(source, R.id.smsLimitValue, "field '_smsLimitSliderValueText'", TextView.class);
		target._smsLimitSlider = Utils.findRequiredViewAsType(source, R.id.smsLimitSlider, "field '_smsLimitSlider'", Slider.class);
		target._roamSwitch = Utils.findRequiredViewAsType(source, R.id.roamSwitch, "field '_roamSwitch'", Switch.class);

		View view;
		view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDoneButton'");
		doneButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDoneButton(p0);
			}
		});

	}

	@Override public void unbind() {
		SettingsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target._smsLimitSliderValueText = null;
		target._smsLimitSlider = null;
		target._roamSwitch = null;

		doneButtonView.setOnClickListener(null);
		doneButtonView = null;
	}
}
