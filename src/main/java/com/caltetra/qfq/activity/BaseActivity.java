/*
 * Provides a base activity for subclasses to build on. onCreate sets a shared frame layout;
 * baseInitView then binds its status bar, network tip, top reminder, service icon, title and back
 * button; and setBaseContentView inflates the subclass's own layout into the container. While the
 * activity is in the foreground, two broadcast receivers, registered in onResume and removed in
 * onPause, drive the shared views: one shows or hides the network tip on connectivity changes, the
 * other shows or hides the top reminder. Activities started through startActivity(Intent) or
 * startActivityForResult, and every finish, get slide animations, and further helpers handle a
 * loading dialog, permission requests and routing the user to settings by ROM type.
 */
package com.caltetra.qfq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.interfaces.PermissionsCallback;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.OSUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.Util;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 基类activity
 * 集成基本方法
 */
@SuppressLint({"Registered", "CheckResult"})
public class BaseActivity extends Activity {

    // Created on the first showLoading call and reused after that; hideLoading and onDestroy
    // dismiss it but never clear it.
    private Dialog loadingDialog;
    // Assigned by setBaseContentView, the host for the subclass layout.
    private FrameLayout layout_container;
    private LinearLayout status_bar;
    // Stays null until baseInitView runs, which is why the network receiver null-checks it before
    // use.
    private TextView network_tip;
    private TextView title;
    private ImageView back_img;
    private ImageView mService;
    // Holds the dialog last built by showNetWorkDialog, so a second call can tell whether one is
    // already on screen.
    private Dialog dialog;
    // Registered only between onResume and onPause, so the tip is updated only while this activity
    // is in the foreground.
    private BroadcastReceiver netStatusReceiver = new BroadcastReceiver() {                //网络状态监听
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Only the mobile and Wi-Fi types are queried, so a device online through any other
            // network type is treated here as disconnected and shows the tip.
            NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 设备可能没有移动网络或WiFi，此时视为未连接
            boolean mobileConnected = mobileNetwork != null && mobileNetwork.isConnected();
            boolean wifiConnected = wifiNetwork != null && wifiNetwork.isConnected();
            // With neither network connected, the tip shows the no-network text.
            if (!mobileConnected && !wifiConnected) {
                if (network_tip != null) {
                    network_tip.setVisibility(View.VISIBLE);
                    network_tip.setText(getResources().getString(R.string.no_network));
                }
            } else if ((mobileConnected && !wifiConnected) || (wifiConnected && !mobileConnected) || (mobileConnected && wifiConnected)) {
                if (network_tip != null) {
                    network_tip.setVisibility(View.GONE);
                }
            }
        }
    };
    // Top reminder banner; its click target is set in baseInitView and set again by
    // remindReceiver.
    private TextView global_remind;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass shares this frame, and baseInitView and setBaseContentView look up views
        // inside it, so both must run after this call.
        setContentView(R.layout.activity_base);
    }
    //初始化view
    public void baseInitView() {
        status_bar = findViewById(R.id.status_bar);
        network_tip = findViewById(R.id.network_tip);
        global_remind = findViewById(R.id.global_remind);
        mService = findViewById(R.id.kefu_text);
        global_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, BindBankCardActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }
        });
        // The cast assumes the status bar's parent in the base layout is a LinearLayout. The
        // height is set before the view is hidden, so a later switch to VISIBLE shows it at
        // status-bar height.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
        p.height = DisplayUtil.getStatusBarHeight(this);
        status_bar.setLayoutParams(p);
        status_bar.setVisibility(View.GONE);
        title = findViewById(R.id.title_text);
        back_img = findViewById(R.id.back);
    }
    //显示客服
    public void showService(String userId, String userName) {
        mService.setVisibility(View.VISIBLE);
        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(BaseActivity.this, "service");
                Intent intent = new Intent(BaseActivity.this, com.m7.imkfsdk.MainActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userName", userName);
                startActivity(intent);
            }
        });
    }
    //设置View
    public void setBaseContentView(int view) {
        layout_container = findViewById(R.id.layout_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View contentView = inflater.inflate(view, null);
        layout_container.addView(contentView);
    }
    //设置标题
    public void setTitleText(String title_text) {
        title.setText(title_text);
    }
    //返回注册监听
    public void setBackClick() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //设置返回按钮点击动作
    public void setBackClickListener(View.OnClickListener listener) {
        back_img.setOnClickListener(listener);
    }
    //设置顶部提示信息
    public void setGlobal_remind(String text) {
        global_remind.setText(text);
    }
    //隐藏顶部提示
    public void setFuiouTipGone() {
        if (global_remind != null) {
            global_remind.setVisibility(View.GONE);
        }
    }
    //显示加载动画
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, "");
        }
        if (!loadingDialog.isShowing() && Util.checkNetwork(this) && !isFinishing()) {
            loadingDialog.show();
        }
    }

    //隐藏加载动画
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 关闭activity
     */
    @Override
    public void finish() {
        // Overriding finish gives every close path, including the back icon, the reverse slide
        // animation.
        super.finish();
        overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking calls are paired with onPause so each resume has a matching pause.
        MobclickAgent.onResume(this);
        // Both receivers are registered here and removed in onPause, so each resume and pause
        // registers and unregisters each receiver exactly once.
        registerRemindReceiver();
        registerBaseBoradcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unRegisterBaseBoradcastReceiver();
        unRegisterRemindReceiver();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the loading dialog from outliving the activity
        // window.
        hideLoading();
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    /**
     * 注册基础广播
     */
    public void registerBaseBoradcastReceiver() {
        // 网络状态改变
        IntentFilter netStatusFilter = new IntentFilter();
        // This string is the platform connectivity-change action that triggers netStatusReceiver.
        netStatusFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStatusReceiver, netStatusFilter);
    }

    /**
     * 注销基础广播
     */
    public void unRegisterBaseBoradcastReceiver() {
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
    }

    // Returns early while a previous dialog is still showing, so repeated calls do not stack
    // dialogs; otherwise it builds a fresh one each time.
    private void showNetWorkDialog(String msg) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.DialogStyle);
        View layout = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
        TextView title_text = layout.findViewById(R.id.title_text);
        TextView describe = layout.findViewById(R.id.describe);
        TextView confirm = layout.findViewById(R.id.confirm);
        confirm.setText(getResources().getString(R.string.confirm));
        title_text.setText(getResources().getString(R.string.network_tips));
        describe.setText(msg);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // In landscape the height is the shorter screen side, so the dialog takes about 80% of the
        // shorter side in both orientations.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            // Integer division runs before the multiply, so the width drops to a multiple of 8:
            // 1080 gives 108 * 8 = 864, and 1085 also gives 864.
            lp.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;//宽度

        }
        dialogWindow.setAttributes(lp);
        // Showing a dialog on a finishing activity would attach it to a window that is going away,
        // so the show is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * startActivity
     *
     * @param extras Bundle
     * @param cls    Class<?>
     */
    public void startActivity(Bundle extras, Class<?> cls) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }
    //进入动画
    @Override
    public void startActivity(Intent intent) {
        // Because this override is used by the other helpers here, the settings pages and the chat
        // screen also open with the slide-in animation.
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }
    //进入动画
    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    //权限申请
    public void requestHiPermission(Context context, List<PermissionItem> permissionItems, String title, String msg, final PermissionsCallback permissionsCallback) {
        HiPermission.create(context).title(title).permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.colorTheme, getTheme()))
                .msg(msg)
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LogUtil.e("VV", "取消");
                        permissionsCallback.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        permissionsCallback.onAllItemSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        permissionsCallback.onDeny(permission, position);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        permissionsCallback.onAnItemSuccess(permission, position);
                    }
                });
    }

    //判断跳转设置界面还是应用详情界面
    public void startSettingsOrApplicationDetailsActivity(String permission) {
        String title;
        String msg;
        switch (OSUtils.getRomType()) {
            case EMUI_ROM:
                startApplicationDetailsActivity();
                break;
            case MIUI_ROM:
                startApplicationDetailsActivity();
                break;
            case NUBIA_ROM:
                startApplicationDetailsActivity();
                break;
            case FLYME_ROM:
                startApplicationDetailsActivity();
                break;
            case SAMSUNG_ROM:
                startApplicationDetailsActivity();
                break;
            case ONEPLUS_ROM:
                startApplicationDetailsActivity();
                break;
            case COOLPAD_ROM:
                startApplicationDetailsActivity();
                break;
            case VIVO_FUNTOUCH_OS_ROM:
                // The permission label picks the title and message; on these two ROM types the
                // argument must be non-null, because equals is called on it. An unknown label
                // leaves both title and message null.
                if (permission.equals("联系人")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "读取联系人信息";
                    msg = "可在系统设置-权限管理中将权限修改为允许";
                } else if (permission.equals("定位")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用定位";
                    msg = "可在系统设置-权限管理中将权限修改为允许";
                } else if (permission.equals("摄像头")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用摄像头";
                    msg = "可在系统设置-权限管理中将权限修改为允许";
                } else {
                    title = null;
                    msg = null;
                }
                // Both callbacks are empty, so the dialog only tells the user where to change the
                // permission by hand.
                DialogUtil.showDefaultDialog(this, title, msg, "", "好的", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case OPPO_COLOR_OS_ROM:
                // Same label matching as the vivo branch, but the message names the exact
                // permission-manager path on this ROM.
                if (permission.equals("联系人")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "读取联系人信息";
                    msg = "可在\u201c手机管家-权限隐私-应用权限管理-随心分期\u201d中将\u201c读取联系人信息\u201d修改为允许";
                } else if (permission.equals("定位")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用定位";
                    msg = "可在\u201c手机管家-权限隐私-应用权限管理-随心分期\u201d中将\u201c读取位置信息\u201d修改为允许";
                } else if (permission.equals("摄像头")) {
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用摄像头";
                    msg = "可在\u201c手机管家-权限隐私-应用权限管理-随心分期\u201d中将\u201c使用摄像头\u201d修改为允许";
                } else {
                    title = null;
                    msg = null;
                }
                DialogUtil.showDefaultDialog(this, title, msg, "", "好的", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case OTHER_ROM:
                startSettingActivity();
                break;
        }
    }

    //跳转系统设置页面
    public void startSettingActivity() {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    //跳转应用详情页面
    public void startApplicationDetailsActivity() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package" URI with this app's package name makes the details screen open for this app
        // rather than a list.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    //提示信息监听
    private BroadcastReceiver remindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only HOME_BASE_VIEW_ACTION, so this check always passes.
            if (intent.getAction().equals(BroadcastConsts.HOME_BASE_VIEW_ACTION)) {
                String type = intent.getStringExtra("type");
                // A missing extra reads as -1, and only 0 lets the reminder show.
                int isOpenedFuiou = intent.getIntExtra("is_opened_fuiou", -1);
                // A missing preference falls back to "-1", so any stored value other than "-1"
                // counts as passed.
                boolean hasRealName = !PreferenceUtils.getString(BaseActivity.this, "real_name_passed", "-1").equals("-1");

                // Broadcasts with another type leave the reminder untouched; for this type it is
                // shown only when the flag is 0 and the preference check passes, and hidden
                // otherwise.
                if (BroadcastConsts.OPEN_FUIOU.equals(type)) {
                    if (isOpenedFuiou == 0 && hasRealName) {
                        global_remind.setVisibility(View.VISIBLE);
                        global_remind.setText(getResources().getString(R.string.fuiou_tip));
                        global_remind.setClickable(true);
                        global_remind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(BaseActivity.this, BindBankCardActivity.class));
                                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                            }
                        });
                    } else {
                        global_remind.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerRemindReceiver() {
        // Listens only for HOME_BASE_VIEW_ACTION, the action remindReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastConsts.HOME_BASE_VIEW_ACTION);
        registerReceiver(remindReceiver, filter);
    }

    /**
     * 注销广播
     */
    public void unRegisterRemindReceiver() {
        if (remindReceiver != null) {
            unregisterReceiver(remindReceiver);
        }
    }
}
