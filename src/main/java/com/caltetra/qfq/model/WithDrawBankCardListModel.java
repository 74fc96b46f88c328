package com.caltetra.qfq.model;

import java.util.List;

/**
 * description:提现银行卡及手续费配置
 */
public class WithDrawBankCardListModel extends ResponseModel {

    private String user_money;
    private String withdraw_balance;
    private List<BankcardListBean> bankcard_list;
    private List<FeeConfigBean> fee_config;

    public String getUser_money() {
        return user_money;
    }

    public String getWithdraw_balance() {
        return withdraw_balance;
    }

    public List<BankcardListBean> getBankcard_list() {
        return bankcard_list;
    }

    public List<FeeConfigBean> getFee_config() {
        return fee_config;
    }

    public static class BankcardListBean {

        private String id;
        private String bank_name;
        private String bankcard;

        public String getId() {
            return id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBankcard() {
            return bankcard;
        }
    }

    public static class FeeConfigBean {

        private String fee_type;
        private String min_price;
        private int max_price;
        private String fee;
        private String fee_format;

        public String getFee_type() {
            return fee_type;
        }

        public String getMin_price() {
            return min_price;
        }

        public int getMax_price() {
            return max_price;
        }

        public String getFee() {
            return fee;
        }

        public String getFee_format() {
            return fee_format;
        }
    }
}
