/*
 * Holds a loan fee and quota response as strings plus three lists of nested beans, all set through
 * plain accessors with no validation or derived values. The per-level list has two levels: each
 * DealLoanTypeUserlevelListBean carries its own list of RepayTimeLevelDetailListBean rows. Every
 * numeric-looking value is a String, so callers have to parse it before doing arithmetic. List
 * getters hand back the stored list object, or null if it was never set. getXieSi ignores all
 * state and always returns the same constant.
 */
package com.caltetra.qfq.model;

import java.util.List;

public class LoanFeeModel extends ResponseModel {

    /**
     * The top-level id, fee, amount and limit values are independent Strings; nothing here keeps
     * maximum at or above minimum, or ties manage_fee and guarantees_amt to the same-named fields
     * in the detail rows.
     */
    private String id;
    private String manage_fee;
    private String guarantees_amt;
    private String mult_borrow_amount;
    private String maximum;
    private String minimum;
    /**
     * The three quota strings are stored separately; usable_quota is not computed from
     * credit_quota or quota, so a caller that changes one must update the others itself.
     */
    private String credit_quota;
    private String usable_quota;
    private String quota;
    /**
     * Each entry describes one user level and owns its own repay_time_level_detail_list, which
     * gives a second level of nesting below this list.
     */
    private List<DealLoanTypeUserlevelListBean> deal_loan_type_userlevel_list;
    /**
     * Rows here carry only time, timetype and maxrate, which is a subset of the fields in the
     * per-level detail rows.
     */
    private List<RepayTimeLevelListBean> repay_time_level_list;
    /**
     * Each loan-use option keeps its effect and delete flags as Strings, not booleans, so checking
     * them means comparing strings.
     */
    private List<LoanUseListBean> loan_use_list;

    public String getCredit_quota() {
        return credit_quota;
    }

    public void setCredit_quota(String credit_quota) {
        this.credit_quota = credit_quota;
    }

    public String getUsable_quota() {
        return usable_quota;
    }

    public void setUsable_quota(String usable_quota) {
        this.usable_quota = usable_quota;
    }

    /**
     * Returns the stored list itself, so changes to it show up in this model; the result is null
     * until a list is set.
     */
    public List<LoanUseListBean> getLoan_use_list() {
        return loan_use_list;
    }

    public void setLoan_use_list(List<LoanUseListBean> loan_use_list) {
        this.loan_use_list = loan_use_list;
    }

    /**
     * One selectable loan use: an id, a display name and two flag strings that are kept exactly as
     * they were set.
     */
    public static class LoanUseListBean {

        private String id;
        private String name;
        private String is_effect;
        private String is_delete;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_effect() {
            return is_effect;
        }

        public void setIs_effect(String is_effect) {
            this.is_effect = is_effect;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getManage_fee() {
        return manage_fee;
    }

    public void setManage_fee(String manage_fee) {
        this.manage_fee = manage_fee;
    }

    public String getGuarantees_amt() {
        return guarantees_amt;
    }

    public void setGuarantees_amt(String guarantees_amt) {
        this.guarantees_amt = guarantees_amt;
    }

    public String getMult_borrow_amount() {
        return mult_borrow_amount;
    }

    public void setMult_borrow_amount(String mult_borrow_amount) {
        this.mult_borrow_amount = mult_borrow_amount;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public List<DealLoanTypeUserlevelListBean> getDeal_loan_type_userlevel_list() {
        return deal_loan_type_userlevel_list;
    }

    public void setDeal_loan_type_userlevel_list(List<DealLoanTypeUserlevelListBean> deal_loan_type_userlevel_list) {
        this.deal_loan_type_userlevel_list = deal_loan_type_userlevel_list;
    }

    public List<RepayTimeLevelListBean> getRepay_time_level_list() {
        return repay_time_level_list;
    }

    public void setRepay_time_level_list(List<RepayTimeLevelListBean> repay_time_level_list) {
        this.repay_time_level_list = repay_time_level_list;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * One user-level entry. services_fee appears both here and in each nested detail row, and the
     * two values are stored independently, with nothing keeping them equal.
     */
    public static class DealLoanTypeUserlevelListBean {

        private String user_level_id;
        private String name;
        private String point;
        private String services_fee;
        private String enddate;
        private String borrow_time;
        private List<RepayTimeLevelDetailListBean> repay_time_level_detail_list;

        public String getUser_level_id() {
            return user_level_id;
        }

        public void setUser_level_id(String user_level_id) {
            this.user_level_id = user_level_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getServices_fee() {
            return services_fee;
        }

        public void setServices_fee(String services_fee) {
            this.services_fee = services_fee;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getBorrow_time() {
            return borrow_time;
        }

        public void setBorrow_time(String borrow_time) {
            this.borrow_time = borrow_time;
        }

        /**
         * Returns the nested detail list object directly, or null if it was never set.
         */
        public List<RepayTimeLevelDetailListBean> getRepay_time_level_detail_list() {
            return repay_time_level_detail_list;
        }

        public void setRepay_time_level_detail_list(List<RepayTimeLevelDetailListBean> repay_time_level_detail_list) {
            this.repay_time_level_detail_list = repay_time_level_detail_list;
        }

        /**
         * One repayment-term row inside a level. minrate and maxrate are plain Strings and are
         * never checked so that min does not exceed max.
         */
        public static class RepayTimeLevelDetailListBean {

            private String time;
            private String timetype;
            private String minrate;
            private String maxrate;
            private String services_fee;
            private String guarantees_amt;
            private String manage_fee;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTimetype() {
                return timetype;
            }

            public void setTimetype(String timetype) {
                this.timetype = timetype;
            }

            public String getMinrate() {
                return minrate;
            }

            public void setMinrate(String minrate) {
                this.minrate = minrate;
            }

            public String getMaxrate() {
                return maxrate;
            }

            public void setMaxrate(String maxrate) {
                this.maxrate = maxrate;
            }

            public String getServices_fee() {
                return services_fee;
            }

            public void setServices_fee(String services_fee) {
                this.services_fee = services_fee;
            }

            public String getGuarantees_amt() {
                return guarantees_amt;
            }

            public void setGuarantees_amt(String guarantees_amt) {
                this.guarantees_amt = guarantees_amt;
            }

            public String getManage_fee() {
                return manage_fee;
            }

            public void setManage_fee(String manage_fee) {
                this.manage_fee = manage_fee;
            }
        }
    }

    /**
     * One top-level repayment-term row holding a time, its timetype string and a maxrate.
     */
    public static class RepayTimeLevelListBean {

        private String time;
        private String timetype;
        private String maxrate;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimetype() {
            return timetype;
        }

        public void setTimetype(String timetype) {
            this.timetype = timetype;
        }

        public String getMaxrate() {
            return maxrate;
        }

        public void setMaxrate(String maxrate) {
            this.maxrate = maxrate;
        }
    }

    /**
     * Returns the fixed string "1000" whatever the model contains; no field is read or changed.
     */
    public String getXieSi(){
        return "1000";
    }
}
