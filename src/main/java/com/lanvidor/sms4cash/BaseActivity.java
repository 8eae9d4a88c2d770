/*
 * Base for screens that share one toolbar layout: onCreate sets activity_base as the content view,
 * installs the toolbar as the action bar and wires the menu icon and title image, and subclasses
 * then add their own layout into the main_content_below frame through initAddlayout. Subclasses
 * implement showDrawer and hideDrawer, and toggleDrawer picks between them from _isDrawerShown.
 * The title image also toggles _showDebugOption through a tap-then-long-press sequence.
 */
package com.lanvidor.sms4cash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

abstract public class BaseActivity extends AppCompatActivity {

    Toolbar _toolbar;
    ImageView _drawerButton;
    protected ImageView _titleImage;
    /**
     * This class never changes it, so toggleDrawer depends on whoever shows or hides the drawer
     * keeping it current.
     */
    boolean _isDrawerShown = false;
    boolean _isHelpShown = false;
    protected boolean _showDebugOption = false;
    /**
     * Counts taps on the title image and stays within 0 to 7.
     */
    private int _debugOptionShowCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        _toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(_toolbar);

        _drawerButton = findViewById(R.id.menu_icon);
        _drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });
        _titleImage = findViewById(R.id.title_top);
        _titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps climb to 7 and the next tap wraps to 0, so only exactly seven taps in a row
                // leave the count at 7.
                if (_debugOptionShowCount == 7) {
                    _debugOptionShowCount = 0;
                } else {
                    _debugOptionShowCount++;
                }
            }
        });

        _titleImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // For example, seven taps then a long press flip the option, while six or eight
                // taps do not; every long press resets the count, and returning true consumes the
                // press so no click follows.
                if (_debugOptionShowCount == 7) {
                    _showDebugOption = !_showDebugOption;
                }

                _debugOptionShowCount = 0;

                return true;
            }
        });
    }

    protected void initAddlayout(int content_layout_id) {
        // add the given layout into the FrameLayout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, the root's layout attributes from the XML are dropped and the
        // frame's defaults apply; each call appends one more view to the frame.
        View addview = inflater.inflate(content_layout_id, null);
        FrameLayout frame = findViewById(R.id.main_content_below);
        frame.addView(addview);
    }

    abstract protected void hideDrawer();

    abstract protected void showDrawer();

    protected void toggleDrawer() {
        if (!_isDrawerShown) {
            showDrawer();
        } else {
            hideDrawer();
        }
    }

    protected void enableDrawer(boolean enable) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the toolbar.
        _drawerButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


}
