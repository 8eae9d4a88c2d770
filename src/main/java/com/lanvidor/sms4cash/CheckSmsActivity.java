/*
 * Runs a screen that tests whether the phone can send an SMS to the current destination number,
 * and whether doing so is free. Tapping the test button checks the SEND_SMS permission, sends a
 * tagged SMS, then polls a remote check on a 5-second handler timer until it reports success or
 * six attempts fail. The result swaps in an OK panel or a problem panel. From those panels the
 * user confirms the number free (the activity then finishes with RESULT_OK after an update call),
 * reports it charged, or asks for another number. The timer fields _checkToken, _checkTimerCount
 * and _checkTimerStop are shared by the poll callbacks, the back handler and the cancel button.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.CheckDestinationApi;
import com.lanvidor.sms4cash.api.SwitchDestinationApi;
import com.lanvidor.sms4cash.api.UpdateApi;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Install;

public class CheckSmsActivity extends AppCompatActivity
{
    public static final String LOG_TAG = "CheckSmsActivity";

    /**
     * The two busy panels and the content panel exclude each other: each show/hide helper below
     * leaves exactly one of the three visible.
     */
    @BindView(R.id.busyLayout) View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage) TextView _busyLayoutMessageTextView;
    @BindView(R.id.busyCancelLayout) View _busyCancelLayoutView;
    @BindView(R.id.busyCancelLayoutMessage) TextView _busyCancelLayoutMessageTextView;
    @BindView(R.id.busyCancelLayoutCancelButton) Button _busyCancelLayoutCancelButton;
    @BindView(R.id.contentLayout) View _contentLayout;

    /**
     * Inside the content panel, the showCheckSms methods show one of the three step panels (send,
     * OK, problem) at a time.
     */
    @BindView(R.id.checkSmsSendLayout) View _checkSmsSendLayout;
    @BindView(R.id.currentDestinationTextView) TextView _currentDestinationTextView;
    @BindView(R.id.testYourNumberButton) Button _testYourNumberButton;

    @BindView(R.id.checkSmsSendOkLayout) View _checkSmsSendOkLayout;
    @BindView(R.id.destinationOkTextView) TextView _destinationOkTextView;
    @BindView(R.id.continueToEarnButton) Button _continueToEarnButton;
    @BindView(R.id.numberChargedButton) Button _numberChargedButton;

    @BindView(R.id.checkSmsSendProblemLayout) View _checkSmsSendProblemLayout;
    @BindView(R.id.testAnotherNumberButton) Button _testAnotherNumberButton;

    private static final int PERMISSION_SEND_SMS = 1001;

    /**
     * Delay in milliseconds before each poll. With CHECK_DESTINATION_COUNT at 6 and every poll
     * failing, the first poll runs about 5 s after the send and the sixth about 30 s after, plus
     * request time.
     */
    private static final int CHECK_DESTINATION_FREQUENCY = 5000;
    private static final int CHECK_DESTINATION_COUNT = 6;
    /**
     * Tag appended to the check SMS and passed to every poll so the check matches this send. It is
     * "." followed by whole epoch seconds; for example, 42900 ms gives 42900/1000 = 42, so ".42".
     */
    private String _checkToken;
    /**
     * Polls left. It is positive only while a check is running, and backHandler relies on that to
     * detect an active send.
     */
    private int _checkTimerCount = 0;
    /**
     * Set when a check finishes or is cancelled. The runnable and the poll error path both test
     * it, so they do nothing once it is set.
     */
    private boolean _checkTimerStop = false;
    /**
     * Created with no arguments while the activity is being constructed, so it uses the main
     * looper; the runnable and checkDestination therefore run on the UI thread.
     */
    private Handler _checkTimerHandler = new Handler();
    private Runnable _checkTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // If a stop lands after postDelayed but before this runs, the poll is skipped.
            if(!_checkTimerStop)
            {
                checkDestination();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // inflated layout. The screen starts on the send step.
        setContentView(R.layout.activity_check_sms);
        ButterKnife.bind(this);
        showCheckSmsSend();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A check still polling stops with the screen.
        stopCheckTimer(true);
    }

    @Override
    public void onBackPressed()
    {
         backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            backHandler();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void backHandler()
    {
        // A positive count with no stop means polls are still pending, so leaving needs
        // confirmation. On Yes the timer is cancelled before finishing.
        if((_checkTimerCount > 0) && (!_checkTimerStop))
        {
            DialogYesNo.show(this,"Currently sending SMS. " +
                    "Are you sure you want to go back?",
                    new DialogYesNo.ButtonInterface()
                    {
                        @Override
                        public void onYes()
                        {
                            stopCheckTimer(true);
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                        @Override
                        public void onNo()
                        {

                        }
                    });
        }
        else if(_checkSmsSendOkLayout.getVisibility() == View.VISIBLE)
        {
            // Reached after a successful check. Before leaving, the user must say whether the send
            // was free. No reports the charge, marks the number not free and offers a switch. Yes
            // confirms the number free, and the activity finishes with RESULT_OK if that call
            // succeeds.
            DialogYesNo.show(this,"This number is working. " +
                            "Was it free for you to send to this number?",
                            new DialogYesNo.ButtonInterface()
                            {
                                @Override
                                public void onNo()
                                {
                                    MyApp.getInstance().runUpdateApi("DESTINATION-CHARGED",null,null);
                                    Destination.getInstance().setFree(false);
                                    DialogYesNo.show(CheckSmsActivity.this,
                                            "Do you want to test another number?",
                                            new DialogYesNo.ButtonInterface()
                                            {
                                                @Override
                                                public void onNo()
                                                {
                                                    setResult(RESULT_CANCELED);
                                                    finish();
                                                }
                                                @Override
                                                public void onYes()
                                                {
                                                    startSwitchDestination();
                                                }
                                            });
                                }
                                @Override
                                public void onYes()
                                {
                                    confirmDestinationFreeAndFinish();
                                }
                            });
        }
        else
        {
            // Nothing is in progress, so any stray timer is cancelled and the activity leaves with
            // RESULT_CANCELED.
            stopCheckTimer(true);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showBusyProgress(final String message)
    {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _busyCancelLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.GONE);
    }

    private void hideBusyProgress()
    {
        _busyLayoutView.setVisibility(View.GONE);
        _busyCancelLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Variant with a cancel button, used while polling so the user can abort.
     */
    private void showBusyCancelProgress(final String message)
    {
        _busyCancelLayoutMessageTextView.setText(message);
        _busyCancelLayoutView.setVisibility(View.VISIBLE);
        _busyLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.GONE);
    }

    private void hideBusyCancelProgress()
    {
        _busyLayoutView.setVisibility(View.GONE);
        _busyCancelLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.busyCancelLayoutCancelButton)
    public void onClickBusyCancelLayoutCancelButton(View v)
    {
        // Cancelling sets the stop flag and returns to the content panel, which still shows the
        // send step. A later test clears the flag again in startCheckDestination.
        stopCheckTimer(true);
        hideBusyCancelProgress();
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View v)
    {
        backHandler();
    }

    /**
     * Re-reads the number from Destination each time it runs, so the number shown after a switch
     * is the current one.
     */
    private void showCheckSmsSend()
    {
        _currentDestinationTextView.setText(Destination.getInstance().getNumber());
        _checkSmsSendLayout.setVisibility(View.VISIBLE);
        _checkSmsSendOkLayout.setVisibility(View.GONE);
        _checkSmsSendProblemLayout.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
        _busyLayoutView.setVisibility(View.GONE);
        _busyCancelLayoutView.setVisibility(View.GONE);
    }

    private void showCheckSmsOk()
    {
        _destinationOkTextView.setText(Destination.getInstance().getNumber());
        _checkSmsSendLayout.setVisibility(View.GONE);
        _checkSmsSendOkLayout.setVisibility(View.VISIBLE);
        _checkSmsSendProblemLayout.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
        _busyLayoutView.setVisibility(View.GONE);
        _busyCancelLayoutView.setVisibility(View.GONE);
    }

    private void showCheckSmsProblem()
    {
        _checkSmsSendLayout.setVisibility(View.GONE);
        _checkSmsSendOkLayout.setVisibility(View.GONE);
        _checkSmsSendProblemLayout.setVisibility(View.VISIBLE);
        _contentLayout.setVisibility(View.VISIBLE);
        _busyLayoutView.setVisibility(View.GONE);
        _busyCancelLayoutView.setVisibility(View.GONE);
    }

    @OnClick(R.id.testYourNumberButton)
    public void onClickTestYourNumberButton(View v)
    {
        // The request code travels through the permission flow so the grant result can be routed
        // back to the check.
        sendSmsPermissionCheck(PERMISSION_SEND_SMS);
    }

    @OnClick(R.id.continueToEarnButton)
    public void onClickContinueToEarnButton(View v)
    {
        // Yes reports the number free to the server before finishing; No leaves the OK panel in
        // place.
        DialogYesNo.show(this,"You're telling us it is free to send an SMS to this number. " +
                "is this correct?",
                new DialogYesNo.ButtonInterface()
                {
                    @Override
                    public void onYes()
                    {
                        confirmDestinationFreeAndFinish();
                    }
                    @Override
                    public void onNo()
                    {

                    }
                });
    }

    @OnClick(R.id.numberChargedButton)
    public void onClickNumberChargedButton(View v)
    {
        DialogYesNo.show(this,"You're telling us you have been charged for " +
                "sending an SMS to this number. " +
                "Are you wanting to change numbers?",
                new DialogYesNo.ButtonInterface()
                {
                    @Override
                    public void onYes()
                    {
                        // The charge is reported through MyApp with no callbacks and recorded
                        // locally as not free, then the number switch starts.
                        MyApp.getInstance().runUpdateApi("DESTINATION-CHARGED",null,null);
                        Destination.getInstance().setFree(false);
                        startSwitchDestination();
                    }

                    @Override
                    public void onNo()
                    {

                    }
                });
    }

    @OnClick(R.id.testAnotherNumberButton)
    public void onClickTestAnotherNumberButton(View v)
    {
        // A working number needs confirmation before it is replaced; otherwise the switch starts
        // at once.
        if(Destination.getInstance().getWorking())
        {
            DialogYesNo.show(this,"This number is working. " +
                            "Are you sure you want us to find you a different number?",
                    new DialogYesNo.ButtonInterface()
                    {
                        @Override
                        public void onYes()
                        {
                            startSwitchDestination();
                        }
                        @Override
                        public void onNo()
                        {

                        }
                    });
        }
        else
        {
            startSwitchDestination();
        }
    }

    private void startSwitchDestination()
    {
        showBusyProgress("switching number");
        SwitchDestinationApi switchDestinationApi = new SwitchDestinationApi(new SwitchDestinationApi.SwitchDestinationApiListener()
        {
            @Override
            public void onSuccess()
            {
                // After a switch, SendManager.stop() is called unless the destination is both
                // working and free. Either way the screen returns to the send step so the new
                // number can be tested.
                if(!Destination.getInstance().getWorking() || !Destination.getInstance().getFree())
                {
                    SendManager.stop();
                }
                showCheckSmsSend();
            }

            @Override
            public void onError(String ecode, String error)
            {
                // On failure the error code and text are toasted, and the content panel comes back
                // as it was.
                MyApp.getInstance().showToast(CheckSmsActivity.this, String.format("onError(%s,%s)", ecode, error));
                hideBusyProgress();
            }
        });
        switchDestinationApi.start();
    }

    public void showToast(final String message)
    {
        // Posts to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendSmsPermissionCheck(final int requestCode)
    {
        // There are three paths. If permission is already granted, the check runs now. In the
        // rationale case the user is told why first, and the request is made on OK. Otherwise the
        // system request is made directly, and the answer arrives in onRequestPermissionsResult.
        if(!MyApp.getInstance().gotSendSmsPermission())
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(CheckSmsActivity.this, Manifest.permission.SEND_SMS))
            {
                DialogOkCancel.show(this,"We need permission to be able to send SMS",
                        new DialogOkCancel.ButtonInterface()
                        {
                            @Override
                            public void onCancel()
                            {
                                sendSmsPermissionNo(requestCode);
                            }
                            @Override
                            public void onOk()
                            {
                                ActivityCompat.requestPermissions(CheckSmsActivity.this, new String[]{Manifest.permission.SEND_SMS}, requestCode);
                            }
                        });
            }
            else
            {
                ActivityCompat.requestPermissions(CheckSmsActivity.this, new String[]{Manifest.permission.SEND_SMS}, requestCode);
            }
        }
        else
        {
            sendSmsPermissionYes(requestCode);
        }
    }

    private void sendSmsPermissionYes(int requestCode)
    {
        // A grant leads straight to the destination check.
        startCheckDestinationInit();
    }

    private void sendSmsPermissionNo(int requestCode)
    {
        showToast("sorry but we need permission to send SMS");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_SEND_SMS:
            {
                // Acts only on a result for exactly the single SEND_SMS permission; any other
                // shape, such as empty arrays, is ignored.
                if((permissions.length == 1) && (grantResults.length == 1) && (Manifest.permission.SEND_SMS).equals(permissions[0]))
                {
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        sendSmsPermissionYes(requestCode);
                    }
                    else
                    {
                        sendSmsPermissionNo(requestCode);
                    }
                }
            }
            break;

            default:
            {
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    private void startCheckDestinationInit()
    {
        // TextUtils.isEmpty covers both null and "". With no number there is nothing to test, so
        // only a toast is shown.
        if(!TextUtils.isEmpty(Destination.getInstance().getNumber()))
        {
            startCheckDestination();
        }
        else
        {
            MyApp.getInstance().showToast(this, "no destination");
        }
    }

    private void startCheckDestination()
    {
        _checkToken = String.format(".%d",System.currentTimeMillis()/1000);
        // Setting the count to 6 and clearing the stop flag re-arms the poll callbacks, which an
        // earlier cancel or finish left stopped.
        _checkTimerCount = CHECK_DESTINATION_COUNT;
        _checkTimerStop = false;
        showBusyCancelProgress("checking number ...");
        MyApp.getInstance().showToast(this, "sending SMS...");
        // The message carries the install id and the token; the same token is later given to
        // CheckDestinationApi.
        String checkSms = SmsManager.getFormattedMessage("Checking SMS send.", Install.getInstance().getId(), _checkToken);
        SmsManager.send(this,Destination.getInstance().getNumber(),checkSms);
        // Only the first poll is scheduled here; each failed poll schedules the next one.
        startCheckTimer();
    }

    private void startCheckTimer()
    {
        // this will check the destination API
        _checkTimerHandler.postDelayed(_checkTimerRunnable, CHECK_DESTINATION_FREQUENCY);
    }

    /**
     * Zeroing the count makes backHandler treat the check as idle. removeCallbacks drops a poll
     * that is queued but has not run yet. Every call shown passes true.
     */
    private void stopCheckTimer(boolean timerStop)
    {
        _checkTimerStop = timerStop;
        _checkTimerCount = 0;
        _checkTimerHandler.removeCallbacks(_checkTimerRunnable);
    }

    private void checkDestination()
    {
        CheckDestinationApi checkDestinationApi = new CheckDestinationApi(new CheckDestinationApi.CheckDestinationApiListener()
        {
            @Override
            public void onSuccess()
            {
                // With the count at zero, backHandler sees no active send, and the OK panel
                // replaces the busy one.
                _checkTimerCount = 0;
                // all done
                stopCheckTimer(true);
                MyApp.getInstance().showToast(CheckSmsActivity.this, "SMS received");
                showCheckSmsOk();
            }

            @Override
            public void onError(String ecode, String error)
            {
                // Errors that arrive after a stop or cancel are ignored.
                if(!_checkTimerStop)
                {
                    // Trace: the count starts at 6. Errors take it to 5, 4, 3, 2 and 1, with a
                    // reschedule each time. The sixth error reaches 0 and shows the problem panel,
                    // so at most six polls are made.
                    _checkTimerCount--;
                    if (_checkTimerCount > 0)
                    {
                        // E_CHECK_DESTINATION is toasted as still waiting, other codes show the
                        // raw code and text, and both cases retry.
                        if (TextUtils.equals(ecode,"E_CHECK_DESTINATION"))
                        {
                            MyApp.getInstance().showToast(CheckSmsActivity.this, "checking if SMS received...");
                        }
                        else
                        {
                            MyApp.getInstance().showToast(CheckSmsActivity.this, String.format("onIdentifyNumberCheckError(%s):%s", ecode, error));
                        }
                        startCheckTimer();
                    }
                    else
                    {
                        // it doesn't look like this number is working, try another
                        MyApp.getInstance().showToast(CheckSmsActivity.this, "it doesn't look like this number is working, try another");
                        stopCheckTimer(true);
                        showCheckSmsProblem();
                    }
                }
            }
        });
        // The token ties this poll to the SMS sent in startCheckDestination.
        checkDestinationApi.start(_checkToken);
    }

    private void confirmDestinationFreeAndFinish()
    {
        // Shows the busy panel, which has no cancel button, until the update returns.
        showBusyProgress("confirming number free");
        UpdateApi updateApi = new UpdateApi(new UpdateApi.UpdateApiListener()
        {
            @Override
            public void onSuccess()
            {
                // RESULT_OK is returned only after DESTINATION-FREE is accepted. On error, hiding
                // the busy panel leaves the OK panel showing, so the user can try again.
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void onError(String ecode, String error)
            {
                hideBusyProgress();
                MyApp.getInstance().showToast(CheckSmsActivity.this, "problem confirming number free");
            }
        });
        updateApi.start("DESTINATION-FREE",null);
    }
}
