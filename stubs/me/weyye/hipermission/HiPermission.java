/*
 * Stand-in for HiPermission (me.weyye.hipermission:library), not served by any registry. Below
 * Android 6.0, or when every listed permission is already granted, checkMutiPermission calls
 * onFinish() at once; otherwise PermissionActivity shows the dialog and asks the platform for the
 * missing permissions.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class HiPermission {

    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private int mStyleId;
    private int mFilterColor;
    private List<PermissionItem> mCheckPermissions;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mCheckPermissions = permissionItems;
        return this;
    }

    public HiPermission filterColor(int color) {
        mFilterColor = color;
        return this;
    }

    public HiPermission style(int styleResId) {
        mStyleId = styleResId;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onFinish();
            return;
        }
        //只申请还没有授予的权限
        ArrayList<PermissionItem> missing = new ArrayList<>();
        if (mCheckPermissions != null) {
            for (PermissionItem item : mCheckPermissions) {
                if (ContextCompat.checkSelfPermission(mContext, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(item);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        PermissionActivity.setCallBack(callback);
        Intent intent = new Intent(mContext, PermissionActivity.class);
        intent.putExtra(PermissionActivity.DATA_TITLE, mTitle);
        intent.putExtra(PermissionActivity.DATA_MSG, mMsg);
        intent.putExtra(PermissionActivity.DATA_STYLE_ID, mStyleId);
        intent.putExtra(PermissionActivity.DATA_FILTER_COLOR, mFilterColor);
        intent.putExtra(PermissionActivity.DATA_PERMISSIONS, missing);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
