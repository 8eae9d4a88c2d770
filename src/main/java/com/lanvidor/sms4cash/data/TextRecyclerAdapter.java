/*
 * A RecyclerView adapter that shows each TextModel in the given list as one text_layout row, with
 * its text rendered from HTML. The list is kept by reference and never copied. After the caller
 * changes it, the adapter's notify methods have to be called for the rows to match.
 */
package com.lanvidor.sms4cash.data;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvidor.sms4cash.R;

import java.util.ArrayList;

public class TextRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context _context;
    private ArrayList<TextModel> _textModelArrayList;


    //*****************************************************************************
    public TextRecyclerAdapter(Context context, ArrayList<TextModel> textModelArrayList) {
        this._context = context;
        this._textModelArrayList = textModelArrayList;
    }


    //*****************************************************************************
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view ha inflate krein gy hmary pas view holder class main
        View v;
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // from the RecyclerView without adding it yet; RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.text_layout, parent, false);

        return new TextViewHolder(v);
    }


    //*****************************************************************************
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // holder ko cast krain gy apni hi view holder class main
        TextViewHolder itemHolder = (TextViewHolder) holder;

        TextModel textModel = this.getValueAt(position);
        // A null entry is skipped, so a recycled row would still show the text it was last bound
        // to.
        if (textModel != null) {
            setupValuesInWidgets(itemHolder, textModel);
        }
    }


    //*****************************************************************************
    private TextModel getValueAt(int position) {
        // Positions come from RecyclerView within the range of getItemCount, so they stay inside
        // the list.
        return _textModelArrayList.get(position);
    }


    //*****************************************************************************
    @Override
    public int getItemCount() {
        return _textModelArrayList.size();
    }


    //*****************************************************************************
    private void setupValuesInWidgets(TextViewHolder holder, TextModel model) {
        // setting values in widgets
        if (model != null) {
            // Html.fromHtml turns tags such as <b> into styled text rather than showing them
            // literally.
            holder.text.setText(Html.fromHtml(model.getText()));
        }
    }


    //*****************************************************************************
    // creting a holder class extending view holder

    public class TextViewHolder extends RecyclerView.ViewHolder {
        // creting vars
        AppCompatTextView text;


        //*****************************************************************************
        // creating holder class with view as a parameter
        public TextViewHolder(View itemView) {
            super(itemView);
            // initializing varss
            this.text = itemView.findViewById(R.id.text);
        }
    }
}
