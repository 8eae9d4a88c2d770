/*
 * About screen that shows the app version code and offers terms, privacy, debug-log sending and an
 * update check. The update check is gated on write-external-storage permission: without it, a
 * permission activity is started for a result, and onActivityResult re-reads the permission before
 * checking. While the check runs, a busy layout replaces the content and hides the done button
 * until either callback restores them. Back, the action-bar home item and done all end the screen
 * with RESULT_CANCELED.
 */
package com.lanvidor.sms4cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.CheckForUpdateApi;
import com.lanvidor.sms4cash.api.SendDebugLogApi;
import com.lanvidor.sms4cash.data.DebugLog;

public class AboutActivity extends AppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.doneButton)
    ImageButton _doneButton;
    @BindView(R.id.aboutVersionText)
    TextView _versionText;
    @BindView(R.id.busyLayoutMessage)
    TextView _busyLayoutMessageTextView;
    @BindView(R.id.busyLayout)
    View _busyLayoutView;
    @BindView(R.id.contentLayout)
    ConstraintLayout _contentLayout;

    /**
     * Identifies the result coming back from the permission activity in onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVITY_WRITE_EXTERNAL_STORAGE_PERMISSION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // %d needs an integral version code, or String.format throws.
        _versionText.setText(String.format("Version: %d", MyApp.getInstance().getVersionCode()));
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
        switch (item.getItemId()) {
            // The action-bar home item is treated exactly like back and consumed by returning
            // true.
            case android.R.id.home:
                backHandler();
                return(true);
        }

        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        // Every exit path reports RESULT_CANCELED, so callers get no distinct result from this
        // screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void enableDone(boolean enable) {
        _doneButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    private void showBusyProgress(final String message) {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _contentLayout.setVisibility(View.GONE);
        // Hiding done while busy leaves back and home as the only ways out during a check.
        enableDone(false);
    }

    private void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
        enableDone(true);
    }


    @OnClick(R.id.aboutUpdateCheckButton)
    public void onClickUpdateCheckButton(View view) {
        onClickCheckForUpdate();
    }

    @OnClick(R.id.aboutTermsButton)
    public void onClickTermsButton(View view) {
        MyApp.getInstance().showTerms(this);
    }

    @OnClick(R.id.aboutPrivacyButton)
    public void onClickPrivacyButton(View view) {
        MyApp.getInstance().showPrivacy(this);
    }

    @OnClick(R.id.aboutSendDebugButton)
    public void onClickSendDebugButton(View view) {
        SendDebugLogApi api = new SendDebugLogApi(new SendDebugLogApi.SendDebugLogListener() {
            @Override
            public void onSuccess() {
                MyApp.getInstance().showToast(AboutActivity.this, "debug log sent");
                // The log is cleared only after a successful send, so a failed send keeps it for
                // another try; no busy layout is shown here.
                DebugLog.getInstance().clear();
            }

            @Override
            public void onError(String ecode, String error) {
                MyApp.getInstance().showToast(AboutActivity.this, error);
            }
        });
        api.start();
    }

    @Override
    protected void onActivityResult(int requestType, int resultCode, Intent intent) {
        super.onActivityResult(requestType, resultCode, intent);

        // Other request codes are ignored apart from the super call.
        switch (requestType) {
            case REQUEST_CODE_ACTIVITY_WRITE_EXTERNAL_STORAGE_PERMISSION:
                writeExternalStoragePermissionDone(requestType);
                break;
        }
    }

    private void onClickCheckForUpdate() {

        boolean gotPermission = MyApp.getInstance().gotWriteExternalStoragePermission();
        if(!gotPermission) {
            showWriteExternalStoragePermission(REQUEST_CODE_ACTIVITY_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }
        else {
            checkForUpdate();
        }

    }

    private void showWriteExternalStoragePermission(int requestType) {
        Intent intent = new Intent(AboutActivity.this, WriteExternalStoragePermissionActivity.class);
        startActivityForResult(intent, requestType);
        return;
    }

    private void writeExternalStoragePermissionDone(int requestType) {
        switch(requestType) {
            case REQUEST_CODE_ACTIVITY_WRITE_EXTERNAL_STORAGE_PERMISSION:
                // Permission is read again instead of trusting resultCode, so the outcome follows
                // the actual grant state.
                boolean gotPermission = MyApp.getInstance().gotWriteExternalStoragePermission();
                if (gotPermission) {
                    checkForUpdate();
                }
                else {
                    MyApp.getInstance().showToast(this, "we need permission to write to external storage");
                }
                break;
        }
        return;
    }

    private void checkForUpdate() {
        showBusyProgress("checking for update ...");
        CheckForUpdateApi api = new CheckForUpdateApi(new CheckForUpdateApi.CheckForUpdateApiListener() {
            @Override
            public void onCheckForUpdateSuccess(boolean updateAvailable, final String url, final String file, final String mimetype) {
                // Hidden first in both callbacks, so content and the done button come back
                // whatever the outcome.
                hideBusyProgress();
                if(updateAvailable) {
                    DialogYesNo.show(AboutActivity.this, "Update available, do you want to download now?", new DialogYesNo.ButtonInterface() {
                        @Override
                        public void onYes() {
                            // url, file and mimetype are final so this later dialog callback can
                            // use the values from the check.
                            MyApp.getInstance().startDownload(url, file, mimetype);
                        }

                        @Override
                        public void onNo() {
                        }
                    });
                }
                else {
                    DialogMessage.show(AboutActivity.this, "No update", null);
                }
            }

            @Override
            public void onCheckForUpdateError(String ecode, String error) {
                hideBusyProgress();
                MyApp.getInstance().showToast(AboutActivity.this, "error:" + error);
            }
        });
        api.start();
    }


}
