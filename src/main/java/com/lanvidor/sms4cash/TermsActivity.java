package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.data.TextModel;
import com.lanvidor.sms4cash.data.TextRecyclerAdapter;

import java.util.ArrayList;

/**
 * Shows the terms of use, one line of the terms_text array per row.
 */
public class TermsActivity extends AppCompatActivity {
    @BindView(R.id.termsTextRecyclerView) RecyclerView _termsTextRecyclerView;

    private TextRecyclerAdapter _textRecyclerAdapter;
    private ArrayList<TextModel> _textModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        String[] lines = getResources().getStringArray(R.array.terms_text);
        for (String line: lines) {
            _textModelArrayList.add(new TextModel(line));
        }
        _termsTextRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _textRecyclerAdapter = new TextRecyclerAdapter(this, _textModelArrayList);
        _termsTextRecyclerView.setAdapter(_textRecyclerAdapter);
    }

    @Override
    public void onBackPressed() {
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back, the up arrow and the done button all leave with RESULT_CANCELED: this screen only
     * shows text.
     */
    private void backHandler() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }
}
