/*
 * Wraps an operator picture-code response. Its nested DataBean carries the picture code with its
 * refresh type, an int info type and the next method.
 */
package com.caltetra.qfq.model;

public class OperatorPicCodeModel extends  ResponseModel {

    private DataBean data;

    /**
     * Returns null until setData has been called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * info_type defaults to 0 when it is missing. pic_code is kept as a String, exactly as it
         * was set.
         */
        private int info_type;
        private String pic_code;
        private String refresh_piccode_type;
        private String next_method;

        public int getInfo_type() {
            return info_type;
        }

        public void setInfo_type(int info_type) {
            this.info_type = info_type;
        }

        public String getPic_code() {
            return pic_code;
        }

        public void setPic_code(String pic_code) {
            this.pic_code = pic_code;
        }

        public String getRefresh_piccode_type() {
            return refresh_piccode_type;
        }

        public void setRefresh_piccode_type(String refresh_piccode_type) {
            this.refresh_piccode_type = refresh_piccode_type;
        }

        public String getNext_method() {
            return next_method;
        }

        public void setNext_method(String next_method) {
            this.next_method = next_method;
        }

    }
}
