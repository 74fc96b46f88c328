/*
 * Page holder with an int headImgId and a list of AuthInfoBean entries, each pairing an int
 * itemImgId with an AuthType value.
 */
package com.caltetra.qfq.model;

import com.caltetra.qfq.constant.AuthType;

import java.util.List;

public class IncreaseLimitPageModel {
    public int getHeadImgId() {
        return headImgId;
    }

    public void setHeadImgId(int headImgId) {
        this.headImgId = headImgId;
    }

    private int headImgId ;

    public List<AuthInfoBean> getAuthInfoBean() {
        return authInfoBean;
    }

    public void setAuthInfoBean(List<AuthInfoBean> authInfoBean) {
        this.authInfoBean = authInfoBean;
    }

    /**
     * Null until setAuthInfoBean runs, and the setter stores the same list reference, so later
     * changes to that list show through the getter.
     */
    private List<AuthInfoBean> authInfoBean ;

    public static class AuthInfoBean{
        public int getItemImgId() {
            return itemImgId;
        }

        public void setItemImgId(int itemImgId) {
            this.itemImgId = itemImgId;
        }

        private int itemImgId  ;
        public AuthType getItemType() {
            return itemType;
        }

        public void setItemType(AuthType itemType) {
            this.itemType = itemType;
        }

        private AuthType itemType ;

    }
}
