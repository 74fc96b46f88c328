/*
 * Switches a password EditText between masked and plain display when tapped, and changes the icon
 * to match. The field's current transformation method decides which way to switch, so the listener
 * keeps no state of its own.
 */
package com.bravirel.app.crawler.operator;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import rong360.crawler.R;

public class PasswordToggleListener implements View.OnClickListener {

    final Activity activity;
    final EditText passwordInput;
    final ImageView toggleIcon;

    public PasswordToggleListener(final Activity activity, final EditText passwordInput,
            final ImageView toggleIcon) {
        super();
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public void onClick(View v) {
        // Any method other than PasswordTransformationMethod, including none, counts as visible,
        // so the next tap masks the text.
        if (passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            // Puts the cursor after the last character so typing continues at the end.
            passwordInput.setSelection(passwordInput.getText().toString().length());
            toggleIcon.setImageResource(R.drawable.aar_pwd_icon_open);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
            toggleIcon.setImageResource(R.drawable.aar_pwd_icon_closed);
        }
    }
}
