/*
 * Holds a borrow progress response on top of ResponseModel: loan summary strings, two referral
 * name and link pairs, two int status codes, a deal id and a nested status object.
 * DealStatusListBean carries an overall status, an error flag and a list of MsgListBean messages,
 * so message data is reached through getDeal_status_list().getMsg_list(). Gson is plainly in use,
 * and its SerializedName annotation binds the key show_err to the field show_errX, while other
 * fields match keys by their own names under default naming. Any nested level may be null when its
 * key is absent, so each step of that chain needs a null check.
 */
package com.caltetra.qfq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description:查看借款进度  部分字段可能为空
 */
public class CheckProgressModel extends ResponseModel {

    /**
     * All summary values here are Strings, unlike the int fields of BorrowMoneySuccessModel, so
     * callers parse amounts themselves and must allow null.
     */
    private String use_type_name;
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    /**
     * The referral and no-referral name and link pairs sit side by side, and nothing in this class
     * picks between them.
     */
    private String referral_mj_name;
    private String referral_mj_link;
    private String no_referral_mj_link;
    private String no_referral_mj_name;
    /**
     * audit_status and type_id are Strings, not ints, so comparisons against codes must be string
     * comparisons.
     */
    private String audit_status;
    private String type_id;
    //       委托代付状态字段  1-2未设置 3：需要威富通存管，但是用户注册的时候没有注册存管账户   4： 需要威富通存管，但是用户没有绑定存管账户    0：不需要威富通存管 建议前端商家通过 user.is_depository_opened的值来判断    -1--威富通状态错误
    private int trustee_pay_status;
    //        代表借款流程的字段  1-2未设置   4-审请中   6-审请通过
    private int user_confirm_status;
    /**
     * deal_id, like trustee_pay_status and user_confirm_status above, stays 0 when its key is
     * absent. For trustee_pay_status, 0 is also one of the listed codes, so absence and that code
     * read the same.
     */
    private int deal_id;
    /**
     * This is a single object despite the list suffix: the message list lives inside it as
     * msg_list, and this reference is null when the key is missing.
     */
    private DealStatusListBean deal_status_list;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getNo_referral_mj_name() {
        return no_referral_mj_name;
    }

    public void setNo_referral_mj_name(String no_referral_mj_name) {
        this.no_referral_mj_name = no_referral_mj_name;
    }

    public String getNo_referral_mj_link() {
        return no_referral_mj_link;
    }

    public void setNo_referral_mj_link(String no_referral_mj_link) {
        this.no_referral_mj_link = no_referral_mj_link;
    }

    public String getReferral_mj_name() {
        return referral_mj_name;
    }

    public void setReferral_mj_name(String referral_mj_name) {
        this.referral_mj_name = referral_mj_name;
    }

    public String getReferral_mj_link() {
        return referral_mj_link;
    }

    public void setReferral_mj_link(String referral_mj_link) {
        this.referral_mj_link = referral_mj_link;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public int getTrustee_pay_status() {
        return trustee_pay_status;
    }

    public void setTrustee_pay_status(int trustee_pay_status) {
        this.trustee_pay_status = trustee_pay_status;
    }

    public int getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public void setUse_type_name(String use_type_name) {
        this.use_type_name = use_type_name;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public void setEve_month_repay_money(String eve_month_repay_money) {
        this.eve_month_repay_money = eve_month_repay_money;
    }

    public DealStatusListBean getDeal_status_list() {
        return deal_status_list;
    }

    public void setDeal_status_list(DealStatusListBean deal_status_list) {
        this.deal_status_list = deal_status_list;
    }

    public int getUser_confirm_status() {
        return user_confirm_status;
    }

    public void setUser_confirm_status(int user_confirm_status) {
        this.user_confirm_status = user_confirm_status;
    }

    /**
     * status is typed int while show_err is typed String, so callers compare the two flags
     * differently.
     */
    public static class DealStatusListBean {
        /**
         * status : 1
         * show_err : 1
         * msg_list : [{"id":"87","deal_id":"20","user_id":"23","type":"1","create_time":"911877600","time_format":"05-29 16:39","msg":"系统开始审核您提交的借款信息","is_first":1,"is_last":0}]
         */

        private int status;
        /**
         * Gson fills show_errX from the key show_err, so the field and its accessors can be
         * renamed, but the annotation value must keep matching the key.
         */
        @SerializedName("show_err")
        private String show_errX;
        /**
         * Null when the key is absent, while an empty JSON array gives an empty list instead, so
         * callers check both before reading entries.
         */
        private List<MsgListBean> msg_list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getShow_errX() {
            return show_errX;
        }

        public void setShow_errX(String show_errX) {
            this.show_errX = show_errX;
        }

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public void setMsg_list(List<MsgListBean> msg_list) {
            this.msg_list = msg_list;
        }

        /**
         * Holds one progress message in which every field except is_first and is_last is a String,
         * including ids and create_time, so numeric use needs parsing.
         */
        public static class MsgListBean {
            /**
             * id : 87
             * deal_id : 20
             * user_id : 23
             * type : 1
             * create_time : 911877600
             * time_format : 05-29 16:39
             * msg : 系统开始审核您提交的借款信息
             * is_first : 1
             * is_last : 0
             */

            private String id;
            private String deal_id;
            private String user_id;
            private String type;
            private String create_time;
            /**
             * time_format holds display text next to the raw create_time string, and this class
             * does not derive one from the other.
             */
            private String time_format;
            private String msg;
            /**
             * is_first and is_last are int markers, so a message missing them reads 0 for both,
             * the same as an explicit 0.
             */
            private int is_first;
            private int is_last;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDeal_id() {
                return deal_id;
            }

            public void setDeal_id(String deal_id) {
                this.deal_id = deal_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getTime_format() {
                return time_format;
            }

            public void setTime_format(String time_format) {
                this.time_format = time_format;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public int getIs_first() {
                return is_first;
            }

            public void setIs_first(int is_first) {
                this.is_first = is_first;
            }

            public int getIs_last() {
                return is_last;
            }

            public void setIs_last(int is_last) {
                this.is_last = is_last;
            }
        }
    }
}
