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

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getWithdraw_balance() {
        return withdraw_balance;
    }

    public void setWithdraw_balance(String withdraw_balance) {
        this.withdraw_balance = withdraw_balance;
    }

    public List<BankcardListBean> getBankcard_list() {
        return bankcard_list;
    }

    public void setBankcard_list(List<BankcardListBean> bankcard_list) {
        this.bankcard_list = bankcard_list;
    }

    public List<FeeConfigBean> getFee_config() {
        return fee_config;
    }

    public void setFee_config(List<FeeConfigBean> fee_config) {
        this.fee_config = fee_config;
    }

    public static class BankcardListBean {

        private String id;
        private String bank_name;
        private String bankcard;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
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

        public void setFee_type(String fee_type) {
            this.fee_type = fee_type;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public int getMax_price() {
            return max_price;
        }

        public void setMax_price(int max_price) {
            this.max_price = max_price;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFee_format() {
            return fee_format;
        }

        public void setFee_format(String fee_format) {
            this.fee_format = fee_format;
        }
    }
}
