/*
 * Tests the rewards, rewards details, withdraw and withdrawal details screens with rewards earned
 * end to end: earn sends each SMS with the app's Send and has it delivered to the server, whose
 * reward per message and approval delay set the totals. Withdrawals are made from the screens
 * through confirmation dialogs, or directly through ClaimPostOfficePayoutApi in claim. Screens are
 * read after the busy layout goes; totals and rows turn views into strings so each check compares
 * one list.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvidor.sms4cash.api.ClaimPostOfficePayoutApi;
import com.lanvidor.sms4cash.data.Rewards;
import com.lanvidor.sms4cash.data.Send;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 to 14: the rewards totals and their help, rewards details by month, withdrawal by Post
 * Office Payout and by PayPal, and withdrawal details, with rewards earned by SMS that the app sent
 * and the SMS network delivered to the stand-in server.
 */
public class RewardsTest extends AppTestBase {

    @Test
    public void rewardsScreenShowsTheServersTotalsAndExplainsThemInHelp() throws Exception {
        // At £6 a message with an hour's approval delay, two messages give £12, all of it pending:
        // balance £12, pending £12, available £0, lifetime £12.
        server.setRewardPerMessage(6.00).setApprovalDelaySeconds(3600);
        logInWithFreeDestination();
        earn(2);
        RewardsActivity first = launch(RewardsActivity.class);
        waitFor(() -> notBusy(first));
        // balance, pending, available, lifetime
        assertEquals(List.of("£12.00", "£12.00", "£0.00", "£12.00"), totals(first));

        server.setApprovalDelaySeconds(0);      // now approved,
        claim(10.00);                           // £10 of it withdrawn,
        earn(1);                                // and £6 more
        // Trace: with no delay the £12 is approved, claiming £10 leaves £2, and a third message
        // adds £6, so balance and available are £8, pending £0, and lifetime £12 + £6 = £18.
        RewardsActivity rewards = launch(RewardsActivity.class);
        waitFor(() -> notBusy(rewards));
        assertEquals(List.of("£8.00", "£0.00", "£8.00", "£18.00"), totals(rewards));

        // Help slides over the screen; its hide image closes it.
        tap(rewards, R.id.rewardsPendingHelpButton);
        assertTrue(helpShown(rewards));
        assertEquals("pending approval", text(rewards, R.id.helpTitleText));
        assertTrue(text(rewards, R.id.helpContentText).contains("available to withdraw when they have been approved"));
        // While help shows, the Done button is hidden, and it comes back when help closes.
        assertEquals(View.GONE, rewards.findViewById(R.id.doneButton).getVisibility());
        tap(rewards, R.id.hideHelpImage);
        assertFalse(helpShown(rewards));
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.doneButton).getVisibility());

        // Back closes help first, and only the next back leaves.
        tap(rewards, R.id.rewardsLifetimeHelpButton);
        assertEquals("lifetime rewards", text(rewards, R.id.helpTitleText));
        back(rewards);
        assertFalse(helpShown(rewards));
        assertFalse(rewards.isFinishing());
        back(rewards);
        assertTrue(rewards.isFinishing());
    }

    @Test
    public void rewardsDetailsListAMonthPerRowOrSayThereAreNone() throws Exception {
        logInWithFreeDestination();
        Activity none = launch(RewardsDetailsActivity.class);
        waitFor(() -> notBusy(none));
        // With nothing earned, details show the empty text instead of the list.
        assertEquals(View.VISIBLE, none.findViewById(R.id.detailsEmptyTextView).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.detailsRecyclerView).getVisibility());

        server.setRewardPerMessage(0.25);
        earn(3);
        RewardsActivity rewards = launch(RewardsActivity.class);
        waitFor(() -> notBusy(rewards));
        tap(rewards, R.id.rewardsDetailsButton);
        Activity details = openNext(rewards);
        waitFor(() -> notBusy(details));
        // Three messages at £0.25 give £0.75 in this month's row; the remaining columns are £0.00.
        assertEquals(List.of("This Month | £0.75 | £0.00 | £0.00"), rows(details));
        assertEquals(View.GONE, details.findViewById(R.id.detailsEmptyTextView).getVisibility());
    }

    @Test
    public void postOfficePayoutClaimsTheAvailableRewardsOnceConfirmed() throws Exception {
        Activity withdraw = withdrawScreen(6.00, 2);
        // Two messages at £6 give the £12 shown as available.
        assertEquals("£12.00", text(withdraw, R.id.rewardsAvailableTextView));

        tap(withdraw, R.id.withdrawPostOfficePayoutButton);
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("Are you sure you want to withdraw your £12.00 using Post Office Payout?", message(confirm));
        confirm.getButton(BUTTON_POSITIVE).performClick();
        // The server's reply replaces the confirm dialog, so waiting for a new latest dialog waits
        // on the claim.
        waitFor(() -> latestDialog() != confirm);
        String said = message(latestDialog());
        assertTrue(said, said.contains("£12.00 by Post Office Payout"));
        assertEquals(0.0, Rewards.getInstance().getAvailable(), 0);    // the server moved it into a claim

        ((AlertDialog) latestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the OK click's work, after which the withdraw screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void withdrawUnderTheServersMinimumIsRefusedOnTheScreen() throws Exception {
        // The minimum comes from the server's settings, which this newer version sends.
        server.setMinimumWithdrawal(20).setSettingsVersion("29991232");
        // The £12 earned here is under the £20 minimum.
        Activity withdraw = withdrawScreen(6.00, 2);

        tap(withdraw, R.id.withdrawPostOfficePayoutButton);
        assertEquals("minimum amount that can be withdrawn is £20.00", ShadowToast.getTextOfLatestToast());
        tap(withdraw, R.id.withdrawPayPalButton);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("minimum amount that can be withdrawn is £20.00", ShadowToast.getTextOfLatestToast());
        // Both methods refuse with the same toast before any dialog opens, and the available £12
        // is untouched.
        assertNull(latestDialog());
        assertEquals(12.0, Rewards.getInstance().getAvailable(), 0);
    }

    @Test
    public void payPalTakesOnlyAValidEmailStoresItAndClaims() throws Exception {
        Activity withdraw = withdrawScreen(6.00, 2);

        tap(withdraw, R.id.withdrawPayPalButton);
        AlertDialog ask = (AlertDialog) latestDialog();
        EditText email = editText(ask);
        // A malformed address is refused with a toast, and the click does not dismiss the dialog.
        email.setText("ann at example.com");
        ask.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        // Surrounding spaces are accepted and trimmed: the message and the stored payPalEmail
        // carry the address without them.
        email.setText(" ann.pay@example.com ");
        ask.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> latestDialog() != ask);
        assertFalse(ask.isShowing());
        String said = message(latestDialog());
        assertTrue(said, said.contains("£12.00 by PayPal to ann.pay@example.com"));
        assertEquals("ann.pay@example.com", AppPreferences.getInstance().getUser().getString("payPalEmail"));
        assertEquals(0.0, Rewards.getInstance().getAvailable(), 0);
    }

    @Test
    public void withdrawalDetailsListTheMonthsClaims() throws Exception {
        Activity withdraw = withdrawScreen(6.00, 2);
        // All £12 is claimed directly before details open, so this month's row shows £12 in its
        // first two columns.
        claim(12.00);

        tap(withdraw, R.id.withdrawalDetailsButton);
        Activity details = openNext(withdraw);
        waitFor(() -> notBusy(details));
        assertEquals(List.of("This Month | £12.00 | £12.00 | £0.00"), rows(details));
    }

    // ---- helpers ----

    /**
     * Logs in and makes the destination working and free through the app's api classes, as the
     * magic-number check does once its SMS has arrived.
     */
    private void logInWithFreeDestination() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        confirmWorking();
        confirmFree();
    }

    /** Sends SMS with the app's Send and has the network deliver each to the server. */
    private void earn(int messages) throws Exception {
        for (int i = 0; i < messages; i++) {
            // Each send is followed by one delivery; the test fails if deliverSms returns null.
            Send.getInstance().sendNow(app);
            assertNotNull(deliverSms());
        }
    }

    /** Claims through the app's own api class, as WithdrawActivity does. */
    private void claim(double amount) throws Exception {
        // The one-element array lets the listener hand back the success message, and waiting until
        // it is non-null waits for the server's reply.
        final String[] said = {null};
        new ClaimPostOfficePayoutApi(new ClaimPostOfficePayoutApi.ClaimPostOfficePayoutApiListener() {
            @Override
            public void onSuccess(String message) {
                said[0] = message;
            }

            @Override
            public void onError(String ecode, String error) {
                throw new AssertionError(ecode + " " + error);
            }
        }).start(amount);
        waitFor(() -> said[0] != null);
    }

    /** Earns the rewards, then goes to Withdraw from the Rewards screen, which fetches them. */
    private Activity withdrawScreen(double reward, int messages) throws Exception {
        // The rate is set before logging in and earning, so each delivered message is credited at
        // it.
        server.setRewardPerMessage(reward);
        logInWithFreeDestination();
        earn(messages);
        RewardsActivity rewards = launch(RewardsActivity.class);
        waitFor(() -> notBusy(rewards));
        tap(rewards, R.id.rewardsWithdrawButton);
        return openNext(rewards);
    }

    private static boolean notBusy(Activity activity) {
        // Throws a NullPointerException if the screen has no busyLayout view.
        return activity.findViewById(R.id.busyLayout).getVisibility() == View.GONE;
    }

    private static List<String> totals(Activity activity) {
        // Order is balance, pending, available, lifetime, matching the lists the tests expect.
        return List.of(text(activity, R.id.rewardsBalanceTextView), text(activity, R.id.rewardsPendingTextView),
                text(activity, R.id.rewardsAvailableTextView), text(activity, R.id.rewardsLifetimeTextView));
    }

    private static boolean helpShown(Activity activity) {
        View help = activity.findViewById(R.id.helpTitleText);
        // A help view absent from the layout counts as not shown; isShown also needs every
        // ancestor visible.
        return help != null && help.isShown();
    }

    private static void back(Activity activity) {
        // Idling the main looper after onBackPressed makes sure any close or finish it posts has
        // happened before the checks.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static EditText editText(Dialog dialog) {
        // Breadth-first walk from the window's decor view: children are appended as the index
        // advances, so the loop reaches every view and returns the first EditText found.
        List<View> views = new ArrayList<>(List.of(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof EditText)
                return (EditText) views.get(i);
            if (views.get(i) instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++)
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
        }
        // Reached only when the dialog holds no EditText.
        throw new AssertionError("no email field");
    }

    /** The texts of each row of the details list, laid out as the screen draws them. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.detailsRecyclerView);
        // A RecyclerView creates no row views until it is measured and laid out, so it gets an
        // exact 1080 by 1920 size; only rows that fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++)
                cells.add(((TextView) row.getChildAt(c)).getText().toString());
            // Every cell of a row is cast to TextView and the texts are joined with " | ", giving
            // strings such as This Month | £0.75 | £0.00 | £0.00.
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }
}
