package com.caltetra.qfq.utils.businessHelper;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：认证状态
 */

public class AuthStatusHelper {
    private UserModel.UserInfoBean mUserInfo;


    public AuthStatusHelper() {
        EventBusManager.register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent eventData) {
        LogUtil.i(this.getClass().getSimpleName(), "onUserModelEvent()-->mUserModel: " + eventData.getUserModel());
        mUserInfo = eventData.getUserModel().getUser_info();
    }

    public boolean isUnfilled(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isUnfilled(status);
    }

    public boolean isPendingForApprove(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isPendingForApprove(status);
    }

    public boolean isApproved(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isApproved(status);
    }

    public boolean isDisapproved(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isDisapproved(status);
    }

    public boolean isUnfilledOrDisapproved(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isUnfilled(status) || isDisapproved(status);
    }

    public boolean isPendingOrApproved(@NonNull AuthType type) {
        String status = status(type);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return isPendingForApprove(status) || isApproved(status);
    }

    private boolean isUnfilled(@NonNull String status) {
        return status.equals("-1");
    }

    private boolean isPendingForApprove(@NonNull String status) {
        return status.equals("0");
    }

    private boolean isApproved(@NonNull String status) {
        return status.equals("1");
    }

    private boolean isDisapproved(@NonNull String status) {
        return status.equals("2");
    }

    private String status(AuthType type) {
        if (type == null) {
            return null;
        }
        String res = "-1";
        switch (type) {
            case ID_CARD:
                res = statusOfIdCard();
                break;
            case PERSONAL_INFO:
                res = statusOfPersonalInfo();
                break;
            case CONTACTS_INFO:
                res = statusOfContactsInfo();
                break;
            case WORK_INFO:
                res = statusOfWorkInfo();
                break;
            case ZHIMA:
                res = statusOfZhima();
                break;
            case EDUCATION:
                res = statusOfEducation();
                break;
            case SOCIAL_SECURITY:
                res = statusOfSocialSecurity();
                break;
            case CREDIT_CERTIFICATION:
                res = statusOfCreditCertification();
                break;
            case RESERVED_FUNDS:
                res = statusOfReservedFunds();
                break;
            case JING_DONG:
                res = statusOfJingDong();
                break;
            case FACE:
                res = statusOfFaceAuth();
                break;
            case CREDIT_CARD:
                res = statusOfCreditCard();
                break;
            case TAO_BAO:
                res = statusOfTaobao();
                break;
            case ALIPAY:
                res = statusOfAlipay();
                break;
        }
        return res;
    }

    private String statusOfIdCard() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getIdcard_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfPersonalInfo() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getPerson_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfContactsInfo() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getContacts_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfWorkInfo() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getWork_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfZhima() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfEducation() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getXx_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfSocialSecurity() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfCreditCertification() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfReservedFunds() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfJingDong() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfFaceAuth() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getFace_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfCreditCard() {
        String status = null;
        if (mUserInfo != null) {
            try {
                status = mUserInfo.getCreditcard_info().getPassed();
            } catch (Exception e) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            if (Util.checkNetwork(WFQApplication.mContext)) {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.network_busy),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(WFQApplication.mContext, WFQApplication.mContext.getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return status;
    }

    private String statusOfTaobao() {
        //TODO 需要完善
        return "-1";
    }

    private String statusOfAlipay() {
        //TODO 需要完善
        return "-1";
    }

}
