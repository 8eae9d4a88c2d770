package com.lanvidor.sms4cash;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Shows what the app sends to its server and why, one line of the privacy_text array per row.
 */
public class PrivacyActivity extends TextScreenActivity {
    @BindView(R.id.privacyTextRecyclerView) RecyclerView _privacyTextRecyclerView;

    public PrivacyActivity() {
        super(R.layout.activity_privacy, R.array.privacy_text);
    }

    @Override
    protected RecyclerView getTextRecyclerView() {
        return _privacyTextRecyclerView;
    }
}
