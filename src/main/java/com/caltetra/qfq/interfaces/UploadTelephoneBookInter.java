/*
 * Contract for uploading a telephone-book signature string, with the result returned through
 * DataCallBack.
 */
package com.caltetra.qfq.interfaces;

import android.content.Context;

public interface UploadTelephoneBookInter {
    void uploadTelephoneBook(Context context,String telSign,DataCallBack dataCallBack);
}
