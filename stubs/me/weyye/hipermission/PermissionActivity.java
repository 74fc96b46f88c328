/*
 * Stand-in for HiPermission (me.weyye.hipermission:library), not served by any registry: its
 * translucent activity. It shows the dialog (title, message, an icon and name per missing
 * permission, coloured by the style's Permission* attributes and the filter colour), its button asks
 * the platform for the permissions, and each result reaches PermissionCallback (onGuarantee/onDeny,
 * then onFinish when all are granted); cancelling the dialog calls onClose. The request runs here, so
 * the calling activity's own onRequestPermissionsResult is not involved.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请界面
 */
public class PermissionActivity extends Activity {

    static final String DATA_TITLE = "data_title";
    static final String DATA_MSG = "data_msg";
    static final String DATA_STYLE_ID = "data_style_id";
    static final String DATA_FILTER_COLOR = "data_filter_color";
    static final String DATA_PERMISSIONS = "data_permissions";

    private static final int REQUEST_CODE_MUTI = 0x11;

    private static PermissionCallback mCallback;

    private List<PermissionItem> mCheckPermissions;
    private Dialog mDialog;
    private boolean mRequested;//已向系统申请，弹窗关闭不再算取消

    static void setCallBack(PermissionCallback callBack) {
        mCallback = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCheckPermissions = (List<PermissionItem>) getIntent().getSerializableExtra(DATA_PERMISSIONS);
        if (mCheckPermissions == null) {
            mCheckPermissions = new ArrayList<>();
        }
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        int styleId = getIntent().getIntExtra(DATA_STYLE_ID, 0);
        int filterColor = getIntent().getIntExtra(DATA_FILTER_COLOR, 0);
        String title = getIntent().getStringExtra(DATA_TITLE);
        String msg = getIntent().getStringExtra(DATA_MSG);

        int iconFilterColor = styleColor(styleId, "PermissionIconFilterColor", filterColor);
        int bgFilterColor = styleColor(styleId, "PermissionBgFilterColor", filterColor);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Drawable background = styleDrawable(styleId, "PermissionBackround");
        root.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.WHITE));

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(styleColor(styleId, "PermissionTitleColor", bgFilterColor != 0 ? Color.WHITE : Color.BLACK));
        if (bgFilterColor != 0) {
            titleView.setBackgroundColor(bgFilterColor);
        }
        titleView.setPadding(dp(16), dp(16), dp(16), dp(16));
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView msgView = new TextView(this);
        msgView.setText(msg);
        msgView.setTextColor(styleColor(styleId, "PermissionMsgColor", 0xff666666));
        msgView.setPadding(dp(16), dp(16), dp(16), dp(8));
        root.addView(msgView);

        LinearLayout items = new LinearLayout(this);
        items.setOrientation(LinearLayout.HORIZONTAL);
        items.setGravity(Gravity.CENTER);
        int itemTextColor = styleColor(styleId, "PermissionItemTextColor", 0xff666666);
        for (PermissionItem item : mCheckPermissions) {
            LinearLayout itemView = new LinearLayout(this);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setPadding(dp(12), dp(8), dp(12), dp(8));
            ImageView icon = new ImageView(this);
            if (item.PermissionIconRes != 0) {
                icon.setImageResource(item.PermissionIconRes);
            }
            if (iconFilterColor != 0) {
                icon.setColorFilter(iconFilterColor, PorterDuff.Mode.SRC_IN);
            }
            itemView.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
            TextView name = new TextView(this);
            name.setText(item.PermissionName);
            name.setTextColor(itemTextColor);
            itemView.addView(name);
            items.addView(itemView);
        }
        root.addView(items, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView button = new TextView(this);
        button.setText("开启");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(styleColor(styleId, "PermissionButtonTextColor", Color.WHITE));
        Drawable buttonBackground = styleDrawable(styleId, "PermissionButtonBackground");
        if (buttonBackground != null) {
            button.setBackgroundDrawable(buttonBackground);
        } else if (filterColor != 0) {
            button.setBackgroundColor(filterColor);
        }
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(dp(16), dp(8), dp(16), dp(16));
        root.addView(button, buttonParams);

        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!mRequested) {
                    if (mCallback != null) {
                        mCallback.onClose();
                    }
                    finishWithoutCallback();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequested = true;
                mDialog.dismiss();
                requestPermissions();
            }
        });
        mDialog.show();
    }

    private void requestPermissions() {
        String[] permissions = new String[mCheckPermissions.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = mCheckPermissions.get(i).Permission;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_MUTI);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_MUTI) {
            return;
        }
        PermissionCallback callback = mCallback;
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                allGranted = false;
            }
            if (callback != null) {
                if (granted) {
                    callback.onGuarantee(permissions[i], i);
                } else {
                    callback.onDeny(permissions[i], i);
                }
            }
        }
        if (allGranted && callback != null) {
            callback.onFinish();
        }
        finishWithoutCallback();
    }

    @Override
    public void onBackPressed() {
        if (mCallback != null) {
            mCallback.onClose();
        }
        finishWithoutCallback();
    }

    private void finishWithoutCallback() {
        mCallback = null;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 读取样式中的颜色属性，属性或样式不存在时返回默认值
     */
    private int styleColor(int styleId, String attrName, int defValue) {
        int attrId = getResources().getIdentifier(attrName, "attr", getPackageName());
        if (styleId == 0 || attrId == 0) {
            return defValue;
        }
        TypedArray a = obtainStyledAttributes(styleId, new int[]{attrId});
        int color = a.getColor(0, defValue);
        a.recycle();
        return color;
    }

    private Drawable styleDrawable(int styleId, String attrName) {
        int attrId = getResources().getIdentifier(attrName, "attr", getPackageName());
        if (styleId == 0 || attrId == 0) {
            return null;
        }
        TypedArray a = obtainStyledAttributes(styleId, new int[]{attrId});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
