package com.lanvidor.sms4cash.data;

/**
 * One line of text for TextRecyclerAdapter.
 */
public class TextModel {
    private String _text;


    public TextModel(String text) {
        _text = text;
    }


    public String getText() {
        return _text;
    }
}
