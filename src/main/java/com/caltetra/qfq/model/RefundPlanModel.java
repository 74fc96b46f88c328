package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:还款计划
 */
public class RefundPlanModel extends ResponseModel implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private int type_id;
        private String borrow_amount;
        private String repay_start_time;
        private String repay_time;
        private String is_operate_ing;
        private double need_all_repay_money;
        private int remain_count;
        private double remain_manage_money;
        private List<DealRepayListBean> deal_repay_list;

        public String getId() {
            return id;
        }

        public int getType_id() {
            return type_id;
        }

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public String getRepay_start_time() {
            return repay_start_time;
        }

        public String getRepay_time() {
            return repay_time;
        }

        public String getIs_operate_ing() {
            return is_operate_ing;
        }

        public double getNeed_all_repay_money() {
            return need_all_repay_money;
        }

        public int getRemain_count() {
            return remain_count;
        }

        public double getRemain_manage_money() {
            return remain_manage_money;
        }

        public List<DealRepayListBean> getDeal_repay_list() {
            return deal_repay_list;
        }

        public static class DealRepayListBean implements Serializable {

            private String l_key;
            private String l_key_index;
            private String repay_day;
            private String repay_day_format;
            private String repay_money;
            private double month_need_repay_money;
            private String month_manage_money;
            private double impose_all_money;
            private int status_code;
            private boolean check_blue;
            private boolean check_red;
            private boolean uncheck_blue;
            private boolean uncheck_red;

            public String getL_key() {
                return l_key;
            }

            public String getL_key_index() {
                return l_key_index;
            }

            public String getRepay_day() {
                return repay_day;
            }

            public String getRepay_day_format() {
                return repay_day_format;
            }

            public String getRepay_money() {
                return repay_money;
            }

            public double getMonth_need_repay_money() {
                return month_need_repay_money;
            }

            public String getMonth_manage_money() {
                return month_manage_money;
            }

            public double getImpose_all_money() {
                return impose_all_money;
            }

            public int getStatus_code() {
                return status_code;
            }

            public void setCheck_blue(boolean check_blue) {
                this.check_blue = check_blue;
            }

            public void setCheck_red(boolean check_red) {
                this.check_red = check_red;
            }

            public void setUncheck_blue(boolean uncheck_blue) {
                this.uncheck_blue = uncheck_blue;
            }

            public void setUncheck_red(boolean uncheck_red) {
                this.uncheck_red = uncheck_red;
            }
        }
    }
}
