package com.fenvito.melo.http;

/**
 * 请求地址：域名 + 路径。路径按 @Api 的原样保存（不加前导斜杠）
 */
public class Url {
    private String host;
    private String path;

    public Url(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 路径为空时就是域名本身，否则用一个斜杠连接域名和路径
     */
    @Override
    public String toString() {
        if (path == null || path.length() == 0) {
            return host;
        }
        String h = host;
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return h + "/" + p;
    }
}
