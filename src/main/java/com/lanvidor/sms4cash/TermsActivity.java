package com.lanvidor.sms4cash;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Shows the terms of use, one line of the terms_text array per row.
 */
public class TermsActivity extends TextScreenActivity {
    @BindView(R.id.termsTextRecyclerView) RecyclerView _termsTextRecyclerView;

    public TermsActivity() {
        super(R.layout.activity_terms, R.array.terms_text);
    }

    @Override
    protected RecyclerView getTextRecyclerView() {
        return _termsTextRecyclerView;
    }
}
