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

    public List<ListBean> getList() {
        return list;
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

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getMin_quota() {
            return min_quota;
        }

        public String getMax_quota() {
            return max_quota;
        }

        public String getTime_limit() {
            return time_limit;
        }
    }
}
