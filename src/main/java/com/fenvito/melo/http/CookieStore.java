package com.fenvito.melo.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的Cookie：按域名保存服务器下发的Cookie，请求时带上匹配且未过期的Cookie
 */
public class CookieStore implements CookieJar {
    private final Map<String, List<Cookie>> cookiesMap = new HashMap<String, List<Cookie>>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> saved = cookiesMap.get(url.host());
        if (saved == null) {
            saved = new ArrayList<Cookie>();
            cookiesMap.put(url.host(), saved);
        }
        for (Cookie cookie : cookies) {
            // 同名、同域、同路径的Cookie以新的为准
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            saved.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        List<Cookie> saved = cookiesMap.get(url.host());
        if (saved == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = saved.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
