/*
 * Copies each edit of the confirm-password field into the activity's confirmPassword field, so
 * submitForm can compare it with the password without reading the view.
 */
package com.bravirel.app.crawler.operator;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmPasswordTextWatcher implements TextWatcher {

    final OperatorFindPwdActivity activity;

    ConfirmPasswordTextWatcher(final OperatorFindPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so confirmPassword holds the field's whole current text.
        activity.confirmPassword = s.toString();
    }
}
