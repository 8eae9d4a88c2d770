/*
 * Builds a side menu from the custom_drawer layout and forwards each tap to a host-supplied
 * DrawerListener, with one callback per menu button and one for the empty area around the menu.
 * Which buttons show is decided when the view is created: an int under "content" picks a preset in
 * setup, and the boolean "showDebug" toggles the debug button. Four buttons also follow the
 * logged-in state of the shared User singleton. The listener is held only in memory, so an
 * instance rebuilt through the no-argument constructor still draws the menu but ignores every tap.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvidor.sms4cash.data.User;

public class DrawerFragment extends Fragment implements View.OnTouchListener {

    /**
     * Receives every menu callback; it is null when the fragment was created through the
     * no-argument constructor, which is why each click handler checks it first.
     */
    DrawerListener _listener;
    Button _menuOptionProfile;
    Button _menuOptionHowItWorks;
    Button _menuOptionMagicNumber;
    Button _menuOptionMyRewards;
    Button _menuOptionRefer;
    Button _menuOptionDebug;
    Button _menuOptionShare;
    Button _menuOptionContact;
    Button _menuOptionAbout;
    Button _menuOptionSettings;
    GestureDetector gestureDetector;

    /**
     * Implemented by the host to react to menu taps; each method matches exactly one button, and
     * onClickDrawerDeadSpace fires for taps on the area outside the buttons.
     */
    public interface DrawerListener {
        void onClickDrawerDeadSpace();
        void onClickMenuOptionProfile();
        void onClickMenuOptionHowItWorks();
        void onClickMenuOptionMagicNumber();
        void onClickMenuOptionMyRewards();
        void onClickMenuOptionSettings();
        void onClickMenuOptionRefer();
        void onClickMenuOptionDebug();
        void onClickMenuOptionShare();
        void onClickMenuOptionContact();
        void onClickMenuOptionAbout();
    }

    /**
     * Keeps the listener for the click handlers wired in onCreateView; callers must still set the
     * arguments bundle, since onCreateView reads it without a null check.
     */
    public DrawerFragment(DrawerListener listener) { _listener = listener; }

    /**
     * For Android, which recreates the fragment after a configuration change or process death,
     * with no listener.
     */
    public DrawerFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_drawer, container, false);

        // getInt returns 0 when "content" is absent, so a missing key selects the full-menu preset
        // in setup; showDebug likewise defaults to hidden.
        int menudepth = getArguments().getInt("content");
        boolean showDebug = getArguments().getBoolean("showDebug", false);

        LinearLayout drawerDeadSpace = view.findViewById(R.id.drawerDeadSpace);
        drawerDeadSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickDrawerDeadSpace();
            }
        });

        _menuOptionHowItWorks = view.findViewById(R.id.menuOptionHowItWorks);
        _menuOptionHowItWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionHowItWorks();
            }
        });

        _menuOptionProfile = view.findViewById(R.id.menuOptionProfile);
        _menuOptionProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionProfile();
            }
        });

        _menuOptionMagicNumber = view.findViewById(R.id.menuOptionMagicNumber);
        _menuOptionMagicNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionMagicNumber();
            }
        });

        _menuOptionMyRewards = view.findViewById(R.id.menuOptionMyRewards);
        _menuOptionMyRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionMyRewards();
            }
        });

        _menuOptionSettings = view.findViewById(R.id.menuOptionSettings);
        _menuOptionSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionSettings();
            }
        });

        _menuOptionRefer = view.findViewById(R.id.menuOptionRefer);
        _menuOptionRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionRefer();
            }
        });

        _menuOptionShare = view.findViewById(R.id.menuOptionShare);
        _menuOptionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionShare();
            }
        });

        _menuOptionContact = view.findViewById(R.id.menuOptionContact);
        _menuOptionContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionContact();
            }
        });

        _menuOptionAbout = view.findViewById(R.id.menuOptionAbout);
        _menuOptionAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionAbout();
            }
        });

        _menuOptionDebug = view.findViewById(R.id.menuOptionDebug);
        _menuOptionDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_listener != null)
                    _listener.onClickMenuOptionDebug();
            }
        });
        // Debug visibility is set here rather than in setup, so it depends only on the showDebug
        // argument and not on the menu preset.
        _menuOptionDebug.setVisibility(showDebug ? View.VISIBLE : View.GONE);

        // Runs last because setup reads the button fields, which only the findViewById calls above
        // assign; calling it earlier would throw a NullPointerException.
        setup(menudepth);

        return view;
    }

    /**
     * Passes the event to the gesture detector when one is set, and returns true in every case so
     * the touch counts as consumed and does not reach views beneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Applies a visibility preset by menu depth: 0 shows How it works, Magic number, My rewards,
     * Settings and About, while -1 hides all of these but About. Any other value leaves those five
     * as the layout declares them. For example, with menudepth -1 and a logged-out user, only
     * About stays visible, plus Debug if showDebug was true.
     */
    private void setup (int menudepth) {
        switch (menudepth) {
            case 0:
                _menuOptionHowItWorks.setVisibility(View.VISIBLE);
                _menuOptionMagicNumber.setVisibility(View.VISIBLE);
                _menuOptionMyRewards.setVisibility(View.VISIBLE);
                _menuOptionSettings.setVisibility(View.VISIBLE);
                _menuOptionAbout.setVisibility(View.VISIBLE);
                break;
            case -1:
                _menuOptionHowItWorks.setVisibility(View.GONE);
                _menuOptionMagicNumber.setVisibility(View.GONE);
                _menuOptionMyRewards.setVisibility(View.GONE);
                _menuOptionSettings.setVisibility(View.GONE);
                _menuOptionAbout.setVisibility(View.VISIBLE);
                break;
        }

        // Regardless of the preset, Profile, Refer, Share and Contact show only for a logged-in
        // user; the singleton is read only when the view is built, so a later login does not
        // change an existing menu.
        _menuOptionProfile.setVisibility(User.getInstance().getIsLoggedIn() ? View.VISIBLE : View.GONE);
        _menuOptionRefer.setVisibility(User.getInstance().getIsLoggedIn() ? View.VISIBLE : View.GONE);
        _menuOptionShare.setVisibility(User.getInstance().getIsLoggedIn() ? View.VISIBLE : View.GONE);
        _menuOptionContact.setVisibility(User.getInstance().getIsLoggedIn() ? View.VISIBLE : View.GONE);
    }

}
