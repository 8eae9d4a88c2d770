package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.data.TextModel;
import com.lanvidor.sms4cash.data.TextRecyclerAdapter;

import java.util.ArrayList;

/**
 * A screen that only shows text: one line of a string array per row of its RecyclerView. How it
 * works, Terms and Privacy differ only in their layout, array and bound RecyclerView.
 */
public abstract class TextScreenActivity extends AppCompatActivity {
    private final int _layoutId;
    private final int _textArrayId;

    protected TextScreenActivity(int layoutId, int textArrayId) {
        _layoutId = layoutId;
        _textArrayId = textArrayId;
    }

    protected abstract RecyclerView getTextRecyclerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(_layoutId);
        ButterKnife.bind(this);

        ArrayList<TextModel> textModelArrayList = new ArrayList<>();
        for (String line: getResources().getStringArray(_textArrayId)) {
            textModelArrayList.add(new TextModel(line));
        }
        getTextRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        getTextRecyclerView().setAdapter(new TextRecyclerAdapter(this, textModelArrayList));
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
     * Back, the up arrow and the done button all leave with RESULT_CANCELED: the screen only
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
