package com.lanvidor.sms4cash;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Explains how the app earns rewards, one line of the how_it_works_text array per row. Opened on
 * first run and from the drawer.
 */
public class HowItWorksActivity extends TextScreenActivity {
    @BindView(R.id.howItWorksTextRecyclerView) RecyclerView _howItWorksTextRecyclerView;

    public HowItWorksActivity() {
        super(R.layout.activity_how_it_works, R.array.how_it_works_text);
    }

    @Override
    protected RecyclerView getTextRecyclerView() {
        return _howItWorksTextRecyclerView;
    }
}
