/*
 * Base for the response models, holding the status fields they share: a response code, an error
 * message, a login status, a new key and a global token.
 */
package com.caltetra.qfq.model;

public class ResponseModel {

    /**
     * An instance that has never been filled reports code 0, login status -1 and empty strings
     * rather than nulls, so a caller cannot tell a missing value from these defaults.
     */
    protected int response_code = 0;
    protected String show_err = "";
    protected int user_login_status = -1;
    protected String new_key = "";
    protected String global_token = "";

    public String getGlobal_token() {
        return global_token;
    }

    public void setGlobal_token(String global_token) {
        this.global_token = global_token;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public int getUser_login_status() {
        return user_login_status;
    }

    public void setUser_login_status(int user_login_status) {
        this.user_login_status = user_login_status;
    }

    public String getShow_err() {
        return show_err;
    }

    public void setShow_err(String show_err) {
        this.show_err = show_err;
    }

    public String getNew_key() {
        return new_key;
    }

    public void setNew_key(String new_key) {
        this.new_key = new_key;
    }
}
