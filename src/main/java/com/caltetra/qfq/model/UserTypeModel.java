package com.caltetra.qfq.model;

/**
 * description:用户类型
 */
public class UserTypeModel extends ResponseModel {

    private int user_type;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
