/*
 * Displays the static activity_protocol layout and nothing else, extending AppCompatActivity
 * directly instead of BaseActivity.
 */
package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caltetra.qfq.R;

public class ProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
