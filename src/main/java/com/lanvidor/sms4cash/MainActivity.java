/*
 * Drives the main screen from login through sending. On creation it either runs appStart, which
 * covers the screen with a busy overlay while AppStartApi loads and then shows the dashboard or an
 * error, or opens login and lets onActivityResult decide whether to start or finish. The dashboard
 * reads the Rewards, Send and Alert singletons, and a local broadcast redraws balance and
 * Start/Stop while the screen is visible. Start walks a chain of permission screen, magic-number
 * check and SendManager, resumed through request codes. Help and drawer share one fragment
 * container, tracked by the _isHelpShown and _isDrawerShown flags that back also reads.
 */
package com.lanvidor.sms4cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.AppStartApi;
import com.lanvidor.sms4cash.data.Alert;
import com.lanvidor.sms4cash.data.Destination;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.Send;
import com.lanvidor.sms4cash.data.User;

import org.json.JSONObject;

/**
 * Launcher screen: the rewards balance, start/stop sending and the current alert, refreshed through
 * AppStartApi. The drawer and help panels are fragments in mainFragmentContainer.
 */
public class MainActivity extends BaseActivity implements DrawerFragment.DrawerListener, HelpFragment.HelpListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult's switch; two codes
     * with one value would make that switch treat one screen's result as the other's.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_PROFILE = 2;
    private static final int REQUEST_SEND_SMS_PERMISSION = 3;
    /**
     * The magic-number check as a step of Start; its RESULT_OK carries on with the start.
     */
    private static final int REQUEST_CHECK_SMS_START = 4;
    /**
     * The magic-number check opened from the drawer or an alert; its result starts nothing.
     */
    private static final int REQUEST_CHECK_SMS = 5;

    /**
     * Filled by ButterKnife.bind in onCreate once initAddlayout has added activity_main; each is
     * null before that, so no view work may run earlier.
     */
    @BindView(R.id.mainLayout) RelativeLayout _mainLayout;
    @BindView(R.id.mainSwipeRefreshLayout) SwipeRefreshLayout _mainSwipeRefreshLayout;
    @BindView(R.id.busyLayout) View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage) TextView _busyLayoutMessageTextView;
    @BindView(R.id.mainContentDashboardLayout) View _mainContentDashboardLayout;
    @BindView(R.id.mainContentErrorLayout) View _mainContentErrorLayout;
    @BindView(R.id.errorMessageTextView) TextView _errorMessageTextView;
    @BindView(R.id.alertLayout) ConstraintLayout _alertLayout;
    @BindView(R.id.alertTextView) TextView _alertTextView;
    @BindView(R.id.rewardsBalanceValue) TextView _rewardsBalanceValue;
    @BindView(R.id.startLayout) View _startLayout;
    @BindView(R.id.stopLayout) View _stopLayout;

    /**
     * The drawer fragment is built anew on each showDrawer, while the help fragment may be found
     * again by its HELP_TAG tag; neither is cleared on removal, so the hide methods also check the
     * shown flags.
     */
    private Fragment _drawerFragment = null;
    private Fragment _helpFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar's title image already names the app.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initAddlayout(R.layout.activity_main);
        ButterKnife.bind(this);

        _mainSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // appStart hides the swipe layout behind the busy overlay, so the swipe spinner is
                // turned off at once and the overlay shows progress instead.
                appStart();
                _mainSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Login is opened first, so on a first run How it works shows over it.
        if (User.getInstance().getIsLoggedIn())
            appStart();
        else
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);

        // The flag is set when How it works is opened, not when it is finished, so leaving it at
        // once still counts as onboarded.
        if (!AppPreferences.getInstance().getOnboarded()) {
            MyApp.getInstance().showHowItWorks(this);
            AppPreferences.getInstance().setOnboarded(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Updates broadcast while another screen was in front are missed, so redraw from the
        // cached values first.
        updateDashboard();
        // Paired with the unregister in onStop, using the same receiver instance, so update
        // broadcasts touch the views only while the screen is visible.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(_updateBroadcastReceiver, new IntentFilter(MyApp.BROADCAST_SEND_MANAGER_UPDATE));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(_updateBroadcastReceiver);
    }

    /**
     * LoginActivity and ProfileActivity set no useful result code, so the login state decides.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_LOGIN:
                // Backing out of login without logging in closes this screen too; a login runs the
                // same start as a launch that was already logged in.
                if (User.getInstance().getIsLoggedIn())
                    appStart();
                else
                    finish();
                break;

            case REQUEST_PROFILE:
                // A profile visit that ends logged out closes this screen, whatever result code
                // came back.
                if (!User.getInstance().getIsLoggedIn())
                    finish();
                break;

            case REQUEST_SEND_SMS_PERMISSION:
                // A granted permission resumes Start at the destination check, the step that
                // follows the permission check in onClickStartButton.
                if (resultCode == RESULT_OK)
                    checkDestinationAndStart();
                break;

            case REQUEST_CHECK_SMS_START:
                // Only a passed check opened by Start goes on to sending; any other result leaves
                // sending as it was.
                if (resultCode == RESULT_OK)
                    startSending();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost panel first, help before drawer, and leaves the screen only when
        // neither is up.
        if (_isHelpShown)
            hideHelp();
        else if (_isDrawerShown)
            hideDrawer();
        else
            finish();
    }

    /**
     * Each send-manager update redraws only the balance and Start/Stop; the alert banner is
     * redrawn only by updateDashboard and the close button.
     */
    private BroadcastReceiver _updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSending();
        }
    };

    /**
     * Swaps the dashboard for a message while a request runs; hiding the swipe layout stops
     * further pulls, and the drawer stays off until hideBusyProgress turns it back on.
     */
    private void showBusyProgress(final String message) {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _mainSwipeRefreshLayout.setVisibility(View.GONE);

        enableDrawer(false);
    }

    private void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);
        _mainSwipeRefreshLayout.setVisibility(View.VISIBLE);

        enableDrawer(true);
    }

    /**
     * Both outcomes of the AppStartApi call end in hideBusyProgress, after the panels are chosen,
     * so the overlay comes off once the reply is drawn.
     */
    private void appStart() {
        showBusyProgress("starting ...");

        AppStartApi api = new AppStartApi(new AppStartApi.AppStartApiListener() {
            @Override
            public void onSuccess() {
                // The sleep flag is read from MyAppSettings after the call returns, so a
                // successful start can still end in the paused message instead of the dashboard.
                if (MyAppSettings.getInstance().getSleep()) {
                    showError("Sending is paused at the moment. Pull down later to try again.");
                } else {
                    _mainContentErrorLayout.setVisibility(View.GONE);
                    _mainContentDashboardLayout.setVisibility(View.VISIBLE);
                    updateDashboard();
                }
                hideBusyProgress();
            }

            @Override
            public void onError(String ecode, String error) {
                // Only the error text is shown; ecode is not used here.
                showError("Error: " + error);
                hideBusyProgress();
            }
        });
        api.start();
    }

    /**
     * Shows the error panel in place of the dashboard; the user retries by pulling down, which
     * reruns appStart.
     */
    private void showError(String message) {
        _errorMessageTextView.setText(message);
        _mainContentDashboardLayout.setVisibility(View.GONE);
        _mainContentErrorLayout.setVisibility(View.VISIBLE);
    }

    private void updateDashboard() {
        updateSending();
        updateAlert();
    }

    private void updateSending() {
        // Reads only cached singleton values, so it is cheap on every broadcast and after Start or
        // Stop; exactly one of Start and Stop is visible, chosen by Send's sending flag.
        _rewardsBalanceValue.setText(Rewards.formatCurrency(Rewards.getInstance().getBalance()));

        boolean sending = Send.getInstance().getSending();
        _startLayout.setVisibility(sending ? View.GONE : View.VISIBLE);
        _stopLayout.setVisibility(sending ? View.VISIBLE : View.GONE);
    }

    private void updateAlert() {
        Alert alert = Alert.getCurrent();
        if (alert == null) {
            _alertLayout.setVisibility(View.GONE);
        } else {
            _alertTextView.setText(alert.getText());
            _alertLayout.setVisibility(View.VISIBLE);
        }
    }

    // start and stop

    @OnClick(R.id.startButton)
    public void onClickStartButton(View view) {
        // Start is a chain of steps: the permission screen if needed, then the destination check,
        // then sending. Each screen's result resumes the chain in onActivityResult, and any
        // refusal ends it there.
        if (!MyApp.getInstance().gotSendSmsPermission())
            startActivityForResult(new Intent(this, SendSmsPermissionActivity.class), REQUEST_SEND_SMS_PERMISSION);
        else
            checkDestinationAndStart();
    }

    private void checkDestinationAndStart() {
        // Both destination flags must be true to skip the check; a destination that is working but
        // not free, for example, goes through the magic-number check first.
        if (!Destination.getInstance().getWorking() || !Destination.getInstance().getFree())
            MyApp.getInstance().showCheckSms(this, REQUEST_CHECK_SMS_START);
        else
            startSending();
    }

    private void startSending() {
        SendManager.nudge(false, true);
        // Redraws from Send's sending flag right away rather than waiting for a send-manager
        // broadcast.
        updateSending();
    }

    @OnClick(R.id.stopButton)
    public void onClickStopButton(View view) {
        SendManager.stop();
        updateSending();
    }

    @OnClick(R.id.rewardsBalanceLayout)
    public void onClickRewardsBalanceSection(View view) {
        MyApp.getInstance().showRewards(this);
    }

    // alerts

    @OnClick(R.id.alertLayout)
    public void onClickAlertLayout(View view) {
        Alert alert = Alert.getCurrent();
        // An alert without an action ignores taps.
        if (alert == null || alert.getAction() == null)
            return;

        MyApp app = MyApp.getInstance();
        // An action matching no case leaves the tap without effect.
        switch (alert.getAction()) {
            case Alert.ACTION_WEBSITE:
                JSONObject data = alert.getData();
                // A website alert needs a non-empty url in its data; without one the tap does
                // nothing.
                if (data != null && !TextUtils.isEmpty(data.optString("url")))
                    app.openWebsite(this, data.optString("url"));
                break;
            // the update check is on the About screen
            case Alert.ACTION_UPDATE:
            case Alert.ACTION_ABOUT:
                app.showAbout(this);
                break;
            case Alert.ACTION_PRIVACY:
                app.showPrivacy(this);
                break;
            case Alert.ACTION_TERMS:
                app.showTerms(this);
                break;
            case Alert.ACTION_DEBUG:
                app.showDebug(this);
                break;
            case Alert.ACTION_PROFILE:
                // Opened with REQUEST_PROFILE so that, as from the drawer, ending the profile
                // screen logged out closes this one.
                app.showProfile(this, REQUEST_PROFILE);
                break;
            case Alert.ACTION_CHECK_SMS:
                // Opened with REQUEST_CHECK_SMS, so passing this check does not start sending,
                // unlike the check reached from Start.
                app.showCheckSms(this, REQUEST_CHECK_SMS);
                break;
            case Alert.ACTION_HOW_IT_WORKS:
                app.showHowItWorks(this);
                break;
            case Alert.ACTION_SETTINGS:
                app.showSettings(this);
                break;
            case Alert.ACTION_WITHDRAW:
                app.showWithdraw(this);
                break;
            case Alert.ACTION_REFER:
                app.showRefer(this);
                break;
            case Alert.ACTION_SHARE:
                app.shareLink(this);
                break;
            case Alert.ACTION_REWARDS:
                app.showRewards(this);
                break;
            case Alert.ACTION_REWARDS_DETAILS:
                app.showRewardsDetails(this);
                break;
            case Alert.ACTION_WITHDRAWAL_DETAILS:
                app.showWithdrawalDetails(this);
                break;
        }
    }

    @OnClick(R.id.alertCloseButton)
    public void onClickAlertCloseButton(View view) {
        // After closing, updateAlert draws whatever Alert.getCurrent returns next, or hides the
        // banner when there is none.
        Alert.closeCurrent();
        updateAlert();
    }

    // help

    @OnClick(R.id.startHelpButton)
    public void onClickStartHelpButton(View view) {
        showHelp("Start", "Tap Start and we will send SMS from your text allowance to your magic number, and you will earn rewards for them");
    }

    @OnClick(R.id.stopHelpButton)
    public void onClickStopHelpButton(View view) {
        showHelp("Stop", "Tap Stop and we will stop sending SMS to your magic number, and you will stop earning rewards until you start again");
    }

    @OnClick(R.id.rewardsBalanceHelpButton)
    public void onClickRewardsBalanceHelpButton(View view) {
        showHelp("rewards balance", "These are your current rewards. Tap the balance to see them in detail");
    }

    private void showHelp(String title, String content) {
        // While help is up a second help tap is ignored, so the first title and content stay; the
        // arguments are set before the transaction that shows the fragment.
        if (!_isHelpShown) {
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
            if (_helpFragment == null)
                _helpFragment = new HelpFragment(this);

            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            arguments.putString("content", content);
            _helpFragment.setArguments(arguments);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            transaction.replace(R.id.mainFragmentContainer, _helpFragment, "HELP_TAG");
            transaction.commit();

            _isHelpShown = true;
        }
    }

    private void hideHelp() {
        // Does nothing when help is not up, so showDrawer can call it unconditionally; it uses the
        // same animations as showHelp.
        if (_isHelpShown && _helpFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            transaction.remove(_helpFragment);
            transaction.commit();

            _isHelpShown = false;
        }
    }

    @Override
    public void onClickHelpHide() {
        hideHelp();
    }

    @Override
    public void onClickHelpDeadSpace() {
        hideHelp();
    }

    // drawer

    @Override
    protected void showDrawer() {
        // Help goes first, since both panels live in mainFragmentContainer.
        hideHelp();

        // Unlike help, the drawer gets a fresh fragment on each opening, so nothing carries over
        // between openings.
        _drawerFragment = new DrawerFragment(this);
        Bundle arguments = new Bundle();
        arguments.putInt("content", 0);
        arguments.putBoolean("showDebug", _showDebugOption);
        _drawerFragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainFragmentContainer, _drawerFragment, "DRAWER_TAG");
        transaction.commit();

        _isDrawerShown = true;
    }

    @Override
    protected void hideDrawer() {
        if (_isDrawerShown && _drawerFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(_drawerFragment);
            transaction.commit();
        }

        // The flag is cleared even when nothing was removed, so back and the menu handlers may
        // call this at any time.
        _isDrawerShown = false;
    }

    @Override
    public void onClickDrawerDeadSpace() {
        hideDrawer();
    }

    @Override
    public void onClickMenuOptionProfile() {
        // Each menu option removes the drawer before opening its screen, so returning from that
        // screen lands on the dashboard without the drawer.
        hideDrawer();
        MyApp.getInstance().showProfile(this, REQUEST_PROFILE);
    }

    @Override
    public void onClickMenuOptionHowItWorks() {
        hideDrawer();
        MyApp.getInstance().showHowItWorks(this);
    }

    @Override
    public void onClickMenuOptionMagicNumber() {
        hideDrawer();
        MyApp.getInstance().showCheckSms(this, REQUEST_CHECK_SMS);
    }

    @Override
    public void onClickMenuOptionMyRewards() {
        hideDrawer();
        MyApp.getInstance().showRewards(this);
    }

    @Override
    public void onClickMenuOptionSettings() {
        hideDrawer();
        MyApp.getInstance().showSettings(this);
    }

    @Override
    public void onClickMenuOptionRefer() {
        hideDrawer();
        MyApp.getInstance().showRefer(this);
    }

    @Override
    public void onClickMenuOptionDebug() {
        hideDrawer();
        MyApp.getInstance().showDebug(this);
    }

    @Override
    public void onClickMenuOptionShare() {
        hideDrawer();
        MyApp.getInstance().shareLink(this);
    }

    @Override
    public void onClickMenuOptionContact() {
        hideDrawer();
        MyApp.getInstance().showContact(this);
    }

    @Override
    public void onClickMenuOptionAbout() {
        hideDrawer();
        MyApp.getInstance().showAbout(this);
    }
}
