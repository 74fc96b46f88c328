package com.caltetra.qfq.model;

/**
 * description:重置登录密码
 */
public class ResetLoginPwdModel extends ResponseModel {

    private String token;
    private String user_name;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
