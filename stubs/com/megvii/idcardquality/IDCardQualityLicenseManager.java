/*
 * Stand-in for the Face++ ID-card quality SDK's licence manager (com.megvii.idcardquality), not
 * served by any registry. No licence is ever granted here (see com.megvii.licensemanager.Manager):
 * checkCachedLicense() is always 0.
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * 身份证质量检测授权
 */
public class IDCardQualityLicenseManager implements ILicenseManager {

    private final Context mContext;

    public IDCardQualityLicenseManager(Context context) {
        mContext = context;
    }

    @Override
    public String getContext(String uuid) {
        return "idcard:" + mContext.getPackageName() + ":" + uuid;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
