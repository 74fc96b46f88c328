/*
 * Provides a base activity that shows a shared frame (status bar, top bar with title, back and
 * right icons, network tip, reminder banner and a content container) and helpers around it.
 * onCreate installs activity_base, then a subclass calls baseInitView to look up those views and
 * register a connectivity receiver and a reminder receiver, and setBaseContentView to add its own
 * layout. onDestroy dismisses the loading dialog and unregisters both receivers. It also forwards
 * lifecycle events to MobclickAgent, wraps HiPermission requests, and sends the user to a
 * ROM-specific settings screen when a permission is refused.
 */
package com.caltetra.qfq.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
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
 *  在用Fragment写主界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * These view fields stay null until baseInitView looks them up from activity_base.
     */
    private RelativeLayout top_bar;
    private TextView title;
    private ImageView back_img;
    private ImageView right_img;
    private FrameLayout layout_container;
    /**
     * Built lazily by showLoading on first use and then reused.
     */
    private Dialog loadingDialog;
    private TextView network_tip;
    private TextView global_remind;
    private LinearLayout status_bar;

    /**
     * 检测网络广播
     */
    private BroadcastReceiver netStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each connectivity change and re-reads both mobile and Wi-Fi state instead of
            // trusting the intent extras.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 无移动网络的设备上 getNetworkInfo 会返回 null
            boolean mobileConnected = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
            boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            // Neither network connected shows the tip. Otherwise the tip is hidden and a
            // network-restored broadcast goes out.
            if (!mobileConnected&&!wifiConnected) {
                if (network_tip != null) {
                    network_tip.setVisibility(View.VISIBLE);
                    network_tip.setText(getResources().getString(
                            R.string.no_network));
                }
            } else if (mobileConnected
                    || wifiConnected) {
                if (network_tip != null) {
                    network_tip.setVisibility(View.GONE);
                }
                // BroadcastReceiver has no sendBroadcast method, so this resolves to the outer
                // activity's private no-argument helper.
                sendBroadcast();
            }
        }
    };

    /**
     * 全局提醒
     */
    private BroadcastReceiver remindReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for this action, so other actions are not expected
            // here.
            if (action.equals(BroadcastConsts.HOME_BASE_VIEW_ACTION)) {
                String type = intent.getStringExtra("type");
                // A missing extra gives -1, which never equals 0, so the banner is hidden unless
                // the sender passes 0 explicitly.
                int is_opened_fuiou = intent.getIntExtra("is_opened_fuiou", -1);
                // A missing preference defaults to "-1", and any other stored value counts as
                // passed.
                boolean realNamePassed = !PreferenceUtils.getString(BaseFragmentActivity.this,"real_name_passed","-1").equals("-1");
                if (BroadcastConsts.OPEN_FUIOU.equals(type)) {
                    // Example: type OPEN_FUIOU, is_opened_fuiou 0 and a stored "1" show the
                    // banner, while a stored "-1" hides it. Broadcasts with any other type leave
                    // the banner as it is.
                    if (is_opened_fuiou==0&&realNamePassed) {
                        global_remind.setVisibility(View.VISIBLE);
                        global_remind.setText(getResources().getString(R.string.fuiou_tip));
                        global_remind.setClickable(true);
                        // Each matching broadcast installs a new listener, replacing the previous
                        // one, that opens the bank-card binding screen.
                        global_remind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(BaseFragmentActivity.this,BindBankCardActivity.class));
                                overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                            }
                        });
                    }else{
                        global_remind.setVisibility(View.GONE);
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base holds every id that baseInitView and setBaseContentView look up.
        setContentView(R.layout.activity_base);
    }

    public void baseInitView() {
        status_bar = findViewById(R.id.status_bar);
        // The cast requires the status bar's parent to be a LinearLayout. The bar gets the system
        // status-bar height but starts hidden.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
        linearParams.height = DisplayUtil.getStatusBarHeight(this);
        status_bar.setLayoutParams(linearParams);
        status_bar.setVisibility(View.GONE);
        title = findViewById(R.id.title_text);
        top_bar = findViewById(R.id.top_bar);
        back_img = findViewById(R.id.back);
        right_img = findViewById(R.id.right_img);
        network_tip = findViewById(R.id.network_tip);
        global_remind = findViewById(R.id.global_remind);
        // Both receivers are registered here, so each call registers them again. onDestroy
        // unregisters each of them once.
        registerRemindReceiver();
        registerBaseBoradcastReceiver();
    }

    /**
     * 获取头部导航条
     */
    public RelativeLayout getTop_bar() {
        return top_bar;
    }

    /**
     * 设置头部导航条的颜色
     *
     * @param colorRid 必须是 R.color.xxx
     */
    public void setTopBarColor(int colorRid) {
        // colorRid is a resource id that is resolved here, not a packed ARGB value.
        this.top_bar.setBackgroundColor(getBaseContext().getResources().getColor(colorRid));

    }

    /**
     * 设置视图内容区布局
     */
    public void setBaseContentView(int layoutId) {
        layout_container = findViewById(R.id.layout_container);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes on the inflated root are ignored, and the
        // container's defaults apply.
        View view = mInflater.inflate(layoutId, null);

        // Each call appends another child, so calling it twice stacks two layouts instead of
        // replacing the first.
        layout_container.addView(view);

    }

    /**
     * 设置顶部标签
     */
    public void setTitleText(String value) {
        // Relies on baseInitView having already looked up the title view.
        title.setText(value);
    }

    public void setTitleText(String value, int color) {
        title.setText(value);
        // color is a color resource id, resolved the same way as in setTopBarColor.
        title.setTextColor(getBaseContext().getResources().getColor(color));
    }

    /**
     * 设置back点击事件
     */
    public void setBackClick() {
        // The back icon does nothing until this is called. After that it closes the activity.
        back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示右上方图片
     */
    public void showRightImg() {
        if (right_img != null) {
            right_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏右上方图片
     */
    public void hideRightImg() {
        if (right_img != null && right_img.getVisibility() == View.VISIBLE) {
            right_img.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右上方图片的作用
     */
    public void setRightImgClick(View.OnClickListener listener) {
        if (right_img != null) {
            right_img.setOnClickListener(listener);
        }

    }

    /**
     * 设置提醒的可见
     */
    public void setTipVisable() {
        if (global_remind != null) {
            global_remind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置提醒的不可见
     */
    public void setTipGone() {
        if (global_remind != null) {
            global_remind.setVisibility(View.GONE);
        }
    }

    /**
     * 显示等待框
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            // Created once with an empty message. Later calls reuse the same dialog.
            loadingDialog = DialogUtil.showLoadingDialog(BaseFragmentActivity.this,
                    "");
        }
        if (!loadingDialog.isShowing()) {
            // The dialog is shown only when Util.checkNetwork passes, so with no network a call to
            // showLoading shows nothing.
            if (Util.checkNetwork(BaseFragmentActivity.this)) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 关闭等待框
     */
    protected void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, which is why
        // onDestroy can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideBackImg() {
        if (back_img != null) {
            back_img.setVisibility(View.GONE);
        }
    }

    public void showBackImg() {
        if (back_img != null) {
            back_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is torn down so a showing dialog does not outlive its
        // activity window.
        hideLoading();
        super.onDestroy();
        // Pairs with the registrations made in baseInitView.
        unRegisterRemindReceiver();
        unRegisterBaseBoradcastReceiver();
    }

    private void sendBroadcast() {
        // Tells HOME_VIEW_ACTION listeners that the network is back, using the OPEN_NETWORK type.
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.OPEN_NETWORK);
        sendBroadcast(intent);
    }

    public void registerBaseBoradcastReceiver() {
        IntentFilter intent_filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs right after registration
        // and sets the tip from the current state.
        registerReceiver(netStatusReceiver, intent_filter);
    }

    public void unRegisterBaseBoradcastReceiver() {
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
    }

    public void registerRemindReceiver() {
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction(BroadcastConsts.HOME_BASE_VIEW_ACTION);
        // Listens for HOME_BASE_VIEW_ACTION, which drives the reminder banner in remindReceiver.
        registerReceiver(remindReceiver, intent_filter);
    }

    public void unRegisterRemindReceiver() {
        if (remindReceiver != null) {
            unregisterReceiver(remindReceiver);
        }
    }

    /**
     * 权限申请
     */
    public void requestHiPermission(Context context, List<PermissionItem> permissionItems, String titleMsg, String message,
                                    PermissionsCallback callback) {
        // The passed context, not necessarily this activity, builds the dialog. The theme color
        // tints the permission icons. Each HiPermission result maps to one callback method: close
        // to onCancel, finish to onAllItemSuccess, a denial to onDeny, and a single grant to
        // onAnItemSuccess. callback is used without a null check.
        HiPermission.create(context).title(titleMsg).permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.colorTheme, getTheme()))
                .msg(message)
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LogUtil.e("VV", "取消");
                        callback.onCancel();
                    }

                    @Override
                    public void onFinish() {
                        callback.onAllItemSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        callback.onDeny(permission, position);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        callback.onAnItemSuccess(permission, position);
                    }
                });
    }


    /**
     * 判断权限不成功的弹框
     * <p>
     * 根据不同用户机型来提供不同的提示
     *
     * @param permission 哪个权限
     */
    public void startSettingsOrApplicationDetailsActivity(String permission) {
        // MIUI, Nubia, Flyme, EMUI and Samsung ROMs open this app's details page. OPPO ColorOS and
        // vivo FuntouchOS ROMs show a dialog describing the manual path in their security app.
        // OTHER_ROM opens general settings, and any other value does nothing.
        switch (OSUtils.getRomType()) {
            case MIUI_ROM:
                startApplicationDetailsActivity();
                break;
            case NUBIA_ROM:
                startApplicationDetailsActivity();
                break;
            case FLYME_ROM:
                startApplicationDetailsActivity();
                break;
            case EMUI_ROM:
                startApplicationDetailsActivity();
                break;
            case SAMSUNG_ROM:
                startApplicationDetailsActivity();
                break;
            case OPPO_COLOR_OS_ROM:
                String title = null;
                String message = null;

                // permission must be one of the three labels for contacts, location or camera. Any
                // other value leaves title and message null, and the dialog is still shown with
                // them.
                if(permission.equals("联系人")){
                    title = "已禁止" + getResources().getString(R.string.app_name) + "读取联系人信息";
                    message = "可在“手机管家-权限隐私-应用权限管理-随心分期”中将“读取联系人信息”修改为允许";
                }else if(permission.equals("定位")){
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用定位";
                    message = "可在“手机管家-权限隐私-应用权限管理-随心分期”中将“读取位置信息”修改为允许";
                }else if(permission.equals("摄像头")){
                    title = "已禁止" + getResources().getString(R.string.app_name) + "使用摄像头";
                    message = "可在“手机管家-权限隐私-应用权限管理-随心分期”中将“使用摄像头”修改为允许";
                }

                DialogUtil.showDefaultDialog(this,
                        title,
                        message,
                        "", "好的", new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;
            case VIVO_FUNTOUCH_OS_ROM:
                String title2 = null;
                String message2 = null;

                // All three vivo messages point to the same i管家 path and differ only in the title.
                if(permission.equals("联系人")){
                    title2 = "已禁止" + getResources().getString(R.string.app_name) + "读取联系人信息";
                    message2 = "可在“i管家-软件管理-软件权限管理”中将权限修改为允许";
                }else if(permission.equals("定位")){
                    title2 = "已禁止" + getResources().getString(R.string.app_name) + "使用定位";
                    message2 = "可在“i管家-软件管理-软件权限管理”中将权限修改为允许";
                }else if(permission.equals("摄像头")){
                    title2 = "已禁止" + getResources().getString(R.string.app_name) + "使用摄像头";
                    message2 = "可在“i管家-软件管理-软件权限管理”中将权限修改为允许";
                }

                DialogUtil.showDefaultDialog(this,
                        title2,
                        message2, "", "好的",
                        new DialogUtil.DialogClickListener() {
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
            default:
                break;

        }
    }

    /**
     * 打开设置
     */
    public void startSettingActivity() {
        // Opens the top-level system settings screen, used only when the ROM is not recognized.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * 应用信息界面
     */
    public void startApplicationDetailsActivity() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI holding this app's package name makes the details screen open for this
        // app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
