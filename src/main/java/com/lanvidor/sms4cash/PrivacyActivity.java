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
 * Shows what the app sends to its server and why, one line of the privacy_text array per row.
 */
public class PrivacyActivity extends AppCompatActivity {
    @BindView(R.id.privacyTextRecyclerView) RecyclerView _privacyTextRecyclerView;

    private TextRecyclerAdapter _textRecyclerAdapter;
    private ArrayList<TextModel> _textModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        String[] lines = getResources().getStringArray(R.array.privacy_text);
        for (String line: lines) {
            _textModelArrayList.add(new TextModel(line));
        }
        _privacyTextRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _textRecyclerAdapter = new TextRecyclerAdapter(this, _textModelArrayList);
        _privacyTextRecyclerView.setAdapter(_textRecyclerAdapter);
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
