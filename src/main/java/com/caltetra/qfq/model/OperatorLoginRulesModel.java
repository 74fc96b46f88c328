/*
 * Wraps an operator login-rules response, whose payload sits in a nested DataBean under data on
 * top of the shared ResponseModel fields.
 */
package com.caltetra.qfq.model;

public class OperatorLoginRulesModel extends ResponseModel{

    private DataBean data;

    /**
     * Returns null until setData is called, so callers must check for null before reading the
     * nested fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The login-rule payload: a tips string, a find-password URL, an int rule type, the next
     * method name and a session string.
     */
    public static class DataBean {

        private String tips;
        private String find_password_url;
        /**
         * An int that stays 0 when it is not set, so an absent rule type can't be told apart from
         * type 0.
         */
        private int loginrule_type;
        private String next_method;
        private String session;

        public String getFind_password_url() {
            return find_password_url;
        }

        public void setFind_password_url(String find_password_url) {
            this.find_password_url = find_password_url;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getLoginrule_type() {
            return loginrule_type;
        }

        public void setLoginrule_type(int loginrule_type) {
            this.loginrule_type = loginrule_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }
    }
}
