/*
 * Stand-in for the Gigya sign-in SDK (not served): the screen-set is a dialog asking for an e-mail address and a
 * password; "Login" signs that account in through Gigya (a refused login shows its error under the fields and is
 * reported as an error) and reports the screen's success with action "login"; "Cancel" reports a cancel.
 */
package com.gigya.android.sdk.nss;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaLoginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.network.GigyaError;

public class GigyaNss {
    private static final GigyaNss INSTANCE = new GigyaNss();

    public static GigyaNss getInstance() {
        return INSTANCE;
    }

    public Builder load(String screenSetId) {
        return new Builder(screenSetId);
    }

    /** A screen-set to show. */
    public static class Builder {
        private final String screenSetId;
        private NssEvents<?> events;

        Builder(String screenSetId) {
            this.screenSetId = screenSetId;
        }

        public Builder initialRoute(String route) {
            return this;
        }

        public Builder lang(String language) {
            return this;
        }

        public Builder events(NssEvents<?> events) {
            this.events = events;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void show(Context context) {
            NssEvents<GigyaAccount> listener = (NssEvents<GigyaAccount>) (events != null ? events : new NssEvents<>());
            EditText email = new EditText(context);
            email.setHint("E-mail");
            email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            EditText password = new EditText(context);
            password.setHint("Password");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(LinearLayout.VERTICAL);
            form.addView(email);
            form.addView(password);
            TextView message = new TextView(context);
            form.addView(message);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Sign in")
                    .setView(form)
                    .setPositiveButton("Login", null)
                    .setNegativeButton("Cancel", (d, which) -> listener.onCancel())
                    .show();
            // The screen stays open until the sign-in succeeds, as a screen-set does.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view ->
                    Gigya.getInstance(GigyaAccount.class).login(email.getText().toString(), password.getText().toString(),
                            new GigyaLoginCallback<GigyaAccount>() {
                                @Override
                                public void onSuccess(GigyaAccount account) {
                                    dialog.dismiss();
                                    listener.onScreenSuccess(screenSetId, "login", account);
                                }

                                @Override
                                public void onError(GigyaError error) {
                                    message.setText(error.getLocalizedMessage());
                                    listener.onError(screenSetId, error);
                                }
                            }));
        }
    }
}
