package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:用户银行卡列表
 */
public class UserBankCardListModel extends ResponseModel implements Serializable {

    private List<BankcardListBean> bankcard_list;

    public List<BankcardListBean> getBankcard_list() {
        return bankcard_list;
    }

    public void setBankcard_list(List<BankcardListBean> bankcard_list) {
        this.bankcard_list = bankcard_list;
    }

    public static class BankcardListBean implements Serializable {

        private String id;
        private String bank_id;
        private String parent_bank_id;
        private String bankname;
        private String bankcode;
        private String bankcard;
        private String bankicon;
        private String bank_city;
        private String bankzone;
        private String city;
        private String idno;
        private String real_name;
        private String region_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getParent_bank_id() {
            return parent_bank_id;
        }

        public void setParent_bank_id(String parent_bank_id) {
            this.parent_bank_id = parent_bank_id;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankcode() {
            return bankcode;
        }

        public void setBankcode(String bankcode) {
            this.bankcode = bankcode;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public String getBankicon() {
            return bankicon;
        }

        public void setBankicon(String bankicon) {
            this.bankicon = bankicon;
        }

        public String getBank_city() {
            return bank_city;
        }

        public void setBank_city(String bank_city) {
            this.bank_city = bank_city;
        }

        public String getBankzone() {
            return bankzone;
        }

        public void setBankzone(String bankzone) {
            this.bankzone = bankzone;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }
    }
}
