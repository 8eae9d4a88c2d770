/*
 * Lets a tester change app settings at run time. The two switches write their preference and show
 * a toast as soon as they are toggled. The send limit period, shown in days but stored in seconds,
 * and the send limit are edited in text fields: a set button parses the field, stores it in the
 * Send singleton and calls SendManager.nudge; a reset button reloads the field from the stored
 * value; the default button restores the stored period and reloads the field.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.data.Send;

public class DebugActivity extends AppCompatActivity {

    @BindView(R.id.onboardedSwitch)
    Switch _onboardedSwitch;

    @BindView(R.id.sendLimitPeriodEditText)
    EditText _sendLimitPeriodEditText;

    @BindView(R.id.sendLimitEditText)
    EditText _sendLimitEditText;

    @BindView(R.id.debugNotificationsSwitch)
    Switch _debugNotificationsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);

        // The stored state is applied before the listener is attached, so filling the switch does
        // not write the preference back or show a toast.
        _onboardedSwitch.setChecked(AppPreferences.getInstance().getOnboarded());
        _onboardedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.getInstance().setOnboarded(isChecked);
                MyApp.getInstance().showToast(DebugActivity.this, "Onboarded " + (isChecked ? "YES" : "NO"));
            }
        });

        // The period is stored in seconds and shown in whole days; integer division truncates, so
        // 129600 seconds shows as 1.
        _sendLimitPeriodEditText.setText(String.valueOf(Send.getInstance().getLimitPeriod() / 86400));
        _sendLimitEditText.setText(String.valueOf(Send.getInstance().getLimit()));

        // Same order as the onboarded switch: set first, then listen.
        _debugNotificationsSwitch.setChecked(AppPreferences.getInstance().getDebugNotifications());
        _debugNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.getInstance().setDebugNotifications(isChecked);
                MyApp.getInstance().showToast(DebugActivity.this, "Debug notifications " + (isChecked ? "ON" : "OFF"));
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
    public void onBackPressed() {
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        // Every exit reports RESULT_CANCELED; settings are already stored as each is changed.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    @OnClick(R.id.sendLimitPeriodSetButton)
    public void onClickSendLimitPeriodSetButton(View view) {
        int days;
        String strDays = _sendLimitPeriodEditText.getText().toString();
        // Empty input is rejected before parsing; text that is not a whole number makes parseInt
        // throw, and the catch below reports it as a toast.
        if (TextUtils.isEmpty(strDays)) {
            MyApp.getInstance().showToast(this, "you must enter a send limit period");
            return;
        }

        try {
            days = Integer.parseInt(strDays);

            // Days to seconds: 7 days becomes 604800.
            Send.getInstance().setLimitPeriod(days * 86400);
            // Each stored change to the period or limit is followed by this nudge call with the
            // same arguments.
            SendManager.nudge(true, true);
            MyApp.getInstance().showToast(DebugActivity.this, "send limit period is set");
        }
        catch (Exception e) {
            MyApp.getInstance().showToast(this, "exception: " + e.getMessage());
        }

    }

    @OnClick(R.id.sendLimitPeriodResetButton)
    public void onClickSendLimitPeriodResetButton(View view) {
        // Only reloads the field from the stored value; nothing is written.
        _sendLimitPeriodEditText.setText(String.valueOf(Send.getInstance().getLimitPeriod() / 86400));
    }

    @OnClick(R.id.sendLimitPeriodDefaultButton)
    public void onClickSendLimitPeriodDefaultButton(View view) {
        Send.getInstance().setLimitPeriodDefault();
        SendManager.nudge(true, true);

        // Reloads from storage, so the field shows the default that was actually stored.
        _sendLimitPeriodEditText.setText(String.valueOf(Send.getInstance().getLimitPeriod() / 86400));
        MyApp.getInstance().showToast(DebugActivity.this, "send limit period is set to default");
    }

    @OnClick(R.id.sendLimitSetButton)
    public void onClickSendLimitSetButton(View view) {
        int limit;
        String strLimit = _sendLimitEditText.getText().toString();
        if (TextUtils.isEmpty(strLimit)) {
            MyApp.getInstance().showToast(this, "you must enter a send limit");
            return;
        }

        try {
            limit = Integer.parseInt(strLimit);

            // setLimit reports whether the value was stored; on false nothing is nudged or shown
            // and the field keeps the typed text.
            if (Send.getInstance().setLimit(limit)) {
                SendManager.nudge(true, true);
                MyApp.getInstance().showToast(DebugActivity.this, "send limit is set");
            }
        }
        catch (Exception e) {
            MyApp.getInstance().showToast(DebugActivity.this, "exception: " + e.getMessage());
        }
    }

    @OnClick(R.id.sendLimitResetButton)
    public void onClickSendLimitResetButton(View view) {
        // Discards typed text by reloading the stored limit; nothing is written.
        _sendLimitEditText.setText(String.valueOf(Send.getInstance().getLimit()));
    }

}
