/*
 * Checks the contact message thread against the server. Sending appends the message once and
 * clears the input, a refresh fetches only newer messages, and an empty message is refused
 * locally. Fetches started by CONTACT_UPDATE broadcasts do not duplicate messages, and the 60 s
 * poll runs only while the screen is started. Requests are counted through a finished-request
 * listener on the app's queue.
 */
package com.lanvidor.sms4cash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvidor.sms4cash.api.SendContactApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTestBase {

    /** Job 18: a message sent shows in the thread once; a refresh fetches only newer ones; an empty message is refused. */
    @Test
    public void sendMessageAndGetThread() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        ContactActivity contact = launch(ContactActivity.class);
        ListView list = contact.findViewById(R.id.messageListView);
        View progress = contact.findViewById(R.id.messageRefreshProgressBar);
        // Opening the screen fetches the thread, and the progress bar hides when the reply
        // arrives; the new user's thread is empty.
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());

        EditText input = contact.findViewById(R.id.messageEditText);
        input.setText("Where is my payout?");
        tap(contact, R.id.sendButton);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.message_text);
        assertEquals("Where is my payout?", text.getText().toString());
        // A successful send clears the input.
        assertEquals("", input.getText().toString());

        // get-contact sends the largest id held, so the message already shown is not added again
        tap(contact, R.id.refreshButton);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());

        // The input is now empty, so the send is refused with a toast and the thread is unchanged.
        tap(contact, R.id.sendButton);
        settle();
        assertEquals("enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Two fetches that overlap (two update broadcasts at once) add a new message once and leave one
     * poll pending; once the screen has stopped, a broadcast fetches nothing and no poll follows.
     */
    @Test
    public void overlappingFetchesAddOnceAndPollingEndsWithTheScreen() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        List<String> fetches = Collections.synchronizedList(new ArrayList<>());
        // Every finished request's URL is recorded, so the count includes sends as well as
        // fetches.
        app.getApiRequestQueue().addRequestFinishedListener(request -> fetches.add(request.getUrl()));
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.messageListView);
        // The first request is the screen's own fetch when it opens.
        waitFor(() -> fetches.size() == 1);

        // With a null listener, this puts a message on the server as if from another phone, and
        // its request is the second.
        new SendContactApi(null).start("Sent from another phone", 0);
        waitFor(() -> fetches.size() == 2);
        Intent update = new Intent("com.lanvidor.sms4cash.CONTACT_UPDATE");
        // Two synchronous broadcasts start two fetches before either replies. Both bring the new
        // message back, yet the list holds it once.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(update);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(update);
        // Four requests: the first fetch, the send and the two overlapping fetches.
        waitFor(() -> fetches.size() == 4);
        assertEquals(1, list.getAdapter().getCount());

        // Advancing 60 s fires the single poll left pending, giving a fifth request; the settle
        // shows that no sixth follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> fetches.size() == 5);
        settle();
        assertEquals(5, fetches.size());

        // After pause and stop, neither a broadcast nor another 60 s makes a request or changes
        // the list.
        screen.pause().stop();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(update);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(5, fetches.size());
        assertEquals(1, list.getAdapter().getCount());
    }
}
