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
 * Explains how the app earns rewards, one line of the how_it_works_text array per row. Opened on
 * first run and from the drawer.
 */
public class HowItWorksActivity extends AppCompatActivity {
    @BindView(R.id.howItWorksTextRecyclerView) RecyclerView _howItWorksTextRecyclerView;

    private TextRecyclerAdapter _textRecyclerAdapter;
    private ArrayList<TextModel> _textModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        ButterKnife.bind(this);

        String[] lines = getResources().getStringArray(R.array.how_it_works_text);
        for (String line: lines) {
            _textModelArrayList.add(new TextModel(line));
        }
        _howItWorksTextRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _textRecyclerAdapter = new TextRecyclerAdapter(this, _textModelArrayList);
        _howItWorksTextRecyclerView.setAdapter(_textRecyclerAdapter);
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
