/*
 * Shows a help panel inflated from custom_help, whose title and body text come from the "title"
 * and "content" arguments. It reports two kinds of tap to a HelpListener: the hide icon and the
 * empty area around the panel, leaving the host to decide what each does. When the fragment is
 * rebuilt through the no-argument constructor, the listener is null and both taps do nothing.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class HelpFragment extends Fragment implements View.OnTouchListener {

    TextView _helpTitleText;
    TextView _helpContentText;
    ImageView _hideHelpImage;
    GestureDetector gestureDetector;
    HelpListener _listener;

    public interface HelpListener {
        void onClickHelpHide();
        void onClickHelpDeadSpace();
    }

    public HelpFragment(HelpListener listener) { _listener = listener; }

    /**
     * For Android, which recreates the fragment after a configuration change or process death,
     * with no listener.
     */
    public HelpFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_help, container, false);

        // Arguments must be set before the view is built, because getArguments() is used without a
        // null check; a missing key gives null from getString.
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");

        LinearLayout helpDeadSpace = view.findViewById(R.id.helpDeadSpace);
        helpDeadSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickHelpDeadSpace();
            }
        });

        _helpTitleText = view.findViewById(R.id.helpTitleText);
        _helpTitleText.setText(title);

        _helpContentText = view.findViewById(R.id.helpContentText);
        _helpContentText.setText(content);

        // The hide icon and the dead space trigger separate callbacks, so the host can tell an
        // explicit close from a tap outside the panel.
        _hideHelpImage = view.findViewById(R.id.hideHelpImage);
        _hideHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickHelpHide();
            }
        });
        return view;
    }

    /**
     * Handles touches the same way as DrawerFragment: the detector, when present, sees the event,
     * and returning true marks it consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        return true;
    }
}
