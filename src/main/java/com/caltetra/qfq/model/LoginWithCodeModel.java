package com.caltetra.qfq.model;

/**
 * description:验证码登录
 */
public class LoginWithCodeModel extends ResponseModel {

    private String token;
    private String user_id;
    private String user_name;
    private int is_new;  //1--新用户

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
