/*
 * Renders ContactMessage entries as list rows, choosing a layout per message: a centred row for an
 * id of 0 not marked as the user's own, a right-aligned row for the user's own, and a left-aligned
 * row otherwise. Non-centred rows also show the message time, read as seconds and formatted by
 * Utility.formatDateTime.
 */
package com.lanvidor.sms4cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callerex.Utility;
import com.lanvidor.sms4cash.data.ContactMessage;

import java.util.Date;
import java.util.List;

public class ContactMessageListAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Holds the caller's list object itself, so changes the activity makes are seen on the next
     * redraw.
     */
    private List<ContactMessage> _messageList = null;

    public ContactMessageListAdapter(Context context, List<ContactMessage> messageList) {

        _context = context;
        _messageList = messageList;
    }

    @Override
    public int getCount() {

        return _messageList.size();
    }

    @Override
    public Object getItem(int location) {

        return _messageList.get(location);
    }

    @Override
    public long getItemId(int position) {

        // Row position doubles as the id; it is not the message id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        ContactMessage message = _messageList.get(position);

        if (message.getId() == 0 && !message.isMe()) {          // Site message
            view = inflater.inflate(R.layout.list_item_message_centre, null);
        }
        else {
            Date date = new Date();
            // Seconds to milliseconds; the cast to long comes before the multiply, since any value
            // above 2,147,483 times 1000 would exceed int range.
            date.setTime((long)message.getTime() * 1000);

            String timeMessage = Utility.formatDateTime(date, true);

            if (message.isMe())
                view = inflater.inflate(R.layout.list_item_message_right, null);
            else
                view = inflater.inflate(R.layout.list_item_message_left, null);

            TextView timeTextView = view.findViewById(R.id.message_label);
            timeTextView.setText(timeMessage);
        }

        TextView messageTextView = view.findViewById(R.id.message_text);
        // A null message text hides the text view instead of showing an empty line.
        if (messageTextView != null) {
            if (message.getMessage() != null)
                messageTextView.setText(message.getMessage());
            else
                messageTextView.setVisibility(View.GONE);
        }

        return view;
    }
}
