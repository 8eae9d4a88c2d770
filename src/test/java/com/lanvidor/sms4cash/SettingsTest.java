/*
 * Drives SettingsActivity under Robolectric and checks that the SMS limit slider and the roaming
 * switch write through to Send's stored settings, with toasts as feedback. touch turns a slider
 * value into a screen position and dispatches a down/up pair there. The tests also check that a
 * stored limit off the slider's steps or range is snapped for display only.
 */
package com.lanvidor.sms4cash;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.lanvidor.sms4cash.data.Send;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    /** A finger put down on the slider's track where the value lies, and lifted. */
    private static void touch(Slider slider, float value) {
        // x is the left padding plus the value's fraction of the range times the track width; for
        // example, a value halfway between valueFrom and valueTo lands at padding plus half the
        // track width.
        float x = slider.getTrackSidePadding()
                + (value - slider.getValueFrom()) / (slider.getValueTo() - slider.getValueFrom()) * slider.getTrackWidth();
        // Half the height puts the touch on the track line.
        float y = slider.getHeight() / 2f;
        // Both events share this down time, so the slider reads them as one tap gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs posted work, such as the toast, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job 17: the slider shows the stored SMS limit and a touch on it stores the new one (once per
     * change); the roaming switch stores its state and warns when turned on.
     */
    @Test
    public void sliderSetsTheSmsLimitAndRoamingSwitchWarns() {
        SettingsActivity screen = launch(SettingsActivity.class);
        Slider slider = screen.findViewById(R.id.smsLimitSlider);
        TextView shown = screen.findViewById(R.id.smsLimitValue);
        assertEquals(100f, slider.getValue(), 0f);
        assertEquals("100", shown.getText().toString());

        touch(slider, 250);
        assertEquals("250", shown.getText().toString());
        assertEquals(250, Send.getInstance().getLimit());
        assertEquals("value changed to 250", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        touch(slider, 250);
        // Touching the value already set shows no new toast, so only a real change is announced.
        assertEquals(toasts, ShadowToast.shownToastCount());

        CompoundButton roam = screen.findViewById(R.id.roamSwitch);
        assertFalse(roam.isChecked());
        tap(roam);
        assertTrue(Send.getInstance().getRoam());
        assertEquals("WARNING you have selected to send SMS while roaming", ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        tap(roam);
        assertFalse(Send.getInstance().getRoam());
        // Turning roaming off stores false without a toast; only turning it on warns.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** A stored limit off the slider's steps or range is shown snapped onto it, without being stored. */
    @Test
    public void storedLimitIsSnappedOntoTheSlider() {
        Send.getInstance().setLimit(37);
        Send.getInstance().setRoam(true);
        SettingsActivity screen = launch(SettingsActivity.class);
        assertEquals(30f, ((Slider) screen.findViewById(R.id.smsLimitSlider)).getValue(), 0f);
        assertEquals("30", ((TextView) screen.findViewById(R.id.smsLimitValue)).getText().toString());
        assertTrue(((CompoundButton) screen.findViewById(R.id.roamSwitch)).isChecked());
        // The slider shows 30 but the store still holds 37, so snapping at launch writes nothing
        // back.
        assertEquals(37, Send.getInstance().getLimit());
        Send.getInstance().setLimit(9999);
        screen = launch(SettingsActivity.class);
        assertEquals(500f, ((Slider) screen.findViewById(R.id.smsLimitSlider)).getValue(), 0f);
        // A launch that snaps the value shows no toast, so the change listener does not treat it
        // as a user change.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
