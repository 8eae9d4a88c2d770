package com.lanvidor.sms4cash;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.callerex.Utility;

/**
 * Asks for a PayPal email address, starting with the given one. OK hands on the typed
 * address only when Utility.validateEmail accepts it; otherwise a toast says so and the dialog
 * stays open. Cancel calls onCancel.
 */
public class DialogPayPalEmail {

    public interface ButtonInterface {
        void onOk(String email);
        void onCancel();
    }

    public static void show(Activity activity, String email, ButtonInterface buttonInterface) {
        show(activity, "Your PayPal email", "OK", email, buttonInterface);
    }

    /**
     * Also asks for DialogReferralEmail, with its own title and positive button.
     */
    static void show(final Activity activity, String title, String positive, String email, final ButtonInterface buttonInterface) {
        final EditText emailEditText = new EditText(activity);
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setHint("email address");
        emailEditText.setText(email);
        emailEditText.setSelection(emailEditText.getText().length());

        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setPadding(padding, 0, padding, 0);
        frameLayout.addView(emailEditText);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(frameLayout)
                .setCancelable(false)
                .setPositiveButton(positive, null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonInterface.onCancel();
                    }
                })
                .create();

        dialog.show();

        // Set after show, when the button exists, so a click on it does not dismiss by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typedEmail = emailEditText.getText().toString().trim();
                if (!Utility.validateEmail(typedEmail)) {
                    Toast.makeText(activity, "please enter a valid email address", Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                buttonInterface.onOk(typedEmail);
            }
        });
    }
}
