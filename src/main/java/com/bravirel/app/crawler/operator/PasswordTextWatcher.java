/*
 * Copies each edit of the watched password field into the activity's password field, which
 * submitForm compares with confirmPassword before sending.
 */
package com.bravirel.app.crawler.operator;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {

    final OperatorFindPwdActivity activity;

    PasswordTextWatcher(final OperatorFindPwdActivity activity) {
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
        activity.password = s.toString();
    }
}
