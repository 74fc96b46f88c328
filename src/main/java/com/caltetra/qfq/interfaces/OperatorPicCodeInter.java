/*
 * Fetches a carrier picture code using the id_card and handler strings; the result goes through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface OperatorPicCodeInter {
    void getPicCode(Context context, String id_card, String handler, DataCallBack dataCallBack);
}
