package com.caltetra.qfq.utils.businessHelper;

import com.caltetra.qfq.model.AuthInfoConfigModel;

import java.io.Serializable;

/**
 * 功能描述：认证上传的异常状态处理
 */

public class RealNameHelper implements Serializable{
    private AuthInfoConfigModel authInfoConfigModel;

    public RealNameHelper(AuthInfoConfigModel authInfoConfigModel) {
        this.authInfoConfigModel = authInfoConfigModel;
    }

    public AuthInfoConfigModel getAuthInfoConfigModel() {
        return authInfoConfigModel;
    }

    public void setAuthInfoConfigModel(AuthInfoConfigModel authInfoConfigModel) {
        this.authInfoConfigModel = authInfoConfigModel;
    }

    /**
     * 姓名输入框是否需要显示
     */
    public boolean isNameNeedShow() {
        if (authInfoConfigModel == null) {
            return false;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_name() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 身份证号输入框是否需要显示
     *
     */
    public boolean isIdcardNumNeedShow() {
        if (authInfoConfigModel == null) {
            return false;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_number() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 身份证正面原始拍照图片是否需要显示
     */
    public boolean isIdcardFrontNeedShow() {
        if (authInfoConfigModel == null) {
            return false;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_original_front() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 身份证反面原始拍照图片是否需要显示
     *
     */
    public boolean isIdcardBackNeedShow() {
        if (authInfoConfigModel == null) {
            return false;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_original_back() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 手持证件照图片是否需要显示
     *
     */
    public boolean isIdcardInHandNeedShow() {
        if (authInfoConfigModel == null) {
            return false;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_front() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 姓名是否必填
     *
     */
    public boolean isNameMustNotNull() {
        if (authInfoConfigModel == null) {
            return true;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_name_norequired() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 身份证号是否必填
     *
     */
    public boolean isIdcardNumMustNotNull() {
        if (authInfoConfigModel == null) {
            return true;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_number_norequired() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 身份证正面原始拍照图片是否必填
     *
     */
    public boolean isIdcardFrontMustNotNull() {
        if (authInfoConfigModel == null) {
            return true;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_original_front_norequired() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 身份证反面原始拍照图片是否必填
     *
     */
    public boolean isIdcardBackMustNotNull() {
        if (authInfoConfigModel == null) {
            return true;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_original_back_norequired() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 手持证件照图片是否必填
     *
     */
    public boolean isIdcardInHandMustNotNull() {
        if (authInfoConfigModel == null) {
            return true;
        }
        if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getIdcard_front_norequired() == 0) {
            return true;
        }
        return false;
    }
}
