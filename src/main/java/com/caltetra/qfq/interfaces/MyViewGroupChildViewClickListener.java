/*
 * Receives the clicked child View from a custom view group.
 */
package com.caltetra.qfq.interfaces;

import android.view.View;

public interface MyViewGroupChildViewClickListener {
    void onChildViewClickListener(View view);

}
