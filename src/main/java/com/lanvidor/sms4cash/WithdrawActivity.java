/*
 * Shows the user's available reward balance and offers two withdrawal routes, Post Office Payout
 * and PayPal, plus help panels and a link to withdrawal details. Each withdraw button checks the
 * balance against the configured minimum, confirms through dialogs, and then starts a claim API
 * call. A busy overlay covers the screen until the call's listener clears it. Help is a fragment
 * swapped into screenContainer, and _isHelpShown ties the help state to the back behaviour and to
 * the done button's visibility. The balance is re-read from Rewards on every resume.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.ClaimPayPalApi;
import com.lanvidor.sms4cash.api.ClaimPostOfficePayoutApi;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.User;

public class WithdrawActivity extends AppCompatActivity {

    @BindView(R.id.doneButton) ImageButton _doneButton;

    @BindView(R.id.busyLayout) View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage) TextView _busyLayoutMessageTextView;
    @BindView(R.id.screenContainer) ConstraintLayout _screenContainer;

    @BindView(R.id.rewardsAvailableTextView) TextView _rewardsAvailableTextView;

    /**
     * Decides whether back closes the help panel or the screen, and guards showHelp and hideHelp
     * against repeating; it changes only after a fragment transaction is committed.
     */
    boolean _isHelpShown = false;
    /**
     * Kept between showHelp and hideHelp so that the fragment placed into screenContainer is the
     * same object that is later removed.
     */
    private Fragment _helpFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);

        // Binding has to follow setContentView, because it looks up views in the layout just
        // inflated.
        ButterKnife.bind(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the balance is re-read when the user returns from another
        // screen such as withdrawal details.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                backHandler();
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the system back key, the toolbar home button, the done button and the success
     * dialogs. When help is open, it closes only the help.
     */
    private void backHandler() {
        if (_isHelpShown) {
            hideHelp();

        } else {
            // Every exit through here reports RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * GONE, rather than INVISIBLE, also takes the button out of layout. The button is hidden while
     * busy or while help covers the screen.
     */
    private void enableDone(boolean isEnabled) {
        if (isEnabled) {
            _doneButton.setVisibility(View.VISIBLE);
        } else {
            _doneButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    /**
     * The overlay replaces screenContainer, which also hosts the help fragment, and hides done, so
     * only the progress message shows until hideBusyProgress.
     */
    private void showBusyProgress(final String message) {

        _busyLayoutMessageTextView.setText(message);

        _busyLayoutView.setVisibility(View.VISIBLE);
        _screenContainer.setVisibility(View.GONE);
        enableDone(false);
    }

    private void hideBusyProgress() {

        _busyLayoutView.setVisibility(View.GONE);
        _screenContainer.setVisibility(View.VISIBLE);
        enableDone(true);
    }

    @OnClick(R.id.rewardsAvailableHelpButton)
    public void onClickRewardsAvailableHelpButton(View view) {

        showHelp("available to withdraw", "These are your rewards that have been approved and are available to withdraw now");
    }

    @OnClick(R.id.withdrawPostOfficePayoutButton)
    public void onClickWithdrawPostOfficePayoutButton(View view) {

        // Equal counts as enough: with a minimum of 5.00 and 5.00 available, the confirmation is
        // shown.
        if (Rewards.getInstance().getAvailable() >= MyAppSettings.getInstance().getMinimumWithdrawal()) {
            DialogYesNo.show(this, "Are you sure you want to withdraw your " + Rewards.formatCurrency(Rewards.getInstance().getAvailable()) + " using Post Office Payout?", new DialogYesNo.ButtonInterface() {
                @Override
                public void onYes() {
                    // The balance is read again when Yes is tapped, so the whole amount available
                    // at that moment is claimed.
                    claimPostOfficePayout(Rewards.getInstance().getAvailable());
                }

                @Override
                public void onNo() {
                }
            });
        } else {
            MyApp.getInstance().showToast(this, "minimum amount that can be withdrawn is " + Rewards.formatCurrency(MyAppSettings.getInstance().getMinimumWithdrawal()));
        }
    }

    @OnClick(R.id.withdrawPostOfficePayoutHelpButton)
    public void onClickWithdrawPostOfficePayoutHelpButton(View view) {

        showHelp("Post Office Payout", "Withdraw using Post Office Payout. We will send you an SMS containing a QR code within a week. Simply show this at the Post Office  and they will give you the cash. You might also need some form of ID.");
    }

    /**
     * Shows the overlay, then hands the amount to ClaimPostOfficePayoutApi. Exactly one of its
     * listener callbacks is expected to clear the overlay.
     */
    private void claimPostOfficePayout(double amount) {
        showBusyProgress("claiming ...");

        new ClaimPostOfficePayoutApi(new ClaimPostOfficePayoutApi.ClaimPostOfficePayoutApiListener() {
            @Override
            public void onSuccess(String statusMessage) {

                // An empty or null status from the server is replaced with a default confirmation.
                if (TextUtils.isEmpty(statusMessage)) {
                    statusMessage = "Your withdrawal request has been made";
                }

                // The overlay is cleared before the dialog so the screen beneath is visible again.
                hideBusyProgress();

                DialogMessage.show(WithdrawActivity.this, statusMessage, new DialogMessage.ButtonInterface() {
                    @Override
                    public void onOk() {
                        // After OK, backHandler closes the screen unless help is open.
                        backHandler();

                    }
                });

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the user stays on this screen and can try again.
                hideBusyProgress();
                MyApp.getInstance().showToast(WithdrawActivity.this, "Error: " + errorMessage);
            }
        }).start(amount);
    }

    @OnClick(R.id.withdrawPayPalButton)
    public void onClickWithdrawPayPalButton(View view) {

        if (Rewards.getInstance().getAvailable() >= MyAppSettings.getInstance().getMinimumWithdrawal()) {
            // The amount is taken now and carried unchanged through the email dialogs; the Post
            // Office route re-reads it at confirmation instead.
            claimPayPal(Rewards.getInstance().getAvailable());
        } else {
            MyApp.getInstance().showToast(this, "minimum amount that can be withdrawn is " + Rewards.formatCurrency(MyAppSettings.getInstance().getMinimumWithdrawal()));
        }
    }

    @OnClick(R.id.withdrawPayPalHelpButton)
    public void onClickWithdrawPayPalHelpButton(View view) {

        showHelp("PayPal", "Withdraw using PayPal. Simply give us your PayPal email address and we will transfer the cash to your account.");
    }

    private void claimPayPal(final double amount) {
        // No saved email leads straight to an empty email dialog. A saved email is offered for
        // confirmation, and declining it opens the email dialog prefilled with it. Cancelling any
        // dialog ends without a claim.
        if (TextUtils.isEmpty(User.getInstance().getPayPalEmail())) {
            DialogPayPalEmail.show(this, "", new DialogPayPalEmail.ButtonInterface() {
                @Override
                public void onOk(String email) {
                    // The new email is stored first and then read back from User, so the claim
                    // uses whatever the setter kept.
                    User.getInstance().setPayPalEmail(email);
                    claimPayPalNow(amount, User.getInstance().getPayPalEmail());

                }

                @Override
                public void onCancel() {
                }
            });

        } else {
            DialogYesNo.show(this, "Do you want to use PayPal email address: " + User.getInstance().getPayPalEmail(), new DialogYesNo.ButtonInterface() {

                @Override
                public void onYes() {

                    claimPayPalNow(amount, User.getInstance().getPayPalEmail());

                }

                @Override
                public void onNo() {
                    DialogPayPalEmail.show(WithdrawActivity.this, User.getInstance().getPayPalEmail(), new DialogPayPalEmail.ButtonInterface() {
                        @Override
                        public void onOk(String email) {
                            User.getInstance().setPayPalEmail(email);
                            claimPayPalNow(amount, User.getInstance().getPayPalEmail());

                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                }
            });

        }

    }

    /**
     * Same flow as claimPostOfficePayout, except that the PayPal email is sent along with the
     * amount.
     */
    private void claimPayPalNow(double amount, String payPalEmail) {
        showBusyProgress("claiming ...");

        new ClaimPayPalApi(new ClaimPayPalApi.ClaimPayPalApiListener() {
            @Override
            public void onSuccess(String statusMessage) {

                if (TextUtils.isEmpty(statusMessage)) {
                    statusMessage = "Your withdrawal request has been made";
                }

                hideBusyProgress();

                DialogMessage.show(WithdrawActivity.this, statusMessage, new DialogMessage.ButtonInterface() {
                    @Override
                    public void onOk() {
                        backHandler();

                    }
                });

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideBusyProgress();
                MyApp.getInstance().showToast(WithdrawActivity.this, "Error: " + errorMessage);
            }
        }).start(amount, payPalEmail);
    }

    @OnClick(R.id.withdrawalDetailsButton)
    public void onClickWithdrawalDetailsButton(View view) {

        showWithdrawalDetails();
    }

    private void showWithdrawalDetails() {
        MyApp.getInstance().showWithdrawalDetails(this);
    }

    /**
     * Does nothing while help is already shown, so repeated taps on help buttons don't stack
     * panels.
     */
    private void showHelp(String title, String content) {

        if (!_isHelpShown) {

            // check if it already is added
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
            // A fragment still held by the fragment manager under HELP_TAG is reused instead of
            // creating a second one.
            if (_helpFragment == null) {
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
            }

            // New arguments on every call carry the title and text for the chosen help topic.
            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            arguments.putString("content", content);

            _helpFragment.setArguments(arguments);

            FragmentTransaction fragmentTransaction;

            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_up_help,
                    R.anim.slide_down_help
            );

            // replace swaps the screen content for the help panel. The transaction is not added to
            // the back stack, so back reaches backHandler, which checks _isHelpShown.
            fragmentTransaction.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            fragmentTransaction.commit();

            _isHelpShown = true;

            enableDone(false);
        }

    }

    /**
     * Also called by the fragment's listener. Removal happens only once the fragment is attached;
     * otherwise the flag and the done button are left as they are.
     */
    public void hideHelp() {
        if (_isHelpShown) {
            if (_helpFragment != null) {
                if (_helpFragment.isAdded()) {

                    FragmentTransaction fragmentTransaction;

                    fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.setCustomAnimations(
                            R.anim.slide_up_help,
                            R.anim.slide_down_help
                    );

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.remove(_helpFragment);
                    fragmentTransaction.commit();

                    _isHelpShown = false;

                    enableDone(true);
                }
            }
        }

    }

    private void updateValues() {
        // Shows the balance that Rewards currently reports as available, formatted as currency.
        _rewardsAvailableTextView.setText(Rewards.formatCurrency(Rewards.getInstance().getAvailable()));
    }

}
