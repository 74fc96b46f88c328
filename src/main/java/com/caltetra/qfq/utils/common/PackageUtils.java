/*
 * Tells whether a package or an activity is installed by listing every installed package from
 * PackageManager and scanning the list in order. Each call runs a full query, so its cost grows
 * with the number of installed apps; names are compared ignoring case.
 */
package com.caltetra.qfq.utils.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {

    /**
     * 判断某个应用是否存在
     *
     * @param packageName 应用包名
     */
    public static boolean isPackageExist(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 returns bare PackageInfo entries, which is enough because only packageName is
        // read. A null packageName throws NullPointerException as soon as any entry is compared.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);

        if (packageInfoList == null) {
            return false;
        }
        for (PackageInfo info : packageInfoList) {
            if (packageName.equalsIgnoreCase(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某个Activity是否存在
     *
     * @param activityName Activity的名字（包名+类名）
     */
    public static boolean isActivityExist(Context context, String activityName) {
        PackageManager pm = context.getPackageManager();
        // GET_ACTIVITIES fills info.activities, and packages that declare no activities leave it
        // null, hence the check. activityName must be the full class name, since it is matched
        // against ActivityInfo.name.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

        if (packageInfoList == null) {
            return false;
        }
        for (PackageInfo info : packageInfoList) {
            ActivityInfo[] mActivityInfos = info.activities;
            if (mActivityInfos != null) {
                for (ActivityInfo activity : mActivityInfos) {
                    if (activityName.equalsIgnoreCase(activity.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
