/*
 * Stand-in for the Face++ liveness SDK's licence manager (com.megvii.livenessdetection), not served
 * by any registry. No licence is ever granted here (see com.megvii.licensemanager.Manager):
 * checkCachedLicense() is always 0.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * 活体检测授权
 */
public class LivenessLicenseManager implements ILicenseManager {

    private final Context mContext;

    public LivenessLicenseManager(Context context) {
        mContext = context;
    }

    @Override
    public String getContext(String uuid) {
        return "liveness:" + mContext.getPackageName() + ":" + uuid;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
