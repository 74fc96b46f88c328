package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:撮合产品列表
 */
public class MateModel extends ResponseModel implements Serializable {

    private boolean dispose_results;
    private List<ListBean> list;

    public boolean isDispose_results() {
        return dispose_results;
    }

    public void setDispose_results(boolean dispose_results) {
        this.dispose_results = dispose_results;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String logo;
        private String min_quota;
        private String max_quota;
        private String time_limit;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMin_quota() {
            return min_quota;
        }

        public void setMin_quota(String min_quota) {
            this.min_quota = min_quota;
        }

        public String getMax_quota() {
            return max_quota;
        }

        public void setMax_quota(String max_quota) {
            this.max_quota = max_quota;
        }

        public String getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(String time_limit) {
            this.time_limit = time_limit;
        }
    }
}
