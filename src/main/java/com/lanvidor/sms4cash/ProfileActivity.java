/*
 * Shows the signed-in user's email and referral code, with slide-up help panels for each field and
 * buttons for change password, refer a friend and logout. System Back, the action bar Home item
 * and the done button all go through backHandler. backHandler closes an open help panel first, and
 * only finishes the screen with RESULT_CANCELED when none is shown. showHelp and hideHelp share
 * _isHelpShown and _helpFragment: showHelp swaps a help fragment into the screen container and
 * hides the done button, and hideHelp removes it and shows the button again.
 */
package com.lanvidor.sms4cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.User;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    @BindView(R.id.profileEmailTextView)
    TextView _emailTextView;

    @BindView(R.id.profileReferralLayout)
    ConstraintLayout _referralLayout;

    @BindView(R.id.profileReferralTextView)
    TextView _referralTextView;

    /**
     * True while a help fragment counts as on screen; backHandler reads it to choose between
     * closing help and leaving.
     */
    boolean _isHelpShown = false;
    /**
     * The help fragment last shown, kept so hideHelp removes that same instance.
     */
    private Fragment _helpFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        _emailTextView.setText(User.getInstance().getEmail());
        // TextUtils.isEmpty treats null and "" alike, so a user with no referral code gets the
        // whole referral row hidden rather than a blank value.
        if (TextUtils.isEmpty(User.getInstance().getReferral())) {
            _referralLayout.setVisibility(View.GONE);
        } else {
            _referralTextView.setText(User.getInstance().getReferral());
            _referralLayout.setVisibility(View.VISIBLE);
        }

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
        // Back is intercepted so an open help panel closes first instead of the activity
        // finishing.
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Home behaves exactly like Back; returning true marks the item handled, so the
            // default Up handling in the superclass does not also run.
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        // Order matters: help is closed before any exit, so one press never both closes help and
        // finishes the screen.
        if (_isHelpShown) {
            hideHelp();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void enableDone(boolean enable) {
        // GONE rather than INVISIBLE, so the button also gives up its layout space while help is
        // open.
        _doneButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    private void showHelp(String title, String content) {
        // A second tap on any help button while help is open does nothing, so panels cannot stack.
        if (!_isHelpShown) {
            // A fragment the manager already holds under HELP_TAG is reused before a new one is
            // built; both of its callbacks, a tap outside the panel and the hide button, close the
            // panel.
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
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

            // Title and content reach the fragment as arguments under the keys title and content,
            // replacing whatever a reused instance carried.
            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            arguments.putString("content", content);
            _helpFragment.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            fragmentTransaction.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            fragmentTransaction.commit();

            // The flag is set once the commit is queued, before the fragment is attached; hideHelp
            // also checks isAdded, so a hide that runs before attachment leaves the flag set.
            _isHelpShown = true;
            enableDone(false);
        }
    }

    public void hideHelp() {
        // Acts only when help is flagged open and the fragment is attached; otherwise neither the
        // flag nor the done button changes.
        if (_isHelpShown && _helpFragment != null && _helpFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // With a remove, only the exit animation of the pair, slide_down_help, applies.
            fragmentTransaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.remove(_helpFragment);
            fragmentTransaction.commit();
            _isHelpShown = false;
            enableDone(true);
        }
    }

    @OnClick(R.id.profileEmailHelpButton)
    public void onClickEmailHelpButton(View view) {
        showHelp("Email", "This is the email address you registered with");
    }

    @OnClick(R.id.profileChangePasswordButton)
    public void onClickChangePasswordButton() {
        // Opens LoginActivity in its change-password mode; this screen is not finished and stays
        // underneath.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("action", LoginActivity.ACTION_CHANGE_PASSWORD);
        startActivity(intent);
    }

    @OnClick(R.id.profileReferralHelpButton)
    public void onClickReferralHelpButton(View view) {
        // The text is built at each tap from the current settings; with a threshold of 10 it reads
        // "when that user has sent 10 messages that have been approved".
        showHelp("Referral",
                "This is your referral code. If another user registers using your referral code, then you will both earn rewards of "
                        + Rewards.formatCurrency(MyAppSettings.getInstance().getReferralReward())
                        + " when that user has sent "
                        + MyAppSettings.getInstance().getReferralThreshold()
                        + " messages that have been approved");
    }

    @OnClick(R.id.profileReferFriendButton)
    public void onClickReferFriendButton() {
        // Hands the refer flow to the app object, passing this activity.
        MyApp.getInstance().showRefer(this);
    }

    @OnClick(R.id.profileLogoutHelpButton)
    public void onClickLogoutHelpButton(View view) {
        showHelp("Logout",
                "If you logout then we will stop sending SMS to your magic number, you will stop earning rewards, and our app will exit.");
    }

    @OnClick(R.id.profileLogoutButton)
    public void onClickLogoutButton() {
        // Nothing changes until the user confirms; onNo leaves the screen as it is.
        DialogYesNo.show(this,
                "If you logout you will stop earning rewards. Are you sure you want to logout?",
                new DialogYesNo.ButtonInterface() {
                    @Override
                    public void onYes() {
                        //stop sending SMS
                        SendManager.stop();
                        // Sending is stopped before the user is marked logged out; backHandler
                        // then finishes with RESULT_CANCELED, or only closes help if a panel is
                        // still flagged open.
                        User.getInstance().setLogout();
                        //exit this screen
                        backHandler();
                    }
                    @Override
                    public void onNo() {
                    }
                });
    }

}
