/*
 * Holds a response with an int code, message, token and a nested user record in rs.
 */
package com.caltetra.qfq.model;

public class ShiJieBeiModel {

    public int code;
    public RsBean rs;
    public String msg;
    public String token;

    /**
     * The Object-typed fields take any value, so callers must check the type before casting.
     * user_id and userId are separate fields.
     */
    public static class RsBean {

        public Object headIco;
        public String user_id;
        public Object province;
        public String user_name;
        public Object sex;
        public Object city;
        public String nickname;
        public Object head_ico;
        public String mobile;
        public String login_time;
        public String userId;
    }
}
