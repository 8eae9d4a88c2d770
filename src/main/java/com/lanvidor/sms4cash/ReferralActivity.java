/*
 * Shows the user's referral code and a description of the referral reward, and lets the user email
 * an invitation to a friend or share the app, with slide-up help for each option. Emailing goes
 * through a dialog and then ReferEmailApi. While the request is out, a busy layout replaces the
 * screen container, and backHandler refuses to leave, showing a toast instead. backHandler serves
 * Back, Home and the done button alike: it closes help first, then blocks while busy, and
 * otherwise finishes with RESULT_CANCELED. showHelp and hideHelp share _isHelpShown and
 * _helpFragment as on the profile screen.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.ReferEmailApi;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.User;

public class ReferralActivity extends AppCompatActivity {

    @BindView(R.id.busyLayoutMessage)
    TextView _busyLayoutMessageTextView;

    /**
     * Shown from the start of an email referral until one of its callbacks runs; backHandler uses
     * its visibility as the busy flag.
     */
    @BindView(R.id.busyLayout)
    View _busyLayoutView;

    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    @BindView(R.id.referralCodeTextView)
    TextView _referralCodeTextView;

    @BindView(R.id.referralDescriptionTextView)
    TextView _referralDescriptionTextView;

    /**
     * Hidden while busy so the busy layout takes its place; its id is also the container that help
     * fragments are placed into.
     */
    @BindView(R.id.screenContainer)
    View _screenContainer;

    boolean _isHelpShown = false;
    private Fragment _helpFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referral);

        ButterKnife.bind(this);

        _referralCodeTextView.setText(User.getInstance().getReferral());
        // The description is built once here, so a change to the reward or threshold settings
        // appears only when the screen is created again; a threshold of 5 reads "when that user
        // has sent 5 messages that have been approved".
        _referralDescriptionTextView.setText("This is your referral code. If another user registers using your referral code, then you will both earn rewards of "
                + Rewards.formatCurrency(MyAppSettings.getInstance().getReferralReward())
                + " when that user has sent "
                + MyAppSettings.getInstance().getReferralThreshold()
                + " messages that have been approved");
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
        // Back is routed through backHandler so help and the busy state are handled before any
        // exit.
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Home behaves like Back; returning true stops the superclass from handling the item
            // too.
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        if (_isHelpShown) {
            hideHelp();
        } else if (_busyLayoutView.getVisibility() == View.VISIBLE) {
            MyApp.getInstance().showToast(this,"a bit busy!");
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void enableDone(boolean enable) {
        // GONE while help is open, so the button also gives up its layout space.
        _doneButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }


    public void showBusyProgress(final String message) {
        // The busy and content views are toggled as a pair, so after either call one of them is
        // visible and the other gone.
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _screenContainer.setVisibility(View.GONE);
    }

    public void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);
        _screenContainer.setVisibility(View.VISIBLE);
    }

    private void showHelp(String title, String content) {
        if (!_isHelpShown) {
            // A fragment already held under HELP_TAG is reused; both listener callbacks close the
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

            Bundle arguments = new Bundle();
            arguments.putString("title", title);
            arguments.putString("content", content);
            // Title and content replace any arguments that a reused instance carried.
            _helpFragment.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            fragmentTransaction.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            fragmentTransaction.commit();

            // Set as soon as the commit is queued; hideHelp's isAdded check means a hide before
            // attachment leaves the flag set.
            _isHelpShown = true;
            enableDone(false);
        }
    }

    public void hideHelp() {
        // Acts only when help is flagged open and the fragment is attached.
        if (_isHelpShown && _helpFragment != null && _helpFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.remove(_helpFragment);
            fragmentTransaction.commit();
            _isHelpShown = false;
            enableDone(true);
        }
    }

    @OnClick(R.id.referralEmailButton)
    public void onClickEmailButton(View view) {
        // The dialog opens with an empty email; only onSend continues, and cancelling does
        // nothing.
        DialogReferralEmail.show(this, "", new DialogReferralEmail.ButtonInterface() {
            @Override
            public void onSend(String email) {
                referEmailNow(email);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void referEmailNow(final String email) {
        // The busy layout goes up before the request starts, so Back is blocked for the whole
        // call.
        showBusyProgress("referring ...");
        //call api
        ReferEmailApi referEmailApi = new ReferEmailApi(new ReferEmailApi.ReferEmailApiListener() {
            @Override
            public void onSuccess(String message) {
                String text = message;
                // A null or empty server message falls back to a default confirmation.
                if (TextUtils.isEmpty(text)) {
                    text = "We emailed your friend";
                }
                // Busy is cleared before the dialog opens, so the content is back underneath it
                // and Back works again.
                hideBusyProgress();
                DialogMessage.show(ReferralActivity.this, text, null);
            }

            @Override
            public void onError(String ecode, String error) {
                // Both callbacks clear the busy state; on error the user stays on this screen with
                // a toast prefixed "Error: ".
                hideBusyProgress();
                MyApp.getInstance().showToast(ReferralActivity.this,"Error: " + error);
            }
        });
        referEmailApi.start(email);
    }


    @OnClick(R.id.referralEmailHelpButton)
    public void onClickEmailHelpButton(View view) {
        showHelp("Email","You can enter the email address of a friend and we'll send them details of how to install the app, along with your referral code");
    }

    @OnClick(R.id.shareButton)
    public void onClickShareButton(View view) {
        // Sharing is handed to the app object with this activity.
        MyApp.getInstance().shareLink(this);
    }

    @OnClick(R.id.shareHelpButton)
    public void onClickShareHelpButton(View view) {
        showHelp("Share","You can share the app to friends. Remember to give them your referral code so you can both earn referral rewards.");
    }

}
