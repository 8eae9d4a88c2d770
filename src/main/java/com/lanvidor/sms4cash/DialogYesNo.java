package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with Yes and No buttons. It cannot be dismissed any other way, so each use ends in
 * onYes or onNo.
 */
public class DialogYesNo {

    public interface ButtonInterface {
        void onYes();
        void onNo();
    }

    public static void show(Activity activity, String message, final ButtonInterface buttonInterface) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onYes();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onNo();
                    }
                })
                .show();
    }
}
