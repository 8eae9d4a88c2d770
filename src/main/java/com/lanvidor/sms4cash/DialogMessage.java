/*
 * Shows a one-button message dialog built with AlertDialog.Builder; because it is not cancelable,
 * back and outside taps do nothing and only OK closes it.
 */
package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button. buttonInterface may be null; otherwise OK calls its onOk.
 */
public class DialogMessage {

    public interface ButtonInterface {
        void onOk();
    }

    public static void show(Activity activity, String message, final ButtonInterface buttonInterface) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after any positive-button click, so the
                        // dialog closes even when no callback was given.
                        if (buttonInterface != null) {
                            buttonInterface.onOk();
                        }
                    }
                })
                .show();
    }
}
