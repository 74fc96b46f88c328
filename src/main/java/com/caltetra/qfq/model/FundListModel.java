package com.caltetra.qfq.model;

import java.util.List;

/**
 * description:资金明细
 */
public class FundListModel extends ResponseModel {

    private List<FundListBean> fund_list;

    public List<FundListBean> getFund_list() {
        return fund_list;
    }

    public void setFund_list(List<FundListBean> fund_list) {
        this.fund_list = fund_list;
    }

    public static class FundListBean {

        private String type_title;
        private String create_time;
        private String money;

        public String getType_title() {
            return type_title;
        }

        public void setType_title(String type_title) {
            this.type_title = type_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
