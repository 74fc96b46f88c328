/*
 * Single-method interface that ICookie and IHttp extend; execute starts their work.
 */
package com.fenvito.melo.http.interfaces;

public interface Executable {
    void execute();
}
