/*
 * Stand-in for the Face++ licence SDK (com.megvii.licensemanager.Manager), not served by any
 * registry. It stands for the vendor's licence server, which cannot be reached here: a licence is
 * never granted. takeLicenseFromNetwork stores nothing, so checkCachedLicense() of every registered
 * manager stays 0 and the app's own refusal paths run. No setting, date or class grants a licence.
 */
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 联网授权
 */
public class Manager {

    private static final String TAG = "Manager";

    private final Context mContext;
    private final List<ILicenseManager> mLicenseManagers = new ArrayList<>();

    public Manager(Context context) {
        mContext = context;
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        mLicenseManagers.add(licenseManager);
    }

    /**
     * 从授权服务器获取授权：这里没有可用的授权服务器，总是失败，不缓存任何授权
     */
    public void takeLicenseFromNetwork(String uuid) {
        Log.w(TAG, "takeLicenseFromNetwork: no licence server, " + mLicenseManagers.size() + " licence(s) refused for " + mContext.getPackageName());
    }

    public String getContext(String uuid) {
        StringBuilder sb = new StringBuilder();
        for (ILicenseManager licenseManager : mLicenseManagers) {
            if (sb.length() > 0) {
                sb.append('$');
            }
            sb.append(licenseManager.getContext(uuid));
        }
        return sb.toString();
    }
}
