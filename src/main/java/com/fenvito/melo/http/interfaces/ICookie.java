/*
 * Executable that takes a CookieCallback and returns an ICookie, so calls chain before execute.
 */
package com.fenvito.melo.http.interfaces;

public interface ICookie extends Executable{
    ICookie callback(CookieCallback callback);
}
