package com.caltetra.qfq.model;

import java.io.Serializable;
import java.util.List;

/**
 * description:首页banner
 */
public class HomeBannerModel extends ResponseModel implements Serializable {

    private List<AdvListBean> adv_list;

    public List<AdvListBean> getAdv_list() {
        return adv_list;
    }

    public void setAdv_list(List<AdvListBean> adv_list) {
        this.adv_list = adv_list;
    }

    public static class AdvListBean implements Serializable {

        private String name;
        private String data;
        private String img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
