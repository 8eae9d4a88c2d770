package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with OK and Cancel buttons. It cannot be dismissed any other way, so each use ends in
 * onOk or onCancel.
 */
public class DialogOkCancel {

    public interface ButtonInterface {
        void onOk();
        void onCancel();
    }

    public static void show(Activity activity, String message, final ButtonInterface buttonInterface) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onOk();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onCancel();
                    }
                })
                .show();
    }
}
