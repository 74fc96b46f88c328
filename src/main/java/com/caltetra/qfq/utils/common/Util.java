package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.activity.EnterPhoneActivity;
import com.jaltelor.util.android.net.NetStatus;
import com.jaltelor.util.android.system.PackageUtil;
import com.jaltelor.util.common.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：网络、登录、格式校验、金额与日期格式化
 */
public class Util {

    /**
     * 网络是否可用
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络是否可用，不可用时提示
     */
    public static boolean checkNetworkToast(Context context) {
        if (checkNetwork(context)) {
            return true;
        }
        ToastUtil.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 当前是否为 wifi 网络
     */
    public static boolean isWifi(Context context) {
        return NetStatus.newInstance(context).isWifi();
    }

    /**
     * 是否已登录，未登录时进入手机号登录页
     */
    public static boolean checkLogin(Activity activity) {
        if (!TextUtils.isEmpty(PreferenceUtils.getString(activity, "token", ""))) {
            return true;
        }
        // 打开手机号登录页
        Intent intent = new Intent(activity, EnterPhoneActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        return false;
    }

    /**
     * 清除用户信息（保存的偏好）
     */
    public static void clearUserInfo(Activity activity) {
        PreferenceUtils.clear(activity, PreferenceUtils.getSharedPreferences(activity));
    }

    /**
     * 清除应用数据：缓存、文件和数据库
     */
    public static void cleanApplicationData(Activity activity) {
        deleteFiles(activity.getCacheDir());
        deleteFiles(activity.getExternalCacheDir());
        deleteFiles(activity.getFilesDir());
        for (String name : activity.databaseList()) {
            activity.deleteDatabase(name);
        }
    }

    private static void deleteFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 把 cookies 写入 WebView 的 cookie 存储
     */
    public static void synCookies(Context context, String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        cookieManager.flush();
    }

    /**
     * 统计事件（记入日志，友盟计数）
     */
    public static void getEventCount(Context context, String eventId) {
        LogUtil.i("EventCount", eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号格式：15 位数字，或 17 位数字加数字/X
     */
    public static boolean isIdno(String idno) {
        return idno != null && idno.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * 身份证号校验：格式正确，出生日期有效，18 位的校验码正确
     */
    public static boolean checkIdno(String idno) {
        if (!isIdno(idno)) {
            return false;
        }
        String birthday = idno.length() == 18 ? idno.substring(6, 14) : "19" + idno.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (format.parse(birthday).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        if (idno.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checkCodes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idno.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(idno.charAt(17)) == checkCodes.charAt(sum % 11);
    }

    /**
     * 银行卡号：16 到 19 位数字
     */
    public static boolean isBankcardNum(String cardNum) {
        return cardNum != null && cardNum.matches("^\\d{16,19}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /**
     * QQ 号：5 到 11 位数字，不以 0 开头
     */
    public static boolean isQqNum(String qq) {
        return qq != null && qq.matches("^[1-9]\\d{4,10}$");
    }

    /**
     * 微信号：字母开头，6 到 20 位字母、数字、下划线或减号
     */
    public static boolean isWechatAccount(String account) {
        return account != null && account.matches("^[A-Za-z][A-Za-z0-9_-]{5,19}$");
    }

    /**
     * 固定电话：区号（0 开头 3-4 位）加 7-8 位号码，中间可有 "-"
     */
    public static boolean isFixedPhone(String phone) {
        return phone != null && phone.matches("^0\\d{2,3}-?\\d{7,8}$");
    }

    /**
     * 密码：6 到 16 位，同时含字母和数字
     */
    public static boolean isRightPwd(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }

    public static boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 域名或 IP，可带端口，如 test.lendsite.example、127.0.0.1:8080
     */
    public static boolean isHost(String host) {
        return host != null && host.matches("^[A-Za-z0-9_-]+(\\.[A-Za-z0-9_-]+)*(:\\d{1,5})?$");
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String retain2Decimals(double value) {
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 按 pattern 格式化（四舍五入），如 "0" 为取整
     */
    public static String retainNDecimals(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 保留前 head 位和后 tail 位，中间每位换成 mask，如 ("13812345678", "*", 3, 4) 得 "138****5678"
     */
    public static String replaceString(String str, String mask, int head, int tail) {
        if (TextUtils.isEmpty(str) || str.length() <= head + tail) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            sb.append(mask);
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * 从 start 起把 count 位换成 mask（不超过末尾）
     */
    public static String replaceString(String str, int start, int count, char mask) {
        StringBuilder sb = new StringBuilder(str);
        for (int i = start; i < start + count && i < sb.length(); i++) {
            sb.setCharAt(i, mask);
        }
        return sb.toString();
    }

    /**
     * 按从末尾数的位置截取：(s, 4, 0) 为后 4 位，(s, s.length(), s.length() - 4) 为前 4 位
     */
    public static String cutString(String str, int fromEnd, int toEnd) {
        int length = str.length();
        return str.substring(Math.max(0, length - fromEnd), Math.max(0, length - toEnd));
    }

    /**
     * 日期字符串转时间戳（秒），无法解析时为 0
     */
    public static long data2TimeStamp(String date, String pattern) {
        Date parsed = DateUtil.parse(pattern, date);
        return parsed == null ? 0 : parsed.getTime() / 1000;
    }

    /**
     * 时间戳（秒）转日期字符串，pattern 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = DateUtil.FORMAT1;
        }
        return DateUtil.formatMillions(pattern, Long.valueOf(seconds) * 1000);
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        return PackageUtil.getVersion(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return DisplayUtil.getDisplayMetrics(context);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 把图片存入系统相册
     */
    public static void insertImageIntoTheGallery(Context context, Bitmap bitmap, String fileName) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, fileName);
        if (uri != null) {
            ToastUtil.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtil.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
