/*
 * Lets the user set the SMS limit with a slider and the roaming flag with a switch, reading and
 * writing both through the Send singleton. The stored limit is fitted to the slider's grid before
 * it is shown. The displayed number follows every slider move, but the limit is saved only when
 * the touch ends. The switch saves on every change. Leaving always reports RESULT_CANCELED,
 * because changes are already stored.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.slider.Slider;
import com.lanvidor.sms4cash.data.Send;

public class SettingsActivity extends AppCompatActivity {
	@BindView(R.id.smsLimitSlider) Slider _smsLimitSlider;
	@BindView(R.id.smsLimitValue) TextView _smsLimitSliderValueText;
	/**
	 * Latest slider position, written by the change listener and read when the touch ends.
	 */
	int _smsLimitSliderValue = 0;

	@BindView(R.id.roamSwitch) Switch _roamSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);
		_smsLimitSliderValue = Send.getInstance().getLimit();
		int minValue = Math.round(_smsLimitSlider.getValueFrom());
		int maxValue = Math.round(_smsLimitSlider.getValueTo());
		int stepSize = Math.round(_smsLimitSlider.getStepSize());

		// snap the stored limit onto the slider's step grid and range
		if (_smsLimitSliderValue % stepSize != 0) {
			_smsLimitSliderValue = (_smsLimitSliderValue / stepSize) * stepSize;
		}
		if (_smsLimitSliderValue < minValue) {
			_smsLimitSliderValue = minValue;
		} else if (_smsLimitSliderValue > maxValue) {
			_smsLimitSliderValue = maxValue;
		}
		_smsLimitSlider.setValue(_smsLimitSliderValue);
		_smsLimitSliderValueText.setText(String.valueOf(_smsLimitSliderValue));

		_smsLimitSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
			@Override
			public void onStartTrackingTouch(@NonNull Slider slider) {

			}

			@Override
			public void onStopTrackingTouch(@NonNull Slider slider) {
				// Saving on touch release avoids writing every intermediate value during a drag;
				// the sender is nudged and the toast shown only when setLimit returns true.
				if (Send.getInstance().setLimit(_smsLimitSliderValue)) {
					SendManager.nudge(true, true);
					MyApp.getInstance().showToast(SettingsActivity.this, "value changed to " + _smsLimitSliderValue);
				}
			}
		});
		_smsLimitSlider.addOnChangeListener(new Slider.OnChangeListener() {
			@Override
			public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
				// Registered after the initial setValue, so that call does not fire it; the float
				// is truncated to an int for storage and display.
				_smsLimitSliderValue = (int)value;
				_smsLimitSliderValueText.setText(String.valueOf(_smsLimitSliderValue));
			}
		});

		// The switch is set before its listener is attached, so loading the stored state neither
		// writes it back nor shows the warning.
		_roamSwitch.setChecked(Send.getInstance().getRoam());
		_roamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Send.getInstance().setRoam(isChecked);
				if (isChecked) {
					MyApp.getInstance().showToast(SettingsActivity.this, "WARNING you have selected to send SMS while roaming");
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() { backHandler(); }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			backHandler();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void backHandler() {
		// Both settings are saved as they change, so the result carries nothing for the caller to
		// act on.
		setResult(RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.doneButton) public void onClickDoneButton(View view) {
		backHandler();
	}

}
