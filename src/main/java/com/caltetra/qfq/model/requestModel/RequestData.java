package com.caltetra.qfq.model.requestModel;

/**
 * 新接口请求数据基类
 */
public class RequestData {

    private String act;
    private String email;
    private String token;
    private String global_token;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGlobal_token() {
        return global_token;
    }

    public void setGlobal_token(String global_token) {
        this.global_token = global_token;
    }
}
