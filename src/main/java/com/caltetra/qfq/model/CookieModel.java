package com.caltetra.qfq.model;

import java.io.Serializable;

/**
 * description:cookie
 */
public class CookieModel implements Serializable {

    private String cookies;

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }
}
