/*
 * Shows a message thread with the server and keeps it current. startGetContact asks GetContactApi
 * for messages after _maxMessageId, and startSendMessage posts typed text through SendContactApi,
 * whose reply is handled the same way. Each reply goes through processMessages, which appends new
 * entries to _messageList (the list the adapter displays), raises _maxMessageId and trims the list
 * to its last 20 entries. Polling is a one-shot Handler delay re-armed by each callback that
 * arrives while started, so the next fetch comes 60 seconds after the last reply. _pollTimerStop
 * ties this to the lifecycle: onStart fetches and clears it, onStop sets it so late callbacks
 * change nothing, and a local broadcast forces a fetch while started.
 */
package com.lanvidor.sms4cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.api.GetContactApi;
import com.lanvidor.sms4cash.api.SendContactApi;
import com.lanvidor.sms4cash.data.ContactMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity {
    public final static String LOG_TAG = "ContactActivity";

    /**
     * Highest message id accepted so far, sent with every fetch and send so the server can reply
     * with newer messages only. It starts at 0 and only grows, and it survives onStop, so a
     * restart asks only for what arrived since.
     */
    private int _maxMessageId = 0;
    /**
     * True only between onStop and the next request. Each API callback and the poll runnable check
     * it, so a reply that lands after onStop neither touches the list nor restarts polling.
     */
    private boolean _pollTimerStop = false;
    /**
     * Created with the activity on the main thread, so the poll runnable runs there and may touch
     * views directly.
     */
    private Handler _pollTimerHandler = new Handler();
    /**
     * In milliseconds: 60000 ms is one minute between a reply and the next automatic fetch.
     */
    private final static int POLL_FREQUENCY_GET_MESSAGES = 60000;

    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    @BindView(R.id.refreshButton)
    ImageButton _refreshButton;

    @BindView(R.id.busyLayout)
    View _busyLayoutView;

    @BindView(R.id.busyLayoutMessage)
    TextView _busyLayoutMessageTextView;

    @BindView(R.id.contentLayout)
    RelativeLayout _contentLayout;

    @BindView(R.id.messageListView)
    ListView _messageListView;
    /**
     * The same list object is handed to the adapter, so adding or removing here followed by
     * notifyDataSetChanged is what updates the ListView.
     */
    private List<ContactMessage> _messageList;
    private ContactMessageListAdapter _messageListAdapter;

    @BindView(R.id.messageRefreshProgressBar)
    ProgressBar _messageRefreshProgressBar;

    @BindView(R.id.messageEditText)
    EditText _messageEditText;

    @BindView(R.id.sendButton)
    Button _sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view.
        ButterKnife.bind(this);

        _messageList = new ArrayList<>();
        _messageListAdapter = new ContactMessageListAdapter(this, _messageList);
        _messageListView.setAdapter(_messageListAdapter);

        // Registered here and removed in onDestroy, so the receiver stays live across onStop and
        // relies on _pollTimerStop to ignore broadcasts while stopped.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(_updateBroadcastReceiver, new IntentFilter(MyApp.BROADCAST_CONTACT_UPDATE));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each return to the foreground fetches at once, which also clears the stop flag set by
        // onStop.
        startGetContact();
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

        // Passing true marks the activity stopped and cancels the pending poll; a request already
        // in flight is not cancelled here, its callback simply finds the flag set.
        stopPollTimer(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(_updateBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        // Back key, the up arrow and the done button all leave through here with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void enableDone(boolean enable) {
        // GONE, not INVISIBLE, so the button also stops taking up layout space.
        _doneButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    /**
     * Update handling...
     *
     */
    private BroadcastReceiver _updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While started, a broadcast on this action triggers an immediate fetch, cancelling the
            // pending poll first. After onStop it is dropped, as onStart fetches anyway.
            if (!_pollTimerStop)
                startGetContact();
        }
    };

    /**
     * Swaps the content panel for a busy panel showing the message and hides the done button;
     * hideBusyProgress undoes all three steps.
     */
    private void showBusyProgress(final String message) {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _contentLayout.setVisibility(View.GONE);

        enableDone(false);
    }

    private void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);

        enableDone(true);
    }

    @OnClick(R.id.refreshButton)
    public void onClickRefreshButton(View view) {
        startGetContact();
    }

    /**
     * Poll timer...
     *
     */
    private void startPollTimer() {
        // One-shot delay. Polling continues only because each API callback posts it again, in
        // place of any poll still pending from an overlapping request.
        _pollTimerHandler.removeCallbacks(_pollTimerRunnable);
        _pollTimerHandler.postDelayed(_pollTimerRunnable, POLL_FREQUENCY_GET_MESSAGES);
    }

    private void stopPollTimer(boolean stop) {
        // Callers pass false before starting a request, so its callback is accepted, and true from
        // onStop.
        _pollTimerStop = stop;
        _pollTimerHandler.removeCallbacks(_pollTimerRunnable);
    }

    private Runnable _pollTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // A second guard: even if this runnable fires, no fetch starts once the activity is
            // stopped.
            if (!_pollTimerStop)
                startGetContact();
        }
    };

    /**
     * Get Contact messages...
     *
     */
    private void startGetContact() {
        // Cancelling the pending poll means a manual refresh or broadcast does not get a second
        // fetch shortly after; clearing the flag lets this request's callback act.
        stopPollTimer(false);   // Turn polling off

        _messageRefreshProgressBar.setVisibility(View.VISIBLE);

        GetContactApi api = new GetContactApi(new GetContactApi.ApiListener() {
            @Override
            public void onSuccess(final JSONArray jsonMessages) {
                // A reply ignored after onStop leaves _maxMessageId unchanged, so the same
                // messages are asked for again on the next onStart.
                if (!_pollTimerStop) {
                    processMessages(jsonMessages);
                    startPollTimer();       // Turn polling on
                    _messageRefreshProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(final String ecode, final String error) {
                // The error toast is shown whether or not the activity has been stopped; only the
                // re-arm and spinner reset depend on the flag.
                MyApp.getInstance().showToast(ContactActivity.this, error);
                if (!_pollTimerStop) {
                    startPollTimer();       // Turn polling on
                    _messageRefreshProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        api.start(_maxMessageId);
    }

    /**
     * Appends the batch in array order and returns the number of entries parsed. An entry that
     * throws JSONException is skipped, does not raise _maxMessageId and does not count; so is one
     * already held, as when two requests overlapped and were sent the same last id.
     */
    private int processMessages(JSONArray jsonMessages) {
        int messageCount = 0;
        // The check compares against the id held at entry, not the running maximum, so ids within
        // one batch need not ascend. Example: held 5, batch 7 then 6: both pass because each
        // exceeds 5, and _maxMessageId ends at 7; against the running maximum, 6 would be dropped.
        int heldMaxMessageId = _maxMessageId;

        if (jsonMessages != null && jsonMessages.length() > 0) {
            for (int i = 0; i < jsonMessages.length(); i++) {
                try {
                    JSONObject jo = jsonMessages.getJSONObject(i);
                    ContactMessage message = new ContactMessage(jo);
                    // Example: held 5, batch 4 then 6: 4 is skipped, 6 is added and becomes the
                    // new maximum.
                    if (message.getId() <= heldMaxMessageId)
                        continue;

                    if (message.getId() > _maxMessageId)
                        _maxMessageId = message.getId();

                    _messageList.add(message);
                    messageCount++;
                }
                catch (JSONException e) {
                }
            }

            // Removes from the front, the oldest by insertion, until 20 remain. Example: 23
            // entries run the loop for i = 23, 22, 21, removing three. It runs only when the batch
            // was non-empty.
            for (int i = _messageList.size(); i > 20; i--) {
                _messageList.remove(0);
            }

            // Only a non-empty batch triggers a redraw; a null or empty reply leaves the view
            // untouched.
            _messageListAdapter.notifyDataSetChanged();
        }

        return messageCount;
    }

    /**
     * Contact message send...
     *
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the message field's window, which is the window showing the
        // keyboard while typing.
        imm.hideSoftInputFromWindow(_messageEditText.getWindowToken(), 0);
    }

    @OnClick(R.id.sendButton)
    public void onClickSendButton(View view) {
        String messageText = _messageEditText.getText().toString();
        // TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only text
        // is still sent.
        if (!TextUtils.isEmpty(messageText)) {
            hideKeyboard();
            startSendMessage(messageText);
        }
        else {
            MyApp.getInstance().showToast(ContactActivity.this, "enter a message");
        }
    }

    private void startSendMessage(final String messageText) {
        stopPollTimer(false);   // Turn polling off

        _messageRefreshProgressBar.setVisibility(View.VISIBLE);

        SendContactApi api = new SendContactApi(new SendContactApi.ApiListener() {
            @Override
            public void onSuccess(final JSONArray jsonMessages) {
                // The input is cleared on any successful send, even after onStop; merging the
                // reply and restarting polling still depend on the flag.
                _messageEditText.setText("");

                if (!_pollTimerStop) {
                    processMessages(jsonMessages);
                    startPollTimer();       // Turn polling on
                    _messageRefreshProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(final String ecode, final String error) {
                MyApp.getInstance().showToast(ContactActivity.this, error);
                if (!_pollTimerStop) {
                    startPollTimer();       // Turn polling on
                    _messageRefreshProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The reply array is merged through processMessages exactly like a fetch, using the same
        // last id.
        api.start(messageText, _maxMessageId);
    }

}
