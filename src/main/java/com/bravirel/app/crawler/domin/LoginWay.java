package com.bravirel.app.crawler.domin;

/**
 * getLoginWay 的回复：会话、登录方式和下一步的方法
 */
public class LoginWay {

    public String session;
    public String login_way;
    public String init_url;

    @Override
    public String toString() {
        return "LoginWay{session=" + session + ", login_way=" + login_way + ", init_url=" + init_url + "}";
    }
}
