package com.lanvidor.sms4cash;

import android.app.Activity;

/**
 * Asks for a friend's email address, starting with the given one. Send hands on the typed address
 * only when Utility.validateEmail accepts it; otherwise a toast says so and the dialog stays open.
 * Cancel calls onCancel. It is DialogPayPalEmail's dialog with its own title and button.
 */
public class DialogReferralEmail {

    public interface ButtonInterface {
        void onSend(String email);
        void onCancel();
    }

    public static void show(Activity activity, String email, final ButtonInterface buttonInterface) {
        DialogPayPalEmail.show(activity, "Your friend's email", "Send", email, new DialogPayPalEmail.ButtonInterface() {
            @Override
            public void onOk(String email) {
                buttonInterface.onSend(email);
            }

            @Override
            public void onCancel() {
                buttonInterface.onCancel();
            }
        });
    }
}
