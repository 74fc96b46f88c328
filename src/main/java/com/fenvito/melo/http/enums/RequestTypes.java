/*
 * Request methods that RequestType can select; GET and POST are the only two constants.
 */
package com.fenvito.melo.http.enums;

public enum RequestTypes {
    GET,
    POST
}
