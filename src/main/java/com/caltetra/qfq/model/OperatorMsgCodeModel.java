/*
 * Wraps an operator SMS-code response, keeping its payload in a nested DataBean under data
 * alongside the shared ResponseModel fields.
 */
package com.caltetra.qfq.model;

public class OperatorMsgCodeModel extends  ResponseModel {

    private DataBean data;

    /**
     * Returns null until a DataBean is set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * info_type is an int that defaults to 0. The refresh type and next method are kept as raw
         * strings.
         */
        private int info_type;
        private String refresh_messagecode_type;
        private String next_method;

        public int getInfo_type() {
            return info_type;
        }

        public void setInfo_type(int info_type) {
            this.info_type = info_type;
        }

        public String getRefresh_messagecode_type() {
            return refresh_messagecode_type;
        }

        public void setRefresh_messagecode_type(String refresh_messagecode_type) {
            this.refresh_messagecode_type = refresh_messagecode_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }
    }
}
