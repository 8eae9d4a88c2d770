/*
 * Robolectric tests of the main screen's navigation drawer and of what survives a screen
 * recreation. Each test logs in and waits for the busy layout to go, so taps reach a loaded
 * dashboard. nextScreen taps one option, asserts the drawer has gone, and takes the next started
 * intent from the activity's shadow, so each option's check sees only its own start.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestBase {

    /** Job 22: each drawer option opens its screen and closes the drawer; Debug is hidden (DebugTest reveals it); dead space closes. */
    @Test
    public void drawerOpensEachScreen() throws Exception {
        registerAndLogIn("dan@example.com", "secret1");
        // Marked as onboarded so no first-run How it works screen is started ahead of the screens
        // the drawer starts.
        AppPreferences.getInstance().setOnboarded(true);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.busyLayout).getVisibility() == View.GONE);

        // Pairs of drawer option view id and the activity class that tapping it must start. Share
        // is checked apart below because it starts a chooser, not a named screen.
        Object[][] options = {
                {R.id.menuOptionProfile, ProfileActivity.class},
                {R.id.menuOptionHowItWorks, HowItWorksActivity.class},
                {R.id.menuOptionMagicNumber, CheckSmsActivity.class},
                {R.id.menuOptionMyRewards, RewardsActivity.class},
                {R.id.menuOptionSettings, SettingsActivity.class},
                {R.id.menuOptionRefer, ReferralActivity.class},
                {R.id.menuOptionContact, ContactActivity.class},
                {R.id.menuOptionAbout, AboutActivity.class}};
        for (Object[] option : options) {
            // Every option closes the drawer, so it is reopened on each pass, and the Debug option
            // is checked hidden each time.
            tap(main, R.id.menu_icon);
            assertEquals(View.GONE, main.findViewById(R.id.menuOptionDebug).getVisibility());
            assertEquals(((Class<?>) option[1]).getName(),
                    nextScreen(main, (int) option[0]).getComponent().getClassName());
        }

        tap(main, R.id.menu_icon);
        Intent chooser = nextScreen(main, R.id.menuOptionShare);
        // Share wraps an ACTION_SEND in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT, and its text must equal the settings' share link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(MyAppSettings.getInstance().getShareLink(), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(main, R.id.menu_icon);
        // Tapping outside the options closes the drawer without starting anything. A null About
        // view shows the drawer's views are removed, not just hidden.
        tap(main, R.id.drawerDeadSpace);
        assertNull(main.findViewById(R.id.menuOptionAbout));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Android recreates the drawer and a help panel that were showing when the screen turned. */
    @Test
    public void drawerAndHelpComeBackWhenTheScreenIsRecreated() throws Exception {
        registerAndLogIn("dan@example.com", "secret1");
        // Built with an ActivityController so the same screen can be recreated as on rotation;
        // get() returns the new instance after each recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> screen.get().findViewById(R.id.busyLayout).getVisibility() == View.GONE);
        tap(screen.get(), R.id.menu_icon);
        screen.recreate();
        // Finding an option view in the new instance shows the open drawer came back.
        assertNotNull(screen.get().findViewById(R.id.menuOptionAbout));

        tap(screen.get(), R.id.startHelpButton);
        screen.recreate();
        // The help title still reading Start shows the Start help panel came back after the second
        // recreation.
        assertEquals("Start", text(screen.get(), R.id.helpTitleText));
    }

    /** Taps a drawer option and returns the screen it started, checking the drawer has closed. */
    private static Intent nextScreen(Activity main, int optionId) {
        View option = main.findViewById(optionId);
        // Checking VISIBLE first catches an option that is present but hidden, as Debug is.
        assertEquals(View.VISIBLE, option.getVisibility());
        tap(option);
        // findViewById returning null is how a closed drawer shows here, since its views are
        // removed.
        assertNull("drawer still shown", main.findViewById(optionId));
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // starts since the previous one.
        return shadowOf(main).getNextStartedActivity();
    }
}
