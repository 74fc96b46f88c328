/*
 * Button listener for ResponseHandler's error dialogs; a press only dismisses the dialog and
 * changes no state.
 */
package com.bravirel.app.crawler.operator;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final ResponseHandler handler;

    DismissListener(final ResponseHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
