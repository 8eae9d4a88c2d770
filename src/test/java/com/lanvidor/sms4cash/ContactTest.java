package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ContactTest extends AppTestBase {

    /** Job 18: a message sent shows in the thread once; a refresh fetches only newer ones; an empty message is refused. */
    @Test
    public void sendMessageAndGetThread() throws Exception {
        registerAndLogIn("ann@example.com", "secret1");
        ContactActivity contact = launch(ContactActivity.class);
        ListView list = contact.findViewById(R.id.messageListView);
        View progress = contact.findViewById(R.id.messageRefreshProgressBar);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());

        EditText input = contact.findViewById(R.id.messageEditText);
        input.setText("Where is my payout?");
        tap(contact, R.id.sendButton);
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.message_text);
        assertEquals("Where is my payout?", text.getText().toString());
        assertEquals("", input.getText().toString());

        // get-contact sends the largest id held, so the message already shown is not added again
        tap(contact, R.id.refreshButton);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());

        tap(contact, R.id.sendButton);
        settle();
        assertEquals("enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }
}
