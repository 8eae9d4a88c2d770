/*
 * Shows four rewards amounts (balance, pending, available, lifetime), read from the shared Rewards
 * singleton, and refreshes them with a PingApi call. updateRewards covers the content with a busy
 * layout and starts the call. On success it re-reads the singleton through updateValues; on error
 * it shows a toast. Both paths then hide the busy layout. A help panel can slide over the screen,
 * and the _isHelpShown flag decides whether back, home-up and the done button close that panel or
 * finish the activity with RESULT_CANCELED. The done button is hidden while a fetch runs and while
 * help is shown.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.PingApi;
import com.lanvidor.sms4cash.data.Rewards;

public class RewardsActivity extends AppCompatActivity {

    @BindView(R.id.rewardsSwipeRefreshLayout) SwipeRefreshLayout _rewardsSwipeRefreshLayout;
    @BindView(R.id.doneButton) ImageButton _doneButton;
    @BindView(R.id.busyLayout) View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage) TextView _busyLayoutMessageTextView;

    @BindView(R.id.rewardsBalanceTextView) TextView _balanceTextView;
    @BindView(R.id.rewardsPendingTextView) TextView _pendingTextView;
    @BindView(R.id.rewardsAvailableTextView) TextView _availableTextView;
    @BindView(R.id.rewardsLifetimeTextView) TextView _lifetimeTextView;

    /**
     * Set to true when showHelp commits the panel and back to false only when hideHelp removes it;
     * backHandler branches on this flag.
     */
    boolean _isHelpShown = false;
    /**
     * The help fragment last put on screen. showHelp takes it from the fragment manager by tag
     * when one exists, and hideHelp requires it to be added before removing it.
     */
    private Fragment _helpFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        ButterKnife.bind(this);

        // Pull-to-refresh starts a new fetch and stops its own spinner at once, because
        // showBusyProgress hides this whole layout and the busy layout shows the progress instead.
        _rewardsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateRewards();
                _rewardsSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The first fetch is started here. onResume runs after this and fills the views from
        // whatever the singleton already holds, so figures appear before the call returns.
        updateRewards();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the singleton each time the screen comes to the foreground, for example after
        // returning from the details or withdraw screens, without making a network call.
        updateValues();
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back, home-up and done all come here. An open help panel is closed first and the activity
     * stays open; otherwise the activity finishes with RESULT_CANCELED.
     */
    private void backHandler() {
        if (_isHelpShown)
            hideHelp();
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void enableDone(boolean enable) {
        _doneButton.setVisibility((enable)? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    /**
     * Swaps the content for the busy layout and hides done, so that button cannot leave the screen
     * mid-fetch; the system back key still reaches backHandler.
     */
    private void showBusyProgress(@NonNull final String message) {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);

        _rewardsSwipeRefreshLayout.setVisibility(View.GONE);

        enableDone(false);
    }

    private void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);

        _rewardsSwipeRefreshLayout.setVisibility(View.VISIBLE);

        enableDone(true);
    }

    @OnClick(R.id.rewardsDetailsButton)
    public void onClickRewardsDetailsButton(View view) {
        MyApp.getInstance().showRewardsDetails(this);
    }

    @OnClick(R.id.rewardsWithdrawButton)
    public void onClickRewardsWithdrawButton(View view) {
        MyApp.getInstance().showWithdraw(this);
    }

    @OnClick(R.id.rewardsBalanceHelpButton)
    public void onClickRewardsBalanceHelpButton(View view) {
        // Each help button passes a fixed title and text to showHelp, which shows them in the
        // shared help panel.
        showHelp("rewards balance", "These are your current rewards");
    }

    @OnClick(R.id.rewardsPendingHelpButton)
    public void onClickRewardsPendingHelpButton(View view) {
        showHelp("pending approval", "These are your rewards that will be available to withdraw when they have been approved");
    }

    @OnClick(R.id.rewardsAvailableHelpButton)
    public void onClickRewardsAvailableHelpButton(View view) {
        showHelp("available to withdraw", "These are your rewards that have been approved and are available to withdraw now");
    }

    @OnClick(R.id.rewardsLifetimeHelpButton)
    public void onClickRewardsLifetimeHelpButton(View view) {
        showHelp("lifetime rewards", "These are your total rewards that you have accumulated");
    }

    /**
     * Does nothing while help is already flagged as shown, so repeated taps open only one panel.
     * An existing HELP_TAG fragment is reused; otherwise a new one is built whose dead-space tap
     * and hide tap both call hideHelp.
     */
    private void showHelp(final String title, final String content) {
        if (!_isHelpShown) {
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
            if (_helpFragment == null)
                _helpFragment = new HelpFragment(new HelpFragment.HelpListener() {
                    @Override
                    public void onClickHelpDeadSpace() {
                        hideHelp();
                    }

                    @Override
                    public void onClickHelpHide() {
                        hideHelp();
                    }
                });

            // The fragment reads its text from arguments under the keys "title" and "content", and
            // these are replaced on every show.
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("content", content);

            _helpFragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            // Replaces whatever is in screenContainer and registers the tag that the
            // findFragmentByTag lookup above searches for.
            transaction.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            transaction.commit();

            _isHelpShown = true;

            enableDone(false);
        }
    }

    public void hideHelp() {
        // Acts only when help is flagged and the fragment is attached. If the flag is set but the
        // fragment is not attached, nothing changes, and backHandler keeps routing here instead of
        // finishing.
        if (_isHelpShown && _helpFragment != null && _helpFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            transaction.addToBackStack(null);
            transaction.remove(_helpFragment);
            transaction.commit();

            _isHelpShown = false;

            enableDone(true);
        }
    }

    /**
     * The busy layout stays up until one of the listener callbacks runs, and each callback hides
     * it. Success takes no values from the callback and refreshes the views from the Rewards
     * singleton instead.
     */
    private void updateRewards() {
        showBusyProgress("updating ...");

        PingApi api = new PingApi(new PingApi.PingApiListener() {
            @Override
            public void onSuccess() {
                updateValues();
                hideBusyProgress();
            }

            @Override
            public void onError(String ecode, String error) {
                MyApp.getInstance().showToast(RewardsActivity.this, "Error: " + error);

                hideBusyProgress();
            }
        });
        api.start();
    }

    /**
     * Formats each of the four singleton amounts with Rewards.formatCurrency and writes it to its
     * text view; this does no network access and is called both from onResume and after a
     * successful fetch.
     */
    private void updateValues() {
        String value = Rewards.formatCurrency(Rewards.getInstance().getBalance());
        _balanceTextView.setText(value);

        value = Rewards.formatCurrency(Rewards.getInstance().getPending());
        _pendingTextView.setText(value);

        value = Rewards.formatCurrency(Rewards.getInstance().getAvailable());
        _availableTextView.setText(value);

        value = Rewards.formatCurrency(Rewards.getInstance().getLifetime());
        _lifetimeTextView.setText(value);
    }

}
