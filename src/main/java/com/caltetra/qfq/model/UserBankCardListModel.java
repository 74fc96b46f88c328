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

        public String getBank_id() {
            return bank_id;
        }

        public String getParent_bank_id() {
            return parent_bank_id;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankcode() {
            return bankcode;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getBankicon() {
            return bankicon;
        }

        public String getBank_city() {
            return bank_city;
        }

        public String getBankzone() {
            return bankzone;
        }

        public String getCity() {
            return city;
        }

        public String getIdno() {
            return idno;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRegion_id() {
            return region_id;
        }
    }
}
