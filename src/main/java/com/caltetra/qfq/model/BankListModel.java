package com.caltetra.qfq.model;

import java.util.List;

/**
 * description:银行列表
 */
public class BankListModel extends ResponseModel {

    private List<BankListBean> bank_list;

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<BankListBean> bank_list) {
        this.bank_list = bank_list;
    }

    public static class BankListBean {

        private String bank_id;
        private String fuiou_bank_code;
        private String name;

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getFuiou_bank_code() {
            return fuiou_bank_code;
        }

        public void setFuiou_bank_code(String fuiou_bank_code) {
            this.fuiou_bank_code = fuiou_bank_code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
