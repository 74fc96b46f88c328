package com.caltetra.qfq.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.HomeBizViewAdapter;
import com.caltetra.qfq.adapter.HomeVPAdapter;
import com.caltetra.qfq.adapter.IncreaseLimitAdapter;
import com.caltetra.qfq.adapter.MainRefundVPFragmentAdapter;
import com.caltetra.qfq.adapter.ProgressRecyclerViewAdapter;
import com.caltetra.qfq.constant.AuthType;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.HomeADItemClickListener;
import com.caltetra.qfq.interfaces.PermissionsCallback;
import com.caltetra.qfq.interfacesimplements.AuthInfoConfigImpl;
import com.caltetra.qfq.interfacesimplements.CheckDragonEnjoyImpl;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.interfacesimplements.GetHomeBannerImpl;
import com.caltetra.qfq.interfacesimplements.GetLongExlusiveImpl;
import com.caltetra.qfq.interfacesimplements.MateImpl;
import com.caltetra.qfq.interfacesimplements.RefundPlanImpl;
import com.caltetra.qfq.interfacesimplements.SaveAppInfoImpl;
import com.caltetra.qfq.interfacesimplements.SaveFaceInfoImpl;
import com.caltetra.qfq.interfacesimplements.UploadImageImplNew;
import com.caltetra.qfq.interfacesimplements.UserInfoImpl;
import com.caltetra.qfq.interfacesimplements.VersionUpdateImpl;
import com.caltetra.qfq.interfacesimplements.processers.DepositoryAccountStatusQueryProcesser;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.CunGuanAccountStatusQueryModel;
import com.caltetra.qfq.model.HomeBannerModel;
import com.caltetra.qfq.model.HomeBizModel;
import com.caltetra.qfq.model.IncreaseLimitPageModel;
import com.caltetra.qfq.model.LongExclusiveModel;
import com.caltetra.qfq.model.MateModel;
import com.caltetra.qfq.model.MegLiveResultModel;
import com.caltetra.qfq.model.RefundPlanModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.UploadImageModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.VersionUpdateModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.refresh.UserInfo;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.services.MyIntentService;
import com.caltetra.qfq.utils.businessHelper.AuthStatusHelper;
import com.caltetra.qfq.utils.common.ACache;
import com.caltetra.qfq.utils.common.CacheUtil;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.FileProvider7;
import com.caltetra.qfq.utils.common.GlideManager;
import com.caltetra.qfq.utils.common.ImageUtil;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.JumpActivityUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.LogUtils;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.UMShare;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.HomeCircleViewNew;
import com.caltetra.qfq.view.SpringProgressView;
import com.caltetra.qfq.view.cardswipeview.CardItemTouchHelperCallback;
import com.caltetra.qfq.view.cardswipeview.CardLayoutManager;
import com.caltetra.qfq.view.cardswipeview.OnSwipeListener;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * 主页面activity
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, HomeBizViewAdapter.ApiRecyclerViewItemClickListener {

    private static final String TAG = "MainActivity";
    private static final int GET_UNKNOWN_APP_SOURCES = 0x222;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 0x111;


    private LinearLayout linearLayout_home;
    private LinearLayout linearLayout_add_limit;
    private LinearLayout linearLayout_return;
    private LinearLayout linearLayout_me;
    private ImageView image_home;
    private ImageView image_add_limit;
    private ImageView image_return;
    private ImageView image_me;
    private TextView home_text;
    private TextView add_limit_text;
    private TextView refund_text;
    private TextView me_text;


    private TextView tv_repay_type;
    //---------------首页--------------------
    private View home_view;
    private FrameLayout home_fragment_container;
    //申请借款按钮
    private RelativeLayout borrow_now_layout;

    private ViewGroup check_report;
    //未登录layout
    private RelativeLayout login_to_layout;
    //我要借款按钮
    private TextView borrow_now;
    //登陆文本
    private TextView login;
    //客服聊天
    private RelativeLayout kefu_layout, tie_layout;
    //放款详情layout
    private LinearLayout progress_status;
    //借款记录
    private TextView borrow_money_record;
    //查看放款详情
    private TextView check_pprogress;
    //审核不通过
    private TextView refuse_status;
    //首页轮播图
    private ViewPager homeViewPager;
    //轮播图下面小点的父容器
    private LinearLayout dot_container;
    //背景图
    private ImageView home_bg;
    private Bitmap home_bg_bitmap;
    //首页可借贷款类型
    private RecyclerView mBizRv;

    //---------------首页end--------------------
//-----------------tie开始---------------------------

    private View increase_limit_view;
    private RecyclerView increaseLimitRecyclerView;
    private Dialog versionUpdatedialog;
    private TextView check_accredit_and_secret;

//-----------------tie结束---------------------------

    //-------------------------------我的--------------------------------
    private View me_view;
    private SwipeRefreshLayout me_swipe_refresh;
    private ImageView me_head;
    private TextView user_name;
    private TextView user_phone;
    private TextView balance;
    private TextView freeze_money;
    private LinearLayout personal_info;
    private LinearLayout recharge;
    private LinearLayout withdraw;
    private LinearLayout bankcard_list_linear;
    private ViewGroup cunguan_account;
    private LinearLayout pwd_security;
    private LinearLayout progress_layout;
    private LinearLayout fund_list;
    private LinearLayout about;
    private LinearLayout service;
    private LinearLayout personal_info_linear;
    private TextView exit_login;
    private TextView me_login;
    private TextView changeApi;
    private TextView isOpenOrNot;

    //----------------------------我的end----------------------------------
    private String content;
    private String version;
    private String url;
    //userModel
    private UserModel model;
    private AuthInfoConfigModel configModel;

    //首页轮播图集合
    private List<HomeBannerModel.AdvListBean> adv_list_model;

    private CountDownTimer timer;
    private ImageView[] dots;
    private LinearLayout no_refund_view_linear;
    private TextView enjoy_now;

    //TiE所要传递的数据
    private List<UserModel> userInfoModelList = new ArrayList<>();

    //增幅功能定义要显示的状态
    private boolean show_xx_dialog_later = false;
    private boolean show_opertator_dialog_later = false;
    //标识是由哪里刷新的内容
    private int REFRESH = 1;
    private int NORMAL = 0;

    private List<RefundPlanModel.ListBean> refundList;
    private int pos = 0;
    private TabLayout tabLayout;
    private ViewPager refundViewPager;
    private LinearLayout refund_dot_container;
    private LinearLayout refund_view_linear;
    private RelativeLayout top_bar;
    //有借款返回的layout
    private View refund_view;
    private RecyclerView recycler;
    private RecyclerView.LayoutManager layoutManager;
    private TextView refund_now;
    private SwipeRefreshLayout swipe_refresh;
    private SpringProgressView progressView;
    private TextView progressNumber;
    private int downLoadFileSize;
    private int fileSize;
    private String delta;
    private String filename;
    private ImageView[] refund_dots;
    private TextView update_text;
    private Dialog cameraAndSDCardPermissionDeniedDialog;
    private String imageBestUrl;
    private String imageEnvUrl;
    private LinearLayout linearLayout_statusbar;
    private int AUTOPLAY = 3;
    private boolean isStart = false;
    //判断是否已经绑定银行卡
    private boolean isBindCard = false;
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;// 请求码
    private List<ImageView> imgList;
    private HomeVPAdapter homevpadapter;
    private boolean addFlag;
    private String uuid;
    private int xuex_chk_status;
    private int forced_upgrade;
    private int xx_passed;
    private int hasFile;
    private final int FACE_AUTH_REQUESTCODE = 11;
    private final int FACE_AUTH_FAIL_REQUESTCODE = 12;
    private ACache aCache;
    private HomeCircleViewNew homeCircleView;
    private int mobile_operator_passed;
    private int mobile_operator_opened;
    private int mobile_operator_submited;
    boolean isSaveDevice;
    private TextView refund_long_increase_limit;
    private LongExclusiveModel longExclusiveModel;
    boolean netWorkWarranty = false;
    private final int NETWORK_WARRANTY_SUCCESS_CODE = 5;
    private final int NETWORK_WARRANTY_FAIL_CODE = 6;
    /**
     * The leading zero makes these octal literals. 000, 001 and 002 are 0, 1 and 2, but a value
     * such as 010 would be 8, and 008 does not compile.
     */
    private int ENTER_INTO_AUTHINFOACTIVITY = 000;
    private int ENTER_INTO_REALNAMEACTIVITY = 001;
    private int ENTER_INTO_LONGACTIVITY = 002;//跳转龙专享入口
    /**
     * Cache of the four tab pages, keyed 0 home, 1 increase limit, 2 refund, 3 me. A null entry
     * means the page has not been inflated yet, so its init method builds it; otherwise the cached
     * view is re-attached and keeps its state. Clearing the map forces every page to be rebuilt on
     * its next visit.
     */
    private Map<Integer, View> view_map = new HashMap<>();
    String im = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_main);
        baseInitView();
        hideBackImg();
        // The cache must exist before initView. initView reaches getUserInfo, which reads cached
        // user data from aCache straight away.
        aCache = ACache.get(this);
        CacheUtil.getInstance().setACacheList(aCache);
        initView();
        // Registered after initView so that a sticky UserModelEvent delivered at registration
        // finds homeCircleView and the other home views already inflated.
        EventBusManager.register(this);
        // mController is an instance field initialised at construction, so it is ready here even
        // though it is declared near the end of the class.
        UMShare.configPlatforms(this, mController);
        // Starts fetching the liveness license in the background at startup. The result arrives as
        // handler message 5 or 6 and sets netWorkWarranty.
        netWorkWarranty();
    }

    private void initView() {
        initViewMap();
        linearLayout_statusbar = (LinearLayout) findViewById(R.id.status_bar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout_statusbar.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = DisplayUtil.getStatusBarHeight(this);
        linearLayout_statusbar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        linearLayout_statusbar.setVisibility(View.GONE);

        home_fragment_container = (FrameLayout) findViewById(R.id.home_fragment_container);
        linearLayout_home = (LinearLayout) findViewById(R.id.home_layout);
        linearLayout_add_limit = (LinearLayout) findViewById(R.id.add_limit_layout);
        linearLayout_return = (LinearLayout) findViewById(R.id.refund_layout);
        linearLayout_me = (LinearLayout) findViewById(R.id.me_layout);
        image_home = (ImageView) findViewById(R.id.home_image);
        image_add_limit = (ImageView) findViewById(R.id.add_limit_image);
        image_return = (ImageView) findViewById(R.id.refund_image);
        image_me = (ImageView) findViewById(R.id.me_image);

        home_text = (TextView) findViewById(R.id.home_text);
        add_limit_text = (TextView) findViewById(R.id.add_limit_text);
        refund_text = (TextView) findViewById(R.id.refund_text);
        me_text = (TextView) findViewById(R.id.me_text);
        getTop_bar().setVisibility(View.GONE);

        registerBoradcastReceiver();

        initHomeView();
    }


    /**
     * Seeds keys 0..3 with null so that get(i) returns null before first use and the map's size
     * starts at 4. getHomeBannerInfo relies on that size: it only reloads banners when the map has
     * been cleared down to the single home entry.
     */
    private void initViewMap() {
        for (int i = 0; i < 4; i++) {
            view_map.put(i, null);
        }
    }


    /**
     * 检查升级
     */
    private void getUpdateInfoResume() {
        String version = Util.getVersion(MainActivity.this);
        VersionUpdateImpl impl = new VersionUpdateImpl();
        impl.checkUpdate(this, version, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    VersionUpdateModel model = (VersionUpdateModel) obj;
                    String json = new Gson().toJson(model);
                    LogUtil.d("getUpdateInfoResume", json);
                    if (model.getShare_code() != null) {
                        PreferenceUtils.putString(MainActivity.this, "share_title", model.getShare_code().getTitle());
                        PreferenceUtils.putString(MainActivity.this, "share_content", model.getShare_code().getContent());
                        PreferenceUtils.putString(MainActivity.this, "share_img_url", model.getShare_code().getImage_url());
                        PreferenceUtils.putString(MainActivity.this, "share_url", model.getShare_code().getUrl());
                    }
                    content = model.getAndroid_upgrade();
                    MainActivity.this.version = model.getServerVersion();
                    forced_upgrade = model.getForced_upgrade();
                    hasFile = model.getHasfile();
                    url = model.getFilename();
                    checkUpdate(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 是否需要强制更新升级 0 否 1 是
     */
    public int isEffect(VersionUpdateModel model) {
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getAnzhi().getName())))
            return model.getAndroid_channel_config().getAnzhi().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getHuawei().getName())))
            return model.getAndroid_channel_config().getHuawei().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getLenovo().getName())))
            return model.getAndroid_channel_config().getLenovo().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getMeizu().getName())))
            return model.getAndroid_channel_config().getMeizu().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getOppo().getName())))
            return model.getAndroid_channel_config().getOppo().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getOther().getName())))
            return model.getAndroid_channel_config().getOther().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getQihu360().getName())))
            return model.getAndroid_channel_config().getQihu360().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getSougou().getName())))
            return model.getAndroid_channel_config().getSougou().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getVivo().getName())))
            return model.getAndroid_channel_config().getVivo().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getWandoujia().getName())))
            return model.getAndroid_channel_config().getWandoujia().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getXiaomi().getName())))
            return model.getAndroid_channel_config().getXiaomi().getIs_effect();
        if ("sxfq".equals(getReferer(model.getAndroid_channel_config().getSxfq().getName())))
            return model.getAndroid_channel_config().getSxfq().getIs_effect();
        else
            return model.getAndroid_channel_config().getYingyongbao().getIs_effect();

    }

    /**
     * 初始化home页面
     */
    private void initHomeView() {
        hideRightImg();
        setTopBarColor(R.color.white);
        setTitleText(getBaseContext().getResources().getString(R.string.app_name), R.color.black);
        if (view_map.get(0) != null) {
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(view_map.get(0));
        } else {
            home_view = LayoutInflater.from(this).inflate(R.layout.home_layout, null);
            home_text.setTextColor(getResources().getColor(R.color.green));
            image_home.setSelected(true);
            homeCircleView = (HomeCircleViewNew) home_view.findViewById(R.id.homeCircleView);
            //背景图片
            home_bg = (ImageView) home_view.findViewById(R.id.home_bg_img);
            //未登录背景图片
            login_to_layout = (RelativeLayout) home_view.findViewById(R.id.login_to_layout);
            //申请借款按钮layout
            borrow_now_layout = (RelativeLayout) home_view.findViewById(R.id.borrow_now_layout);
            //右边客服按钮
            kefu_layout = (RelativeLayout) home_view.findViewById(R.id.kefu_layout);

            tie_layout = (RelativeLayout) home_view.findViewById(R.id.tie_layout);

            mBizRv = (RecyclerView) home_view.findViewById(R.id.biz_rv);
            // A single span makes the grid one column wide.
            GridLayoutManager manager = new GridLayoutManager(this, 1);
            mBizRv.setLayoutManager(manager);
            mBizRv.setHasFixedSize(true);

            //登陆小手指按钮
            login = (TextView) home_view.findViewById(R.id.login);
            //借款记录按钮
            borrow_money_record = (TextView) home_view.findViewById(R.id.borrow_money_record);
            //申请借款按钮
            borrow_now = (TextView) home_view.findViewById(R.id.borrow_now);
            //放款详情layout
            progress_status = (LinearLayout) home_view.findViewById(R.id.home_progress_status);
            //查看放款详情
            check_pprogress = (TextView) home_view.findViewById(R.id.check_progress);
            //审核不通过
            refuse_status = (TextView) home_view.findViewById(R.id.home_refuse_status);
            //首页轮播图小点点的父容器
            dot_container = (LinearLayout) home_view.findViewById(R.id.dots_container);
            //SwipeRefreshLayout
            swipe_refresh = (SwipeRefreshLayout) home_view.findViewById(R.id.swipe_refresh);
            swipe_refresh.setColorSchemeResources(R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green);
            //-----------SwipeRefreshLayout异步请求数据方法------------------
            swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipe_refresh.setRefreshing(true);//(加载进度条)
                    // A refresh re-fetches user info, which rebuilds cached tab pages and stops
                    // this spinner when done.
                    getUserInfo(swipe_refresh, REFRESH);
                }
            });
            //首页轮播图
            homeViewPager = (ViewPager) home_view.findViewById(R.id.home_viewPager);

            //登陆layout点击事件
            login_to_layout.setOnClickListener(this);
            //申请借款
            borrow_now_layout.setOnClickListener(this);
            //查看进度按钮点击事件
            check_pprogress.setOnClickListener(this);
            //借款记录按钮点击事件
            borrow_money_record.setOnClickListener(this);
            //客服聊天按钮
            kefu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to phone login instead of chat.
                    if (model != null) {
                        Intent intent = new Intent(MainActivity.this, com.m7.imkfsdk.MainActivity.class);
                        intent.putExtra("userId", model.getUser_info().getId());
                        intent.putExtra("userName", model.getUser_info().getUser_name());
                        startActivity(intent);
                    } else {
                        Util.getEventCount(MainActivity.this, "maidian1");
                        sstartActivity(EnterPhoneActivity.class);
                    }
                }
            });
            tie_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showHomeTipDialog(MainActivity.this, "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                        }

                        @Override
                        public void cancel() {
                        }
                    }).show();
                }
            });
            //将加载好的布局添加进home_fragment_container内
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(home_view);
            // Caching the page under key 0 lets the next home visit re-attach it without inflating
            // again.
            view_map.put(0, home_view);
            // The first build loads the user info. Later visits rely on the cached page and on
            // broadcasts.
            getUserInfo(null, NORMAL);
        }
        //获取首页轮播图数据
        getHomeBannerInfo();
        // Runs on every visit to the home tab, so with permission already held MyIntentService is
        // started again each time.
        down();
    }

    /**
     * 申请存储权限，已有权限时启动MyIntentService
     */
    private void down() {
        // Before Android M the storage permission is granted at install, so the service can start
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            startService(new Intent(MainActivity.this, MyIntentService.class));
        }
    }

    /**
     * 判断系统版本
     */
    private void checkIsAndroidO() {
        // From Android O an app needs the user's per-app permission to install packages. Without
        // it the request goes through onRequestPermissionsResult, which opens the unknown-sources
        // settings when refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                installApp();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            installApp();
        }
    }

    /**
     * A null model draws the logged-out ring. flag does not change the drawing.
     */
    private void initHomeData(UserModel model, int flag) {
        float angel;
        float limit;

        try {
            if (model != null) {
                model.getCredit_quota();// 额度
                float max_credit_quota = model.getMax_credit_quota();
                model.getNo_repay_money();// 欠款
                float usable_quota = model.getUsable_quota();// 可用额度
                // A zero or negative maximum would make the division produce Infinity or NaN, so
                // the ring is left empty instead.
                if (max_credit_quota <= 0) {
                    angel = 0;
                } else {
                    // The ring fills in proportion to the usable share of the maximum quota,
                    // capped at a 260-degree sweep. For example, usable 1500 of max 3000 gives
                    // 1500 / 3000 * 260 = 130 degrees. A negative usable quota clamps to 0.
                    angel = usable_quota / max_credit_quota * 260f;
                    if (angel > 260) {
                        angel = 260;
                    }
                    if (angel <= 0) {
                        angel = 0;
                    }
                }
                // The number shown never drops below 1000. Usable 600 displays 1000, and usable
                // 2500 displays 2500.
                limit = usable_quota < 1000 ? 1000 : usable_quota;


                homeCircleView.setAvailableLimitDescribe(getResources().getString(R.string.text_available_quota));
                setAnimation(homeCircleView, angel, limit);
            } else {
                homeCircleView.setAvailableLimitDescribe("");
                // Logged-out look: a full 260-degree ring and 3000, the same values exit_login
                // writes directly into the view.
                setAnimation(homeCircleView, 260f, 3000);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAnimation(final HomeCircleViewNew view, float angle, float limit) {
        // Sweep and amount are animated on two separate animators that start together from 0 with
        // the same 1000 ms duration and easing, so they finish together. Change both durations if
        // you change one.
        ValueAnimator animator = ValueAnimator.ofFloat(0, angle);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                view.setInputSweepAngle(value);
            }
        });
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, limit);
        animator2.setDuration(1000);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                view.setAvailableLimit(value);
            }
        });
        animator2.start();
    }

    /**
     * 动态生成首页小点集合
     */
    private void setDots() {
        dot_container.removeAllViews();
        if (addFlag) {
            // With duplicated banners, half of the images are copies, so only size / 2 dots are
            // drawn. For example, 3 banners become 6 images and 3 dots.
            dots = new ImageView[imgList.size() / 2];
        } else {
            dots = new ImageView[imgList.size()];
        }

        // 根据图片的数量设置小圆点
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 12;
            params.rightMargin = 12;
            imageView.setLayoutParams(params);
            dots[i] = imageView;
            // 初始化第一个位置为选中状态
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_on);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot);
            }
            // 添加小圆点到容器
            dot_container.addView(imageView);
        }
    }

    /**
     * 动态生成refund界面的小点
     */
    private void setRedundDots() {
        refund_dot_container.removeAllViews();
        refund_dots = new ImageView[refundList.size()];

        for (int i = 0; i < refund_dots.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.leftMargin = 8;
            params.rightMargin = 8;
            imageView.setLayoutParams(params);
            refund_dots[i] = imageView;
            // Same clamp as elsewhere, so the highlighted dot matches the page the pager is set
            // to.
            if (pos == refundList.size()) {
                pos = refundList.size() - 1;
            }
            if (i == pos) {
                refund_dots[i].setBackgroundResource(R.drawable.dot_on);
            } else {
                refund_dots[i].setBackgroundResource(R.drawable.dot);
            }
            // 添加小圆点到容器
            refund_dot_container.addView(imageView);

        }
    }


    /**
     * 初始化TiE界面
     */
    private void initIncreaseLimitView() {
        hideRightImg();
        if (view_map.get(1) != null) {
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(view_map.get(1));
        } else {
            List datas = new ArrayList<>();
            initData(datas);

            increase_limit_view = LayoutInflater.from(this).inflate(R.layout.add_limit_layout, null);
            increaseLimitRecyclerView = (RecyclerView) increase_limit_view.findViewById(R.id.recyclerView);
            //--------------------新的TiE界面----------------------------
            increaseLimitRecyclerView.setItemAnimator(new DefaultItemAnimator());
            IncreaseLimitAdapter increaseLimitAdapter = new IncreaseLimitAdapter(MainActivity.this, datas);
            increaseLimitRecyclerView.setAdapter(increaseLimitAdapter);
            CardItemTouchHelperCallback cardCallback = new CardItemTouchHelperCallback(increaseLimitRecyclerView.getAdapter(), datas);
            // Swipe callbacks for the card stack. The adapter and the callback share the same
            // datas list.
            cardCallback.setOnSwipedListener(new OnSwipeListener<IncreaseLimitPageModel>() {

                @Override
                public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                    // Cards fade as they are dragged, down to 0.8 alpha at a full swipe ratio of
                    // ±1.
                    viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, IncreaseLimitPageModel model, int direction) {
                    IncreaseLimitAdapter.MyViewHolder myHolder = (IncreaseLimitAdapter.MyViewHolder) viewHolder;
                }

                @Override
                public void onSwipedClear() {
                    // Once the last card is swiped away, the same three pages are appended again
                    // to the shared list, so the deck starts over.
                    initData(datas);
                    increaseLimitRecyclerView.getAdapter().notifyDataSetChanged();
                }

            });

            final ItemTouchHelper touchHelper = new ItemTouchHelper(cardCallback);
            // The card layout manager drives swiping through the same ItemTouchHelper that is
            // attached just below.
            final CardLayoutManager cardLayoutManager = new CardLayoutManager(increaseLimitRecyclerView, touchHelper);
            increaseLimitRecyclerView.setLayoutManager(cardLayoutManager);
            touchHelper.attachToRecyclerView(increaseLimitRecyclerView);
            increaseLimitAdapter.setItemIconClickListener(new IncreaseLimitAdapter.ItemIconClickListener() {
                @Override
                public void itemIconClickListener(List<?> authInfoDatas, int position, AuthType type) {
                    dispatchAuthType(type);
                }
            });
            //查看授权及保密协议
            check_accredit_and_secret = (TextView) increase_limit_view.findViewById(R.id.check_accredit_and_secret);
            check_accredit_and_secret.setOnClickListener(this);


            //------------------------------------

            //将加载好的布局添加进home_fragment_container内
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(increase_limit_view);
            view_map.put(1, increase_limit_view);
        }

    }

    /**
     * Types with no case, such as ID_CARD, do nothing when tapped.
     */
    private void dispatchAuthType(AuthType type) {
        switch (type) {
            case ZHIMA:
                openZhima();
                break;
            case EDUCATION:
                openEducation();
                break;
            case SOCIAL_SECURITY:
                openSocialSecurity();
                break;
            case CREDIT_CERTIFICATION:
                openCreditCertification();
                break;
            case RESERVED_FUNDS:
                openReservedFunds();
                break;
            case JING_DONG:
                Util.getEventCount(this, "jd_auth_btn");
                openJingDong();
                break;
            case FACE:
                Util.getEventCount(this, "face_auth_btn");
                openFaceAuth();
                break;
            case CREDIT_CARD:
                Util.getEventCount(this, "cr_crd_auth_btn");
                openCreditCard();
                break;
            case TAO_BAO:
                Util.getEventCount(this, "taobao_auth_btn");
                openTaobao();
                break;
            case ALIPAY:
                Util.getEventCount(this, "alipay_auth_btn");
                openAlipay();
                break;
        }

    }

    private void openAlipay() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openAlipay()");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openTaobao() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openTaobao()");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openCreditCard() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openCreditCard()");
        if (!Util.checkNetworkToast(this) || !Util.checkLogin(this)) {
            return;
        }

        // Re-entry is allowed only while the credit card auth is unfilled or disapproved.
        if (!new AuthStatusHelper().isUnfilledOrDisapproved(AuthType.CREDIT_CARD)) {
            ToastUtil.makeText(this, "信用卡认证已填写", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, BindCreditCardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    private void openFaceAuth() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openFaceAuth()");
        if (!Util.checkNetworkToast(this) || !Util.checkLogin(this)) {
            return;
        }

        // Face auth may be restarted only while it is unfilled or disapproved. Otherwise no
        // permission is requested.
        if (!new AuthStatusHelper().isUnfilledOrDisapproved(AuthType.FACE)) {
            ToastUtil.makeText(this, "人脸认证已填写", Toast.LENGTH_SHORT).show();
            return;
        }

        requestCameraAndSDCardPermisson();
    }

    private void netWorkWarranty() {
        uuid = ConUtil.getUUIDString(this);
        // The license fetch runs off the main thread. Only the outcome is passed back through the
        // main-thread handler, which is the only code that writes netWorkWarranty.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Manager manager = new Manager(MainActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(MainActivity.this);
                //注册执行授权的license
                manager.registerLicenseManager(licenseManager);
                /**
                 * 从授权服务器获取
                 */
                manager.takeLicenseFromNetwork(uuid);
                long code = licenseManager.checkCachedLicense();
                // A positive code from checkCachedLicense counts as licensed. Zero or negative
                // leaves face authentication blocked.
                if (code > 0)
                    handler.sendEmptyMessage(NETWORK_WARRANTY_SUCCESS_CODE);//正常执行，可以加载so方法
                else
                    handler.sendEmptyMessage(NETWORK_WARRANTY_FAIL_CODE);
            }
        }).start();
    }

    private void openJingDong() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openJingDong()");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openReservedFunds() {
        Util.getEventCount(this, "fund_auth_btn");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();

    }

    private void openCreditCertification() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openCreditCertification()");
        Util.getEventCount(this, "cr_auth_btn");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openSocialSecurity() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openSocialSecurity()");
        Util.getEventCount(this, "ins_auth_btn");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openEducation() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openEducation()");
        Util.getEventCount(this, "edu_auth_btn");
        ToastUtil.makeText(this, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
    }

    private void openMobileOperator() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openMobileOperator()");
        if (!Util.checkLogin(this)) {
            return;
        }
        // An operator auth that has passed or been submitted is not reopened, and no message is
        // shown.
        if (mobile_operator_passed == 1 || mobile_operator_submited == 1) {
            return;
        }
        // Operator auth requires the zm_openid from the earlier credit authorisation. Without it
        // the user is sent there first.
        if (TextUtils.isEmpty(PreferenceUtils.getString(this, "zm_openid", ""))) {
            ToastUtil.makeText(getApplicationContext(), "请您先授权芝麻信用认证喔", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, IdCardaCcreditActivity.class));
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        } else {
            sstartActivity(Rong360WebViewActivity.class);
        }
    }

    private void openZhima() {
        LogUtil.i(MainActivity.class.getSimpleName(), "openZhima()");
        if (!Util.checkLogin(this)) {
            return;
        }
        Util.getEventCount(this, "cert_btn_zmxy");
        // An existing zm_openid means the authorisation is already done, so nothing opens.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "zm_openid", "")))
            return;
        Intent intent = new Intent();
        if (userInfoModelList.size() > 0) {
            Bundle b = new Bundle();
            b.putSerializable("userInfoModelList", (Serializable) userInfoModelList);
            intent.putExtras(b);
        }
        intent.setClass(this, IdCardaCcreditActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * Builds exactly three pages of three auth items each. dispatchAuthType must handle every
     * AuthType placed here. A null list is left untouched.
     */
    private void initData(List<IncreaseLimitPageModel> datas) {
        if (datas != null) {
            for (int i = 0; i < 3; i++) {
                datas.add(new IncreaseLimitPageModel());
            }
            // Indices 0 to 2 exist only because exactly three pages were appended above to the
            // caller's list. With a non-empty list passed in, these calls would set up the older
            // entries instead.
            datas.get(0).setHeadImgId(R.mipmap.credit_prove);
            datas.get(1).setHeadImgId(R.mipmap.ic_pay_auth);
            datas.get(2).setHeadImgId(R.mipmap.ic_extra_auth);

            List<IncreaseLimitPageModel.AuthInfoBean> authInfoBeans_zhengxin = new ArrayList<>();
            List<IncreaseLimitPageModel.AuthInfoBean> authInfoBeans_pay = new ArrayList<>();
            List<IncreaseLimitPageModel.AuthInfoBean> authInfoBeans_extra = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                IncreaseLimitPageModel.AuthInfoBean info = new IncreaseLimitPageModel.AuthInfoBean();
                if (i == 0) {
                    info.setItemImgId(R.drawable.ic_xuexinwang);
                    info.setItemType(AuthType.EDUCATION);
                }
                if (i == 1) {
                    info.setItemImgId(R.drawable.ic_face_auth);
                    info.setItemType(AuthType.FACE);
                }
                if (i == 2) {
                    info.setItemImgId(R.drawable.ic_credit_card);
                    info.setItemType(AuthType.CREDIT_CARD);
                }
                authInfoBeans_zhengxin.add(info);
            }
            for (int i = 0; i < 3; i++) {
                IncreaseLimitPageModel.AuthInfoBean info = new IncreaseLimitPageModel.AuthInfoBean();
                if (i == 0) {
                    info.setItemImgId(R.drawable.ic_zhengxin_auth);
                    info.setItemType(AuthType.CREDIT_CERTIFICATION);
                }
                if (i == 1) {
                    info.setItemImgId(R.drawable.ic_taobao);
                    info.setItemType(AuthType.TAO_BAO);
                }
                if (i == 2) {
                    info.setItemImgId(R.drawable.ic_alipay);
                    info.setItemType(AuthType.ALIPAY);
                }

                authInfoBeans_pay.add(info);

            }
            for (int i = 0; i < 3; i++) {
                IncreaseLimitPageModel.AuthInfoBean info = new IncreaseLimitPageModel.AuthInfoBean();
                if (i == 0) {
                    info.setItemImgId(R.drawable.ic_social_security_auth);
                    info.setItemType(AuthType.SOCIAL_SECURITY);
                }
                if (i == 1) {
                    info.setItemImgId(R.drawable.ic_jingdong);
                    info.setItemType(AuthType.JING_DONG);
                }
                if (i == 2) {
                    info.setItemImgId(R.drawable.ic_fund_auth);
                    info.setItemType(AuthType.RESERVED_FUNDS);
                }
                authInfoBeans_extra.add(info);
            }

            datas.get(0).setAuthInfoBean(authInfoBeans_zhengxin);
            datas.get(1).setAuthInfoBean(authInfoBeans_pay);
            datas.get(2).setAuthInfoBean(authInfoBeans_extra);
        }
    }


    /**
     * 初始化有借款返回的界面
     */
    private void initRefundView() {
        hideRightImg();
        if (view_map.get(2) != null) {
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(view_map.get(2));
        } else {
            refund_view = LayoutInflater.from(this).inflate(R.layout.return_layout, null);
            //TabLayout
            tabLayout = (TabLayout) refund_view.findViewById(R.id.tl_tab);
            //有返回记录的整个界面layout
            refund_view_linear = (LinearLayout) refund_view.findViewById(R.id.refund_view_linear);
            //动态添加小点的容器
            refund_dot_container = (LinearLayout) refund_view.findViewById(R.id.dots_container);
            //没有借款返回的界面的头部topbar
            top_bar = (RelativeLayout) refund_view.findViewById(R.id.top_bar);
            //没有借款返回的界面的layout
            no_refund_view_linear = (LinearLayout) refund_view.findViewById(R.id.no_refund_view_linear);
            //没有借款返回界面的标签
            tv_repay_type = (TextView) refund_view.findViewById(R.id.tv_repay_type);
            //我要借款
            enjoy_now = (TextView) refund_view.findViewById(R.id.enjoy_now);
            enjoy_now.setOnClickListener(this);
            //借款进度列表
            recycler = (RecyclerView) refund_view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(this);
            recycler.setHasFixedSize(true);
            recycler.setLayoutManager(layoutManager);
            //立即还款
            refund_now = (TextView) refund_view.findViewById(R.id.refund_now);
            refund_long_increase_limit = (TextView) refund_view.findViewById(R.id.refund_long_increase_limit);
            refund_now.setOnClickListener(this);
            tv_repay_type.setOnClickListener(this);
            refund_long_increase_limit.setOnClickListener(this);
            //有借款返回的ViewPager
            refundViewPager = (ViewPager) refund_view.findViewById(R.id.refundViewPager);
            //将加载好的布局添加进home_fragment_container内
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(refund_view);
            view_map.put(2, refund_view);
            // The TabLayout takes its tabs from the pager adapter set later in vp3d_refund.
            tabLayout.setupWithViewPager(refundViewPager);
        }
        // Called on every visit. haveLoadRefundData turns repeat visits into no-ops until it is
        // reset.
        getRefundInfo(NORMAL);
    }

    private boolean haveLoadRefundData = false;

    private void getRefundInfo(int flag) {
        // NORMAL calls skip the network once the refund list has loaded. REFRESH always reloads.
        // Going to the home, increase-limit or me tab resets the flag, so the next visit to the
        // refund tab reloads.
        if (haveLoadRefundData && flag == NORMAL) {
            return;
        }

        Dialog loading = DialogUtil.showLoadingDialog(this, "加载中...");
        if (flag == NORMAL || flag == REFRESH) {
            if (Util.checkNetwork(this)) {
                loading.show();
            }
        }

        new RefundPlanImpl().refundPlanInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    RefundPlanModel result = (RefundPlanModel) obj;
                    LogUtil.d("MainActivity", JsonUtil.toJson(result));
                    refundList = result.getList();
                    if (refundList != null && refundList.size() > 0) {
                        for (int i = 0; i < refundList.size(); i++) {
                            tabLayout.addTab(tabLayout.newTab());
                        }
                        if (tabLayout.getTabCount() == 0) {
                            top_bar.setVisibility(View.VISIBLE);
                            refund_view_linear.setVisibility(View.GONE);
                            no_refund_view_linear.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            refund_view_linear.setVisibility(View.VISIBLE);
                            top_bar.setVisibility(View.GONE);
                            no_refund_view_linear.setVisibility(View.GONE);
                            // Keeps the remembered page inside the list when it shrank by one
                            // since the last load. For example, pos 2 with a list now of size 2
                            // becomes pos 1.
                            if (pos == refundList.size()) {
                                pos = refundList.size() - 1;
                            }
                            // The tabs added above only serve the count check. The TabLayout is
                            // bound to refundViewPager through setupWithViewPager, so the real
                            // tabs come from the pager adapter set in vp3d_refund.
                            tabLayout.removeAllTabs();
                            ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(MainActivity.this, refundList.get(pos).getDeal_repay_list());
                            recycler.setAdapter(adapter);
                            vp3d_refund(adapter);
                            LogUtil.d("RefundPlanImpl", "---" + model.isDragon_stage_display());
                            refund_long_increase_limit.setVisibility(View.VISIBLE);
                        }

                    } else {
                        refund_view_linear.setVisibility(View.GONE);
                        top_bar.setVisibility(View.VISIBLE);
                        no_refund_view_linear.setVisibility(View.VISIBLE);
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    // Set even when parsing throws, so a bad response is not re-requested by
                    // NORMAL calls until the flag is reset. onFailure leaves it false, so the next
                    // visit retries.
                    haveLoadRefundData = true;
                }
            }

            @Override
            public void onFailure(String error) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

            }
        });
    }

    /**
     * Shows cached repayment data. Returns quietly when nothing has been cached.
     */
    private void setRefundCacheData() {
        RefundPlanModel model = (RefundPlanModel) aCache.getAsObject("RefundPlanModel");
        if (model == null)
            return;
        try {
            refundList = model.getList();
            if (refundList != null && refundList.size() > 0) {
                refund_view_linear.setVisibility(View.VISIBLE);
                no_refund_view_linear.setVisibility(View.GONE);
                if (pos == refundList.size()) {
                    pos = refundList.size() - 1;
                }
                ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(MainActivity.this, refundList.get(pos).getDeal_repay_list());
                recycler.setAdapter(adapter);
                vp3d_refund(adapter);
            } else {
                refund_view_linear.setVisibility(View.GONE);
                no_refund_view_linear.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化我的界面
     */
    private void initMeView() {
        // A stored token counts as logged in for the share button, the personal info panel, and
        // the login and logout buttons below.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "token", ""))) {
            // 显示分享按钮
            showRightImg();
        }
        if (view_map.get(3) != null) {
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(view_map.get(3));
        } else {
            me_view = LayoutInflater.from(this).inflate(R.layout.me_layout, null);

            personal_info_linear = (LinearLayout) me_view.findViewById(R.id.personal_info_linear);
            if (!TextUtils.isEmpty(PreferenceUtils.getString(MainActivity.this, "token", ""))) {
                personal_info_linear.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(PreferenceUtils.getString(MainActivity.this, "token", ""))) {
                personal_info_linear.setVisibility(View.GONE);
            }
            //头像
            me_head = (ImageView) me_view.findViewById(R.id.me_head);
            //账号
            user_name = (TextView) me_view.findViewById(R.id.user_name);
            //电话号码
            user_phone = (TextView) me_view.findViewById(R.id.user_phone);
            //可用余额
            balance = (TextView) me_view.findViewById(R.id.balance);
            //冻结资金
            freeze_money = (TextView) me_view.findViewById(R.id.freezefunds);
            //退出登陆
            exit_login = (TextView) me_view.findViewById(R.id.exit_login);
            me_login = (TextView) me_view.findViewById(R.id.me_login);

            if (!TextUtils.isEmpty(PreferenceUtils.getString(MainActivity.this, "token", ""))) {
                exit_login.setVisibility(View.VISIBLE);
                me_login.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(PreferenceUtils.getString(MainActivity.this, "token", ""))) {
                exit_login.setVisibility(View.GONE);
                me_login.setVisibility(View.VISIBLE);
            }

            //充值
            recharge = (LinearLayout) me_view.findViewById(R.id.recharge);
            //提现
            withdraw = (LinearLayout) me_view.findViewById(R.id.withdraw);
            //银行卡列表
            bankcard_list_linear = (LinearLayout) me_view.findViewById(R.id.bankcardList);
            //存管账户
            cunguan_account = (ViewGroup) me_view.findViewById(R.id.cunguan_account);

            //查看融资报告
            check_report = (ViewGroup) me_view.findViewById(R.id.check_report);

            //是否开通存管账户
            isOpenOrNot = (TextView) me_view.findViewById(R.id.isOpenOrNot);

            //个人信息
            personal_info = (LinearLayout) me_view.findViewById(R.id.personal_info);
            //密码安全
            pwd_security = (LinearLayout) me_view.findViewById(R.id.pwd_security);
            //借款进度
            progress_layout = (LinearLayout) me_view.findViewById(R.id.progress_layout);
            //资金明细
            fund_list = (LinearLayout) me_view.findViewById(R.id.fund_list_layout);
            //关于我们
            about = (LinearLayout) me_view.findViewById(R.id.about);
            //客服
            service = (LinearLayout) me_view.findViewById(R.id.service);
            //个人信息刷新控件
            me_swipe_refresh = (SwipeRefreshLayout) me_view.findViewById(R.id.swipe_refresh);
            me_swipe_refresh.setColorSchemeResources(R.color.refresh_color_green);
            me_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Both requests below stop this spinner when they finish. Whichever ends first
                    // hides it.
                    me_swipe_refresh.setRefreshing(true);//(加载进度条)
                    //主动刷新个人信息
                    getUserInfo(me_swipe_refresh, REFRESH);
                    //主动刷新存管账户信息
                    cunGuanAccountStatusQuery();
                }
            });
            changeApi = (TextView) me_view.findViewById(R.id.changeAPI);
            changeApi.setVisibility(View.GONE);
            ((TextView) me_view.findViewById(R.id.re_yun_test)).setVisibility(View.GONE);
            //点击事件
            recharge.setOnClickListener(this);
            withdraw.setOnClickListener(this);
            bankcard_list_linear.setOnClickListener(this);
            cunguan_account.setOnClickListener(this);
            check_report.setOnClickListener(this);
            personal_info.setOnClickListener(this);
            pwd_security.setOnClickListener(this);
            progress_layout.setOnClickListener(this);
            fund_list.setOnClickListener(this);
            about.setOnClickListener(this);
            service.setOnClickListener(this);
            exit_login.setOnClickListener(this);
            me_login.setOnClickListener(this);
            Umengshare();
            //显示初始化数据
            initMeData();
            //将加载好的布局添加进home_fragment_container内
            home_fragment_container.removeAllViews();
            home_fragment_container.addView(me_view);
            view_map.put(3, me_view);
        }
        // The depository label is queried on every visit to the me tab, not only when the page is
        // first built.
        cunGuanAccountStatusQuery();
    }

    private void Umengshare() {
        setRightImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(MainActivity.this, "mine_page_share");
                UMShare.setShareContent(MainActivity.this, mController);
                showShareDialog();
            }
        });

    }

    private void showShareDialog() {
        DialogUtil.showShareDialog(this, new String[]{getResources().getString(R.string.wechat_friends), getResources().getString(R.string.wechat_circle), getResources().getString(R.string.qq_friend), getResources().getString(R.string.qq_zone)}, new int[]{R.drawable.ic_weixin_friend, R.drawable.ic_weixin_circle, R.drawable.ic_qq, R.drawable.ic_qq_zone}, new DialogUtil.DialogItemClickListener() {
            @Override
            public void confirm(String shareType) {
                Util.getEventCount(MainActivity.this, "a_xslc_fxan");
                if (shareType.equals(getResources().getString(R.string.qq_friend))) {
                    Util.getEventCount(MainActivity.this, "mine_page_share_qq_1");
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.QQ);
                } else if (shareType.equals(getResources().getString(R.string.qq_zone))) {
                    Util.getEventCount(MainActivity.this, "mine_page_share_qq_2");
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.QZONE);
                } else if (shareType.equals(getResources().getString(R.string.wechat_friends))) {
                    Util.getEventCount(MainActivity.this, "mine_page_share_wechat_1");
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.WEIXIN);
                } else if (shareType.equals(getResources().getString(R.string.wechat_circle))) {
                    Util.getEventCount(MainActivity.this, "mine_page_share_wechat_2");
                    UMShare.performShare(MainActivity.this, mController, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FACE_AUTH_REQUESTCODE:
                    String result = data.getStringExtra("result");
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        int resultcode = resultObj.getInt("resultcode");
                        // The liveness screen reports success by putting the resource id
                        // R.string.verify_success into "resultcode". The comparison is against
                        // that id, not against any text.
                        if (resultcode == R.string.verify_success) {
                            //比对成功，上传照片
                            MegLiveResultModel model2 = (MegLiveResultModel) JsonUtil.fromJson(result, MegLiveResultModel.class);
                            delta = model2.getDelta();
                            uploadImageInfo(model2.getImage_bestUrl(), model2.getImage_envUrl());
                        } else {
                            startFaceIdMegLiveFailActivity();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case FACE_AUTH_FAIL_REQUESTCODE:
                    startMegLiveActivityForResult();
                    break;
                // Returning from the unknown-sources settings screen re-checks the install
                // permission and installs if it is now granted.
                case GET_UNKNOWN_APP_SOURCES://未知应用权限设置
                    checkIsAndroidO();
                    break;
            }

        } else if (resultCode == 1000 && requestCode == FACE_AUTH_REQUESTCODE) {
            showFacePermissionDialog();
        }

        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", 200000001);
                getAuthConfigInfo(200000001, ENTER_INTO_AUTHINFOACTIVITY);
            }
        } else if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", 200000004);
                getAuthConfigInfo(200000004, ENTER_INTO_AUTHINFOACTIVITY);
            }
        }
    }

    /**
     * 弹出人脸授权对话框
     */
    private void showFacePermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.carmera_permisson_tips3), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                startSettingsOrApplicationDetailsActivity("摄像头");
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void initMeData() {
        //显示用户信息
        user_name.setText(PreferenceUtils.getString(this, "user_name", ""));
        String phone = PreferenceUtils.getString(this, "user_phone", "");
        user_phone.setText(Util.replaceString(phone, "*", 3, 4));
        balance.setText(PreferenceUtils.getString(this, "money", "0.00"));
        freeze_money.setText(PreferenceUtils.getString(this, "lock_money", "0.00"));
    }


    /**
     * Public with a single View parameter, the form an android:onClick layout attribute binds to.
     */
    public void onClick_NavigationBar(View view) {
        switch (view.getId()) {
            case R.id.home_layout:
                // Leaving the refund tab clears the loaded flag so the next visit refetches
                // repayments.
                haveLoadRefundData = false;
                hideRightImg();
                if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "token", ""))) {
                    Util.getEventCount(this, "nav_btn_1");
                }
                textOrImgUnSelected();
                image_home.setSelected(true);
                setTitleText(getResources().getString(R.string.app_name), R.color.colorDefaultText);
                kefu_layout.setVisibility(View.VISIBLE);
                setTopBarColor(R.color.colorDefaultText);
                home_text.setTextColor(getResources().getColor(R.color.green));
                initHomeView();
                break;
            case R.id.add_limit_layout://随心测额
                haveLoadRefundData = false;
                //获取银行卡信息
                getBankCardInfo(0);
                if (Util.checkLogin(this)) {
                    kefu_layout.setVisibility(View.GONE);
                    setTopBarColor(R.color.white);
                    Util.getEventCount(this, "nav_btn_2");
                    textOrImgUnSelected();
                    image_add_limit.setSelected(true);
                    setTitleText(getResources().getString(R.string.increase_limit), R.color.colorDefaultText);
                    add_limit_text.setTextColor(getResources().getColor(R.color.green));
                    initIncreaseLimitView();
                }
                break;
            case R.id.refund_layout://有借款返回
                if (Util.checkLogin(this)) {
                    kefu_layout.setVisibility(View.GONE);
                    setTopBarColor(R.color.white);
                    Util.getEventCount(this, "nav_btn_3");
                    textOrImgUnSelected();
                    image_return.setSelected(true);
                    setTitleText(getResources().getString(R.string.refund_text), R.color.colorDefaultText);
                    refund_text.setTextColor(getResources().getColor(R.color.green));
                    initRefundView();
                }
                break;
            case R.id.me_layout://我的
                Util.getEventCount(this, "nav_btn_4");
                setTopBarColor(R.color.white);
                kefu_layout.setVisibility(View.GONE);
                haveLoadRefundData = false;
                textOrImgUnSelected();
                image_me.setSelected(true);
                setTitleText(getResources().getString(R.string.me_text), R.color.colorDefaultText);
                me_text.setTextColor(getResources().getColor(R.color.green));
                initMeView();
                getBankCardInfo(0);

                break;

        }

    }

    private void textOrImgUnSelected() {
        image_home.setSelected(false);
        image_add_limit.setSelected(false);
        image_return.setSelected(false);
        image_me.setSelected(false);
        home_text.setTextColor(getResources().getColor(R.color.colorGrayBtn));
        add_limit_text.setTextColor(getResources().getColor(R.color.colorGrayBtn));
        refund_text.setTextColor(getResources().getColor(R.color.colorGrayBtn));
        me_text.setTextColor(getResources().getColor(R.color.colorGrayBtn));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页申请借款点击事件
            case R.id.borrow_now_layout:
                if (model != null) {
                    Util.getEventCount(MainActivity.this, "maidian5");
                    PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", 200000008);
                    getAuthConfigInfo(200000008, ENTER_INTO_AUTHINFOACTIVITY);

                } else {
                    ToastUtil.makeText(MainActivity.this, getString(R.string.network_busy_refresh), Toast.LENGTH_SHORT).show();
                }
                break;
            //首页借款记录按钮
            case R.id.borrow_money_record:
                // deal_button_type 2 opens loan progress, and 3 switches to the refund tab.
                if (model.getDeal_button_type() == 2) {
                    sstartActivity(ProgressActivity.class);
                }
                if (model.getDeal_button_type() == 3) {//还款计划
                    textOrImgUnSelected();
                    image_return.setSelected(true);
                    setTitleText(getResources().getString(R.string.refund_text));
                    refund_text.setTextColor(getResources().getColor(R.color.green));
                    initRefundView();
                }
                break;

            //首页登录layout点击事件
            case R.id.login_to_layout:
                //进入到手机号码登陆界面
                Util.getEventCount(MainActivity.this, "maidian1");
                sstartActivity(EnterPhoneActivity.class);
                break;
            //个人中心存管账户点击事件
            case R.id.cunguan_account:
                if (chekCunGuan(10)) {
                    sstartActivity(DepositoryAccountInfoActivity.class);
                }
                break;
            //有借款返回界面立即还款按钮点击事件
            case R.id.refund_now:
                if (!chekCunGuan(3)) {
                    break;
                }

                Util.getEventCount(MainActivity.this, "ln_pd_detl");
                Intent intent = new Intent(this, RefundActivity.class);
                Bundle bundle = new Bundle();
                // RefundActivity receives the whole loan list together with the selected index
                // pos.
                bundle.putSerializable("refundList", (Serializable) refundList);
                intent.putExtra("pos", pos);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
            case R.id.tv_repay_type:
                DialogUtil.showLoanTypelog(this);
                break;
            case R.id.refund_long_increase_limit :

                DialogUtil.showZkDialog(MainActivity.this, "取消",
                        "确定",
                        "为了满足您更多的资金需求，在确保您的个人信息安全的前提下，本平台会把您的部分信息加密后，通过大数据接口为您匹配适合您的其他平台，请您知悉。",
                        new DialogUtil.DialogClickListener() {
                            @Override
                            public void confirm() {
                                mateExecute("");
                            }

                            @Override
                            public void cancel() {

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = "推广协议";
                                String url = "https://agent.lender.example/resource/xy/sqxy.html";
                                startWebView(title, url);
                            }
                        }).show();
                break;
            case R.id.enjoy_now:
                textOrImgUnSelected();
                image_home.setSelected(true);
                setTitleText(getResources().getString(R.string.app_name));
                home_text.setTextColor(getResources().getColor(R.color.green));
                initHomeView();
                break;

            //个人信息
            case R.id.personal_info:
                intent = new Intent(this, PersonalInfoActivity.class);
                if (model != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("UserModel", model);
                    intent.putExtras(bundle2);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                Util.getEventCount(this, "mine_page_info");
                break;
            //充值
            case R.id.recharge:
                Util.getEventCount(this, "mine_page_rchg");
                if (!chekCunGuan(10)) {
                    return;
                }
                sstartActivity(RechargeActivity.class);
                break;
            //提现
            case R.id.withdraw:

                Util.getEventCount(this, "mine_page_wdrl");
                if (!chekCunGuan(10)) {
                    return;
                }
                sstartActivity(WithDrawActivity.class);
                break;
            //密码安全
            case R.id.pwd_security:
                sstartActivity(PwdsecurityActivity.class);
                Util.getEventCount(this, "mine_page_pw_sec");
                break;
            //借款进度
            case R.id.progress_layout:
                startProgressActivity();
                Util.getEventCount(this, "mine_page_pw_sec");
                break;

            //资金明细
            case R.id.fund_list_layout:
                startActivity(new Intent(this, FundListActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                Util.getEventCount(this, "mine_page_fin_detl");
                break;
            //关于随心分期
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                Util.getEventCount(this, "mine_page_about");
                break;
            //客服
            case R.id.service:
                Util.getEventCount(this, "mine_page_cust_serv_btn");
                //客服电话
                showCustomerServiceDialog();
                break;
            //退出登录
            case R.id.exit_login:
                // Stored user data, the cached tab pages and aCache are all wiped before the home
                // page is rebuilt from scratch.
                Util.clearUserInfo(this);
                Util.cleanApplicationData(this);
                textOrImgUnSelected();
                view_map.clear();
                aCache.clear();
                image_home.setSelected(true);
                setTitleText(getResources().getString(R.string.app_name));
                home_text.setTextColor(getResources().getColor(R.color.green));
                initHomeView();
                // The user info request started by initHomeView is asynchronous, so the logged-out
                // layout is forced here straight away.
                login_to_layout.setVisibility(View.VISIBLE);
                mBizRv.setVisibility(View.GONE);
                progress_status.setVisibility(View.GONE);
                borrow_money_record.setVisibility(View.GONE);
                refuse_status.setVisibility(View.GONE);
                //首页圆环重置
                if (homeCircleView != null) {
                    // Same logged-out ring values that initHomeData uses for a null model.
                    homeCircleView.setInputSweepAngle(260);
                    homeCircleView.setAvailableLimit(3000);
                    homeCircleView.setAvailableLimitDescribe("");
                }
                break;

            //登录
            case R.id.me_login:
                Util.getEventCount(this, "mine_page_login");
                startActivity(new Intent(this, EnterPhoneActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;

            //银行卡列表点击事件
            case R.id.bankcardList:
                if (!Util.checkNetworkToast(this)) {
                    return;
                }
                // Checked in order: network, real-name auth, then card binding. Each check shows
                // its own prompt and stops the flow.
                if (!checkRealNameStatus()) {
                    return;
                }
                if (!isBindCard()) {
                    return;
                }

                sstartActivity(BankCardListActivity.class);
                Util.getEventCount(this, "mine_page_bnk_crd_lst");
                break;
            //查看授权及保密协议
            case R.id.check_accredit_and_secret:
                Util.getEventCount(this, "chk_lic_btn");
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("title", "授权及保密协议");
                intent2.putExtra("url", Const.SHOUQUAN_SECRECY_SERVER_API_URL);
                //直接加载本地html页面type 1
                intent2.putExtra("type", 1);
                startActivity(intent2);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;

            //修改服务器环境 主要是方便测试
            case R.id.changeAPI://修改服务器环境

                DialogUtil.showChangApiDialog(this, aCache);
                break;
            //主页融资报告
            case R.id.check_report://查看融资报告
                if (!Util.checkNetworkToast(this)) {
                    return;
                }
                sstartActivity(GoldsReportActivity.class);
                    break;
        }
    }

    /**
     * 为用户匹配其他平台
     * @param bindParam
     */
    private void mateExecute(String bindParam) {

        if (Util.checkNetwork(MainActivity.this)) {
            showLoading();
        }

        new MateImpl().bind(MainActivity.this, bindParam, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                MateModel model = (MateModel) obj;
                if (model.isDispose_results()) {
                    Intent intent = new Intent(MainActivity.this, MateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mateModel", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This activity finishes once a match opens MateActivity.
                    MainActivity.this.finish();
                    MainActivity.this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else {
                    ToastUtil.makeText("抱歉，暂时未能为您找到合适您的平台" , Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText("请求出错！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startWebView(String title, String url) {
        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        MainActivity.this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 检查存管账户的开户状态   0 未开通 1 已开通  2 开户中
     *
     * @param flag (0 充值, 1 提现 ,2 融资报告, 3 立即还款, 10 存管信息,)
     * @return true 就可以进行接下来的操作 false 进行拦截
     */
    private boolean chekCunGuan(int flag) {
        DepositoryAccountOpenStatus.refresh(getApplicationContext());
        // Flags 2 and 10 share the same text. Any other flag leaves the prompt text empty.
        String content = "";
        if (flag == 0) {
            content = getResources().getString(R.string.recharge_open_cunguan_remind);
        }
        if (flag == 1) {
            content = getResources().getString(R.string.withdraw_open_cunguan_remind);
        }
        if (flag == 3) {
            content = getResources().getString(R.string.refund_open_cunguan_remind);
        }
        if (flag == 10) {
            content = getResources().getString(R.string.cunguan_information_open_cunguan_remind);
        }
        if (flag == 2) {
            content = getResources().getString(R.string.cunguan_information_open_cunguan_remind);
        }

        // The status is read from the stored "is_depository_opened" right after a refresh is
        // requested, so the decision uses whatever the preference holds at this moment. 0 blocks
        // with an offer to open the account.
        if (PreferenceUtils.getInt(MainActivity.this, "is_depository_opened", 0) == 0) {
            DialogUtil.showDefaultDialog(MainActivity.this, "提示", content, "取消", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    sstartBrowActivity(DepositoryCreateAccountWebActivity.class);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // Status 2 (opening) blocks only for a logged-in user. Status 1, or 2 without a stored
            // user name, lets the action go ahead.
            if (PreferenceUtils.getInt(MainActivity.this, "is_depository_opened", 0) == 2 && !TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))) {
                ToastUtil.showTextLong("正在与银行同步开户信息，请稍后重试");
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 检查借款人是否已签章
     *
     * @return true 就可以进行接下来的操作 false 进行拦截
     */
    private boolean chekBorrowerFeeSign(final int flag) {
        DepositoryAccountInfo.refresh(getApplicationContext());
        String content = "";
        content = getResources().getString(R.string.open_borrower_sign_remind);
        // Same rule as chekCunGuan, using "sign_borrower_status": 0 asks the user to sign, 2
        // blocks while syncing, and anything else passes.
        if (PreferenceUtils.getInt(MainActivity.this, "sign_borrower_status", 0) == 0) {
            DialogUtil.showDefaultDialog(MainActivity.this, "提示", content, "取消", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    sstartActivity(DepositorySignBorrowerActivity.class);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            if (PreferenceUtils.getInt(MainActivity.this, "sign_borrower_status", 0) == 2 && !TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))) {
                ToastUtil.showTextLong("正在与银行同步信息，请稍后重试");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 查询存管账户开通状态
     */
    private void cunGuanAccountStatusQuery() {
        new DepositoryAccountStatusQueryProcesser().setContext(this)
                .setRequestData(new RequestData())
                .setCallBack(new DataCallBackFull<CunGuanAccountStatusQueryModel>() {
                    @Override
                    public void onApiSuccess(CunGuanAccountStatusQueryModel status) {

                        PreferenceUtils.putInt(MainActivity.this, "is_depository_opened", status.getIs_depository_opened());
                        // The label is written only while the me page is attached and shows the
                        // logged-in panel. The stored status is updated either way.
                        if (home_fragment_container.getChildAt(0) == view_map.get(3)) {
                            if (personal_info_linear != null) {
                                if (personal_info_linear.getVisibility() == View.VISIBLE) {
                                    switch (status.getIs_depository_opened()) {
                                        case 0:
                                            isOpenOrNot.setText("未开通");
                                            break;
                                        case 1:
                                            isOpenOrNot.setText("已开通");
                                            break;
                                        case 2:
                                            isOpenOrNot.setText("开户中");
                                            break;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onApiFailure(ResponseModel errModel) {

                    }

                    @Override
                    public void networkException(XsBaseException e) {

                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success, API failure and network errors alike, so
                        // the me page spinner always stops here.
                        if (me_swipe_refresh != null) {
                            if (me_swipe_refresh.isRefreshing()) {
                                me_swipe_refresh.setRefreshing(false);//(加载进度条)
                            }
                        }

                    }
                }).execute();
    }

    /**
     * 是否已签约委托充值协议，未签约时弹出开通提示
     *
     * @param flag 1 提现，其他为充值
     * @return ture 已签约
     */
    private boolean entrustedRechargeIsSign(int flag) {
        // The flag is stored as the string "1", not as an int, by getUserInfo.
        if (PreferenceUtils.getString(MainActivity.this, "is_fu_signed", "0").equals("1")) {
            return true;
        }
        showEntrustedRechargeSignDialog(flag);
        return false;
    }

    private void showEntrustedRechargeSignDialog(final int flag) {
        DialogUtil.showDefaultDialog(this, "提示", "您尚未开通委托充值哦~请先开通委托充值后再进行操作哦", "稍后再说", "马上开通", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                startActivity(new Intent(MainActivity.this, EntrustedReChargeWebViewActivity.class));

            }

            @Override
            public void cancel() {
                // Choosing "later" still continues to the requested screen. 1 means withdraw,
                // anything else means recharge.
                if (flag == 1) {
                    sstartActivity(WithDrawActivity.class);
                } else {
                    sstartActivity(RechargeActivity.class);
                }
            }
        });
    }

    private void showLoanMonthDialog() {
        DialogUtil.showHomeLoanMonthDialog(this, getString(R.string.choose_loan_limit), getString(R.string.cancel), getString(R.string.confirm), new DialogUtil.DialogItemClickListener() {
            @Override
            public void confirm(String type) {
                PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", Integer.parseInt(type));
                getAuthConfigInfo(Integer.parseInt(type), ENTER_INTO_AUTHINFOACTIVITY);
            }
        });

    }


    /**
     * 显示客服电话dialog
     */
    private void showCustomerServiceDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.customer_service_dialog, null);
        dialog.setContentView(view);

        //取消按钮
        view.findViewById(R.id.customer_service_dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.customer_service_dialog_llyt_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showWeChatServiceNumberDialog();
            }
        });
        view.findViewById(R.id.customer_service_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Online chat needs the user id and name, so without a loaded model the tap only
                // closes the dialog.
                if (model != null) {
                    Intent intent = new Intent(MainActivity.this, com.m7.imkfsdk.MainActivity.class);
                    intent.putExtra("userId", model.getUser_info().getId());
                    intent.putExtra("userName", model.getUser_info().getUser_name());
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.customer_service_dialog_llyt_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(MainActivity.this, "mine_page_cust_serv_phn");
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }
        });
        dialog.show();
    }

    /**
     * 显示微信服务号
     */
    private void showWeChatServiceNumberDialog() {
        Util.getEventCount(MainActivity.this, "mine_page_cust_serv_wechat");
        DialogUtil.showDefaultDialog(this, getResources().getString(R.string.focus_on_service_number), getResources().getString(R.string.focus_on_service_number_content), getResources().getString(R.string.save_pic), getResources().getString(R.string.copy_WeChat_number), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                LogUtil.i(MainActivity.class.getSimpleName(), "进入微信添加公众号页面");
                copyServiceNumber("servicewx");
                openWechat();
            }

            @Override
            public void cancel() {
                // The negative button of this dialog is the "save picture" action. Confirm copies
                // the account name and opens the app.
                Util.getEventCount(MainActivity.this, "mine_page_cust_serv_wechat_pic");

                //保存图片
                List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "存储卡", R.drawable.permission_ic_storage));
                requestHiPermission(MainActivity.this, permissionItems, "提示", "为了保证随心分期的正常使用，需获取以下权限！", new PermissionsCallback() {
                    @Override
                    public void onAnItemSuccess(String permission, int position) {

                    }

                    @Override
                    public void onAllItemSuccess() {
                        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.xssdfwh);
                        Util.insertImageIntoTheGallery(MainActivity.this, image, "zkdfwh.jpg");
                        // The decoded bitmap is needed only for the gallery insert and is freed
                        // straight after.
                        image.recycle();
                        System.gc();


                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        showCameraAndSDCardPermissionDeniedDialog(getString(R.string.save_pic_sdcard_permisson_tips));
                    }

                    @Override
                    public void onCancel() {

                    }
                });


            }
        });
    }

    /**
     * 复制微信号
     */
    private void copyServiceNumber(String number) {
        // This is the android.text ClipboardManager, so setText stores plain text.
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(number);
        ToastUtil.makeText(this, "微信号复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开微信
     */
    private void openWechat() {
        Util.getEventCount(this, "mine_page_cust_serv_wechat_add");
        try {
            final String WeChatPackage = "com.tencent.mm";
            final String WelcomePagePath = "com.tencent.mm.ui.LauncherUI";
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component for the launcher activity. A missing app throws
            // ActivityNotFoundException, which is caught below.
            ComponentName componentName = new ComponentName(WeChatPackage, WelcomePagePath);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            ToastUtil.makeText(this, "您手机没有安装微信", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 获取认证流程配置信息
     *
     * @param loan_type 当前贷款的类型
     * @param flag      获取成功后进入的页面
     */
    private void getAuthConfigInfo(final int loan_type, final int flag) {

        if (Util.checkNetwork(this)) {
            showLoading();
        }
        AuthInfoConfigImpl authInfoConfig = new AuthInfoConfigImpl();
        authInfoConfig.getConfigInfo(this, loan_type, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                configModel = (AuthInfoConfigModel) obj;
                // 将配置信息存入粘性事件
                EventBusManager.postSticky(new AuthInfoConfigModelEvent(configModel));

                LogUtils.i("enterFlag=" + flag);

                // flag picks the follow-up: the auth info screen, the long-exclusive check, or the
                // real-name screen. Any other value only stores the config.
                if (flag == ENTER_INTO_AUTHINFOACTIVITY) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AuthInfoActivity.class);
                    LogUtils.i("loan_type_id---跳转等待页面ID" + loan_type);
                    intent.putExtra("loan_type_id", loan_type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else if (flag == ENTER_INTO_LONGACTIVITY) {
                    getLongExclusiveData();
                } else if (flag == ENTER_INTO_REALNAMEACTIVITY) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, RealNameInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

                }


            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
                hideLoading();
            }
        });

    }

    /**
     * 判断是否绑定过银行卡
     *
     * @return true 绑定了银行卡，false 没绑定银行卡
     */
    private boolean isBindCard() {
        // When no card is bound, the user is sent to bind one and the calling action stops.
        if (!isBindCard) {
            ToastUtil.makeText(this, getResources().getString(R.string.bind_card_content), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainActivity.this, BindBankCardActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            Util.getEventCount(this, "mine_page_bnk_crd_add");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查实名认证状态
     *
     * @return
     */
    private boolean checkRealNameStatus() {
        AuthStatusHelper helper = new AuthStatusHelper();
        if (helper.isUnfilledOrDisapproved(AuthType.ID_CARD)) {
            DialogUtil.showDefaultDialog(this, getString(R.string.bind_bankcard_real_name_tips_title), getString(R.string.bind_bankcard_real_name_tips_content), getString(R.string.bind_bankcard_real_name_cancel), getString(R.string.bind_bankcard_real_name_confirm), new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    // The real-name screen is opened only after the auth config has loaded, using
                    // the user's current loan type.
                    getAuthConfigInfo(model.getDeal_loan_type_id(), ENTER_INTO_REALNAMEACTIVITY);
                }

                @Override
                public void cancel() {

                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否绑定了银行卡和富友是否开通
     *
     * @param flag (0 充值, 1 提现 ,3立即还款)
     * @return
     */
    private boolean checkFuiou(int flag) {
        String content = "";
        if (flag == 0) {
            content = getResources().getString(R.string.bank_card_list_remind);
        }
        if (flag == 1) {
            content = getResources().getString(R.string.bank_card_list_remind2);
        }
        if (flag == 3) {
            content = getResources().getString(R.string.refund_open_fuiou_remind);
        }
        // Only a user with a card bound but the payment account not opened is blocked. A user with
        // no card passes.
        if (isBindCard && !PreferenceUtils.getString(MainActivity.this, "is_opened_fuiou", "0").equals("1")) {
            DialogUtil.showDefaultDialog(MainActivity.this, "提示", content, "", "确定", new DialogUtil.DialogClickListener() {
                @Override
                public void confirm() {
                    //跳转到银行卡管理页面
                    startActivity(new Intent(MainActivity.this, BankCardListActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }

                @Override
                public void cancel() {

                }
            });
            return false;
        } else {
            return true;
        }

    }

    /**
     * 跳转到activity
     *
     * @param classes
     */
    private void sstartActivity(Class<?> classes) {

        Intent intent = new Intent(this, classes);
        if (model != null) {
            // The extras are keyed on the class's simple name. Renaming
            // DepositoryAccountInfoActivity would silently drop them.
            if (classes.getSimpleName().equals("DepositoryAccountInfoActivity")) {
                intent.putExtra("account_balance", model.getUser_info().getMoney());
                intent.putExtra("deal_loan_type_id", model.getDeal_progress_id());
            }
        }

        startActivity(intent);

        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    /**
     * 开始进度页面
     */
    private void startProgressActivity() {
        // A deal_progress_id of 0 means there is no loan in progress.
        if (model.getDeal_progress_id() != 0) {
            Intent intent = new Intent();
            intent.putExtra("deal_id", String.valueOf(model.getDeal_progress_id()));
            intent.setClass(this, ProgressActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        } else {
            Toast.makeText(MainActivity.this, "暂无借款进度", Toast.LENGTH_SHORT).show();
        }

    }

    //检查当前用户的DragonEnjoy状态
    private void checkDragonEnjoy() {

        new CheckDragonEnjoyImpl().checkDragonEnjoy(MainActivity.this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 携带用户信息跳转到存管开户页面
     */
    private void sstartBrowActivity(Class<?> classes) {
        Intent intent = new Intent(this, classes);
        intent.putExtra("home_flag", "cunguan_status");
        if (model != null) {
            intent.putExtra("userId", model.getUser_info().getId());
            intent.putExtra("userName", model.getUser_info().getUser_name());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BroadcastConsts.HOME_VIEW_ACTION);
        //注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    public void unRegisterBoradcastReceiver() {
        if (broadcastReceiver != null) {
            //注销广播
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 设置有借款返回界面的ViewPager
     */
    private void vp3d_refund(ProgressRecyclerViewAdapter adapter) {
        //设置view_pager属性
        MainRefundVPFragmentAdapter mainRefundVPFragmentAdapter = new MainRefundVPFragmentAdapter(getSupportFragmentManager(), refundList);
        refundViewPager.setAdapter(mainRefundVPFragmentAdapter);
        refundViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        refundViewPager.setPageMargin(16);// 页面间隔
        // Same one-step clamp as in getRefundInfo, repeated because this method is also reached
        // from setRefundCacheData.
        if (pos == refundList.size()) {
            pos = refundList.size() - 1;
        }
        refundViewPager.setCurrentItem(pos);
        setRedundDots();

        // setOnPageChangeListener replaces any earlier listener, so calling vp3d_refund again does
        // not stack handlers.
        refundViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (refundList != null && refundList.size() > 0) {
                    // The progress list below the pager always shows the repayments of the
                    // selected loan, and pos is kept in step so that refund_now passes the same
                    // index to RefundActivity.
                    ProgressRecyclerViewAdapter adapter = new ProgressRecyclerViewAdapter(MainActivity.this, refundList.get(position).getDeal_repay_list());
                    recycler.setAdapter(adapter);
                    pos = position;
                    //立即还款按钮设置
                    int is_operate_ing = Integer.parseInt(refundList.get(position).getIs_operate_ing());
                    if (is_operate_ing > 0) {
                        refund_now.setText("还款中");
                        refund_now.setEnabled(false);
                    } else {
                        refund_now.setText("立即还款");
                        refund_now.setEnabled(true);
                    }
                    //更新小点状态
                    for (int i = 0; i < refund_dots.length; i++) {
                        if (i == position) {
                            refund_dots[i].setBackgroundResource(R.drawable.dot_on);
                        } else {
                            refund_dots[i].setBackgroundResource(R.drawable.dot);
                        }
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onItemClick(int position, HomeBizModel model) {
        //申请借款
        if (this.model != null) {
            // For a recent loan of type 200000008 that is not in bid status 5: status 0 blocks
            // with a toast, button type 3 switches to the refund tab, and every other state opens
            // the auth flow. This path does not update loan_type_id_preference.
            if (this.model.getRecent_loan_type_id() == 200000008 && this.model.getBid_status() != 5) {
                if (this.model.getBid_status() == 0) {
                    ToastUtil.makeText("您最近一笔贷款审核不通过，请15天后再试。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.model.getDeal_button_type() == 3) {
                    kefu_layout.setVisibility(View.GONE);
                    setTopBarColor(R.color.green);
                    //有借款
                    textOrImgUnSelected();
                    image_return.setSelected(true);
                    setTitleText(getResources().getString(R.string.refund_text), R.color.white);
                    refund_text.setTextColor(getResources().getColor(R.color.green));
                    initRefundView();
                    return;
                }
                if (this.model.getDeal_button_type() == 4 || this.model.getDeal_button_type() == 2) {
                    getAuthConfigInfo(200000008, ENTER_INTO_AUTHINFOACTIVITY);
                    return;
                }
                getAuthConfigInfo(200000008, ENTER_INTO_AUTHINFOACTIVITY);
            }else {
                PreferenceUtils.putInt(this, "loan_type_id_preference", 200000008);
                getAuthConfigInfo(200000008, ENTER_INTO_AUTHINFOACTIVITY);
            }
        } else {
            // A null model means user data never arrived, so the user is asked to refresh instead
            // of starting a loan.
            ToastUtil.makeText(this, getString(R.string.network_busy_refresh), Toast.LENGTH_SHORT).show();
        }
    }


    private void getHomeBannerInfo() {
        // Banners are fetched once per map generation. The map normally holds four keys, so after
        // the first load this returns early. After a logout, login, register or pull-to-refresh
        // the map is cleared and only key 0 is put back, giving size 1, and the banners load
        // again.
        if (isLoadBanner && view_map.size() != 1) {
            return;
        }
        setBannerCacheData();
        new GetHomeBannerImpl().getBannerInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    HomeBannerModel model = (HomeBannerModel) obj;
                    aCache.put("HomeBannerModel", model);
                    adv_list_model = model.getAdv_list();
                    // Short lists are repeated so the looping pager always has several pages. The
                    // list is appended to itself once, then once more if that only made two. 1
                    // banner becomes 2 and then 4 images, 2 becomes 4, and 3 becomes 6. An empty
                    // list stays empty, but it still sets addFlag.
                    if (adv_list_model.size() <= 3) {
                        addFlag = true;
                        // addAll of the list onto itself doubles it in place, because ArrayList
                        // copies the argument to an array before appending.
                        adv_list_model.addAll(adv_list_model);
                        if (adv_list_model.size() == 2) {
                            adv_list_model.addAll(adv_list_model);
                        }
                    }
                    initHomeBannerData(adv_list_model);
                    isLoadBanner = true;
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private boolean isLoadBanner;

    /**
     * Shows cached banners, or four placeholders when there is no cache, before the network answer
     * arrives.
     */
    private void setBannerCacheData() {
        HomeBannerModel model = (HomeBannerModel) aCache.getAsObject("HomeBannerModel");
        if (model == null) {
            initHomeBannerData(null);
            return;
        }
        adv_list_model = model.getAdv_list();
        // Same padding rule as the network path, so a cached list and a freshly loaded list end up
        // with the same page count.
        if (adv_list_model.size() <= 3) {
            addFlag = true;
            adv_list_model.addAll(adv_list_model);
            if (adv_list_model.size() == 2) {
                adv_list_model.addAll(adv_list_model);
            }
        }
        initHomeBannerData(adv_list_model);
    }

    private void initHomeBannerData(final List<HomeBannerModel.AdvListBean> adv_list) {
        imgList = new ArrayList<>();

        //根据首页adv_list的数据动态初始化图片， 如果没有 就用本地
        if (adv_list != null && adv_list.size() > 0) {
            for (int i = 0; i < adv_list.size(); i++) {
                String imgUrl = adv_list.get(i).getImg();
                //判断url是否包含@，如果存在就要裁剪掉后面的
                if (imgUrl.contains("@")) {
                    String[] urlStr = imgUrl.split("@");
                    imgUrl = urlStr[0];
                }
                ImageView view = new ImageView(this);
                // Real image URLs stretch to fill the page. Anything else stays centred with its
                // placeholder.
                if (!TextUtils.isEmpty(imgUrl) && Util.isUrl(imgUrl)) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                GlideManager.glideLoader(this, imgUrl, R.drawable.loading_img2, R.drawable.loading_img2, view, 1, 0);
                view.setBackgroundColor(getResources().getColor(R.color.white));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_round_corner));
                imgList.add(view);
            }

        } else {
            // Four local placeholders are used when there is no banner data. Taps on them do
            // nothing because adv_list is empty.
            for (int i = 0; i < 4; i++) {
                ImageView img = new ImageView(this);
                img.setImageBitmap(ImageUtil.readBitMap(this, R.drawable.loading_img2));
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_round_corner));
                imgList.add(img);
            }
        }
        //首页圆角ViewPager适配器
        homevpadapter = new HomeVPAdapter(imgList, new HomeADItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //首页跳转界面
                        if (adv_list != null && adv_list.size() > 0) {
                            Util.getEventCount(MainActivity.this, "home_page_banner");
                            String name = adv_list.get(position).getName();
                            String data = adv_list.get(position).getData();
                            String img = adv_list.get(position).getImg();
                            // A banner named "还款提醒" does nothing on tap.
                            if ("还款提醒".equals(name)) {//还款提醒

                            } else if ("龙专享".equals(name)) {
                                if (Util.checkLogin(MainActivity.this)) {
                                    PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", 200000004);
                                    getAuthConfigInfo(200000004, ENTER_INTO_LONGACTIVITY);
                                }
                            } else if (!TextUtils.isEmpty(img) && img.contains("id=")) {
                                try {
                                    String subStr = img.substring(img.lastIndexOf("=") + 1);
                                    PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", Integer.parseInt(subStr));
                                    getAuthConfigInfo(Integer.parseInt(subStr), ENTER_INTO_AUTHINFOACTIVITY);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else if (data != null && !data.equals("")) {
                                //跳转到WebView页面
                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", name);//标题
                                intent.putExtra("url", data);//url.
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                            }
                        }
                    }
                }

        );
        homeViewPager.setAdapter(homevpadapter);//设置页面适配器
        // Opens far from page 0 so the user can swipe backwards at once. With 6 images the pager
        // starts on page 600, and 600 % 3 dots selects dot 0, matching setDots.
        homeViewPager.setCurrentItem(imgList.size() * 100);//默认在中间，使用户看不到边界
        //动态生成小点
        setDots();
        //设置自动滚动
        if (!isStart) {
            isStart = true;
            handler.sendEmptyMessageDelayed(AUTOPLAY, 4500);
        }

        /*
        * 添加ViewPager活动监听事件
        * */
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //重新设置小点的选中状态
                for (int i = 0; i < dots.length; i++) {
                    // Dots repeat every dots.length pages. With three dots, page 604 lights dot
                    // 604 % 3 = 1.
                    if (i == position % dots.length) {
                        dots[i].setBackgroundResource(R.drawable.dot_on);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 收到用户信息事件后刷新界面数据.
     *
     * @param event 用户信息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        // Sticky, so a UserModelEvent posted before registration is delivered as soon as this
        // activity registers in onCreate.
        LogUtil.i(getClass().getSimpleName(), "onUserModelEvent()-->mUserModel: " + event.getUserModel());
        model = event.getUserModel();
        setTiEData();
        setMeData(model);
        //刷新数据
        initHomeData(model, REFRESH);
        cunGuanAccountStatusQuery();

    }


    /**
     * @param swiperefresh 加载框
     * @param resetType
     */
    private void getUserInfo(final SwipeRefreshLayout swiperefresh, final int resetType) {

        // The dialog is created on every call but shown only for NORMAL loads with network. A
        // REFRESH relies on the swipe spinner instead.
        Dialog loading2 = DialogUtil.showLoadingDialog(this, "加载中...");

        // Only NORMAL loads paint the cached user first, so the screen shows the last known data
        // while the request runs.
        if (resetType == NORMAL) {
            if (Util.checkNetwork(this)) {
                loading2.show();
            }
            setUserInfoCacheData();
        }


        UserInfoImpl userInfoImpl = new UserInfoImpl();
        userInfoImpl.getUserInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    //首页的用户信息对象
                    model = (UserModel) obj;
                    aCache.put("UserModel", model);

                    //传输UserModel model
                    EventBusManager.postSticky(new UserModelEvent(model));
                    //防止出现已登录就显示login_to_layout
                    login_to_layout.setVisibility(View.GONE);
                    mBizRv.setVisibility(View.VISIBLE);
                    final List<HomeBizModel> homeBizes = new ArrayList<HomeBizModel>();
                    final HomeBizModel lzxBiz = new HomeBizModel() {{
                        setName("随心分期");
                        setId(200000008);
                        setDesc("龙的传人点这里\n 固定额度：1000/12期");
                        setBtnBg(R.drawable.home_biz_lzx_btn);
                        setTitleIv(R.drawable.icon_2);
                        setBtnText("马上借款");
                    }};

                    homeBizes.add(lzxBiz);
                    HomeBizViewAdapter adapter;
                    if (homeBizes != null && homeBizes.size() > 0) {
                        adapter = new HomeBizViewAdapter(MainActivity.this, homeBizes);
                        mBizRv.setAdapter(adapter);
                        adapter.setApiRecyclerItemClickListener(MainActivity.this);
                    }

                    // Button texts follow deal_button_type only when the most recent loan was of
                    // type 200000008.
                    if (model.getRecent_loan_type_id() == 200000008) {
                        //设置不同Deal_button_type下的borrow_now按钮文字
                        initHomeLoanBtnTextStatus(model.getDeal_button_type(), lzxBiz);
                    }
                    //保存数据
                    PreferenceUtils.putString(MainActivity.this, "deal_temp_id", model.getDeal_temp_id() + "");
                    PreferenceUtils.putString(MainActivity.this, "user_id", model.getUser_info().getId());
                    PreferenceUtils.putString(MainActivity.this, "create_time_format", model.getUser_info().getCreate_time_format());

                    if (model.getUser_info().getIdcard_info() != null && !TextUtils.isEmpty(model.getUser_info().getIdcard_info().getIdno())) {
                        PreferenceUtils.putString(MainActivity.this, "idno", model.getUser_info().getIdcard_info().getIdno());
                    }
                    PreferenceUtils.putString(MainActivity.this, "deal_progress_id", model.getDeal_progress_id() + "");
                    PreferenceUtils.putInt(MainActivity.this, "deal_button_type", model.getDeal_button_type());
                    PreferenceUtils.putInt(MainActivity.this, "isSetPayPwd", model.getUser_info().getIs_n_paypassword());
                    PreferenceUtils.putString(MainActivity.this, "zm_openid", model.getUser_info().getZm_openid());

                    PreferenceUtils.putString(MainActivity.this, "user_name", model.getUser_info().getUser_name());
                    PreferenceUtils.putString(MainActivity.this, "user_phone", model.getUser_info().getMobile());
                    PreferenceUtils.putString(MainActivity.this, "money", model.getUser_info().getMoney());
                    PreferenceUtils.putString(MainActivity.this, "lock_money", model.getUser_info().getLock_money());
                    //是否开通富友支付
                    PreferenceUtils.putString(MainActivity.this, "is_opened_fuiou", "" + model.getUser_info().getIs_opened_fuiou());
                    PreferenceUtils.putString(MainActivity.this, "is_fu_signed", "" + model.getUser_info().getIs_fu_signed());
                    PreferenceUtils.putInt(MainActivity.this, "referrer_id", model.getUser_info().getPid());


                    // The list holds at most the latest user model. openZhima passes it on to
                    // IdCardaCcreditActivity.
                    if (userInfoModelList != null && userInfoModelList.size() > 0) {
                        userInfoModelList.clear();
                    }
                    userInfoModelList.add(model);

                    if (model.getUser_info().getIdcard_info() != null) {
                        PreferenceUtils.putString(MainActivity.this, "real_name_passed", model.getUser_info().getIdcard_info().getPassed());
                        PreferenceUtils.putString(MainActivity.this, "real_name", model.getUser_info().getIdcard_info().getReal_name());
                        PreferenceUtils.putString(MainActivity.this, "idno", model.getUser_info().getIdcard_info().getIdno());
                    }
                    sendFuiouOpenBroadCast(model.getUser_info().getIs_opened_fuiou());
                    if (model.getUser_info().getXx_info() != null) {
                        xuex_chk_status = Integer.parseInt(model.getUser_info().getXx_info().getXuex_chk_status());
                        xx_passed = Integer.parseInt(model.getUser_info().getXx_info().getPassed());
                        PreferenceUtils.putString(MainActivity.this, "xx_passed", model.getUser_info().getXx_info().getPassed());
                        PreferenceUtils.putString(MainActivity.this, "xuex_chk_status", model.getUser_info().getXx_info().getXuex_chk_status());
                    }
                    if (model.getUser_info().getMobile_info() != null) {
                        mobile_operator_passed = model.getUser_info().getMobile_info().getIs_mobile_credit_passed();
                        mobile_operator_opened = model.getUser_info().getMobile_info().getIs_mobile_credit_opened();
                        mobile_operator_submited = model.getUser_info().getMobile_info().getIs_mobile_credit_submited();
                        PreferenceUtils.putString(MainActivity.this, "mobile_operator_passed", mobile_operator_passed + "");
                        PreferenceUtils.putString(MainActivity.this, "mobile_operator_submited", mobile_operator_submited + "");
                    }
                    // The device and app list upload runs at most once per activity instance.
                    // saveAppInfo sets the flag itself.
                    if (!isSaveDevice) {
                        saveAppInfo();
                    }
                    setTiEData();
                    setMeData(model);
                    // Only a pull-to-refresh that is still spinning rebuilds state. The other tab
                    // pages are dropped from view_map and will be re-inflated on their next visit,
                    // while the home page stays attached. A REFRESH without a refresh layout, as
                    // sent for REFUND_SUCCESS, takes the NORMAL branch.
                    if (resetType == REFRESH && (swiperefresh != null && swiperefresh.isRefreshing())) {
                        view_map.clear();
                        view_map.put(0, home_view);
                        initHomeData(model, REFRESH);
                        swiperefresh.setRefreshing(false);
                        show_xx_dialog_later = false;
                        show_opertator_dialog_later = false;
                    } else {
                        initHomeData(model, NORMAL);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (loading2 != null && loading2.isShowing()) {
                        loading2.dismiss();
                    }
                }


            }

            @Override
            public void onFailure(String error) {
                // On failure the ring is drawn in its logged-out look and the spinner and dialog
                // are closed.
                initHomeData(null, NORMAL);
                if (resetType == REFRESH && (swiperefresh != null && swiperefresh.isRefreshing())) {
                    swiperefresh.setRefreshing(false);
                }
                if (loading2 != null && !MainActivity.this.isFinishing()) {
                    loading2.dismiss();
                }
                sendFuiouOpenBroadCast(1);
            }
        });


    }

    /**
     * 获取龙专享相关信息
     */
    private void getLongExclusiveData() {
        GetLongExlusiveImpl getOrderImpl = new GetLongExlusiveImpl();
        getOrderImpl.getLongExclusiveInter(MainActivity.this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                longExclusiveModel = (LongExclusiveModel) obj;
                PreferenceUtils.putString(MainActivity.this, "longExclusiveModel", JsonUtil.toJson(longExclusiveModel));
                // Only a borrow_condition of 1 continues into the auth flow. Otherwise the
                // server's message is shown.
                if (1 == longExclusiveModel.borrow_condition) {
                    JumpActivityUtil.jumpAuthInfoActivity(MainActivity.this);
                }else {
                    ToastUtil.makeText(longExclusiveModel.getShow_err(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 设置borrow_now按钮的文本显示
     *
     * @param deal_button_type
     */
    private void initHomeLoanBtnTextStatus(int deal_button_type, HomeBizModel model) {
        // Types 2 and 4 show "check progress", 3 shows the repayment plan, and 1 or anything else
        // shows "borrow now". The same text goes to the home button and to the business card.
        switch (deal_button_type) {
            case 1:
                borrow_now.setText(getResources().getString(R.string.home_borrow_now));
                model.setBtnText(getResources().getString(R.string.home_borrow_now));
                break;
            case 3:
                borrow_now.setText("还款计划");
                model.setBtnText("还款计划");
                break;
            case 2:
            case 4:
                borrow_now.setText(getResources().getString(R.string.check_progress));
                model.setBtnText(getResources().getString(R.string.check_progress));
                break;
            default:
                borrow_now.setText(getResources().getString(R.string.home_borrow_now));
                model.setBtnText(getResources().getString(R.string.home_borrow_now));
                break;
        }
    }

    /**
     * 设置业务按钮的文本显示
     *
     * @param deal_button_type
     */
    private void initHomeLoanLzxBtnTextStatus(int deal_button_type, HomeBizModel model) {
        switch (deal_button_type) {
            case 1:
                model.setBtnText(getResources().getString(R.string.home_borrow_now));
                break;
            case 3:
                model.setBtnText("还款计划");
                break;
            case 2:
            case 4:
                model.setBtnText(getResources().getString(R.string.check_progress));
                break;
            default:
                model.setBtnText(getResources().getString(R.string.home_borrow_now));
                break;
        }
    }

    /**
     * Builds the payment-account intent with the type and the opened state as extras.
     */
    private void sendFuiouOpenBroadCast(int is_opened_fuiou) {
        LogUtil.e("MainActivity", "send");
        Intent intent = new Intent(BroadcastConsts.HOME_BASE_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.OPEN_FUIOU);
        intent.putExtra("is_opened_fuiou", is_opened_fuiou);
    }


    /**
     * 设置缓存数据
     */
    private void setUserInfoCacheData() {
        // Fills preferences and fields from the cached UserModel. Any missing nested object
        // throws, and the catch stops the rest.
        try {
            model = (UserModel) aCache.getAsObject("UserModel");
            if (model == null)
                return;
            PreferenceUtils.putString(MainActivity.this, "deal_temp_id", model.getDeal_temp_id() + "");
            PreferenceUtils.putString(MainActivity.this, "user_id", model.getUser_info().getId());
            PreferenceUtils.putString(MainActivity.this, "create_time_format", model.getUser_info().getCreate_time_format());
            PreferenceUtils.putString(MainActivity.this, "deal_progress_id", model.getDeal_progress_id() + "");
            PreferenceUtils.putInt(MainActivity.this, "deal_button_type", model.getDeal_button_type());
            PreferenceUtils.putInt(MainActivity.this, "isSetPayPwd", model.getUser_info().getIs_n_paypassword());
            PreferenceUtils.putString(MainActivity.this, "zm_openid", model.getUser_info().getZm_openid());
            PreferenceUtils.putString(MainActivity.this, "real_name", model.getUser_info().getIdcard_info().getReal_name());
            if (model.getUser_info().getIdcard_info() != null && !TextUtils.isEmpty(model.getUser_info().getIdcard_info().getIdno())) {
                PreferenceUtils.putString(MainActivity.this, "idno", model.getUser_info().getIdcard_info().getIdno());
            }
            PreferenceUtils.putString(MainActivity.this, "user_name", model.getUser_info().getUser_name());
            PreferenceUtils.putString(MainActivity.this, "user_phone", model.getUser_info().getMobile());
            PreferenceUtils.putString(MainActivity.this, "money", model.getUser_info().getMoney());
            PreferenceUtils.putString(MainActivity.this, "lock_money", model.getUser_info().getLock_money());
            //是否开通富友支付
            PreferenceUtils.putString(MainActivity.this, "is_opened_fuiou", "" + model.getUser_info().getIs_opened_fuiou());
            PreferenceUtils.putString(MainActivity.this, "is_fu_signed", "" + model.getUser_info().getIs_fu_signed());
            sendFuiouOpenBroadCast(model.getUser_info().getIs_opened_fuiou());

            if (userInfoModelList != null && userInfoModelList.size() > 0) {
                userInfoModelList.clear();
            }
            userInfoModelList.add(model);

            if (model.getUser_info().getXx_info() != null) {
                xuex_chk_status = Integer.parseInt(model.getUser_info().getXx_info().getXuex_chk_status());
                xx_passed = Integer.parseInt(model.getUser_info().getXx_info().getPassed());
                PreferenceUtils.putString(MainActivity.this, "xx_passed", model.getUser_info().getXx_info().getPassed());
                PreferenceUtils.putString(MainActivity.this, "xuex_chk_status", model.getUser_info().getXx_info().getXuex_chk_status());
                PreferenceUtils.putString(MainActivity.this, "xuexin_account111", model.getUser_info().getXx_info().getXuex_account());

            }
            if (model.getUser_info().getMobile_info() != null) {
                mobile_operator_passed = model.getUser_info().getMobile_info().getIs_mobile_credit_passed();
                mobile_operator_opened = model.getUser_info().getMobile_info().getIs_mobile_credit_opened();
                mobile_operator_submited = model.getUser_info().getMobile_info().getIs_mobile_credit_submited();
                PreferenceUtils.putString(MainActivity.this, "mobile_operator_passed", mobile_operator_passed + "");
                PreferenceUtils.putString(MainActivity.this, "mobile_operator_submited", mobile_operator_submited + "");
            }
            setTiEData();
            setMeData(model);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 重置我的界面的数据
     *
     * @param model
     */
    private void setMeData(UserModel model) {
        try {
            // The me page widgets exist only after initMeView, so until then the data is only kept
            // in the model and preferences.
            if (user_name == null || user_phone == null || balance == null || freeze_money == null)
                return;
            user_name.setText(model.getUser_info().getUser_name());
            user_phone.setText(Util.replaceString(model.getUser_info().getMobile(), "*", 3, 4));
            if (model.getUser_info().getMoney() == null) {
                balance.setText("0.00");
            } else {
                // Amounts are shown with two decimals. For example, "1234.5" displays as
                // "1234.50". A value that does not parse throws, and the catch leaves the old
                // text.
                balance.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getUser_info().getMoney())));
            }
            if (model.getUser_info().getLock_money() == null) {
                freeze_money.setText("0.00");
            } else {
                freeze_money.setText(new DecimalFormat("0.00").format(Double.parseDouble(model.getUser_info().getLock_money())));
            }
        } catch (Exception e) {

        }

    }

    /**
     * 重置TiE的界面的数据
     */
    private void setTiEData() {
        // The adapter exists only once the increase-limit page has been built.
        if (increaseLimitRecyclerView != null) {
            LogUtil.i(getClass().getSimpleName(), "setTiEData");
            increaseLimitRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 获取用户绑定的银行卡数据
     */
    private void getBankCardInfo(final int flag) {

        // Flag 1 applies cached card data first. The network result then updates isBindCard and
        // the "isBindBankCard" preference.
        if (flag == 1) {
            setBankListCacheData();
        }
        GetBankCardInfoImpl bankCardInfoImpl = new GetBankCardInfoImpl();
        bankCardInfoImpl.getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    UserBankCardListModel bankCardListModel = (UserBankCardListModel) obj;
                    aCache.put("UserBankCardListModel", bankCardListModel);
                    if (bankCardListModel.getBankcard_list() != null && bankCardListModel.getBankcard_list().size() > 0) {
                        isBindCard = true;
                        PreferenceUtils.putBoolean(MainActivity.this, "isBindBankCard", true);
                    } else {
                        isBindCard = false;
                        PreferenceUtils.putBoolean(MainActivity.this, "isBindBankCard", false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }


    /**
     * 设置缓存数据
     */
    private void setBankListCacheData() {
        UserBankCardListModel bankCardListModel2 = (UserBankCardListModel) aCache.getAsObject("UserBankCardListModel");
        if (bankCardListModel2 == null) {
            return;
        }
        if (bankCardListModel2.getBankcard_list() != null && bankCardListModel2.getBankcard_list().size() > 0) {
            isBindCard = true;
        } else {
            isBindCard = false;
        }

    }

    /**
     * 显示认证提示框
     *
     * @param type 0 芝麻信用 1 运营商 2 学信网
     */
    private void showZhiMaOrXueXinDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view;
        // Valid types are 0 (credit authorisation), 1 (operator) and 2 (xuexin). The layout, the
        // "later" button and the confirm target all depend on it.
        if (type == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);
        } else {
            view = null;
        }
        TextView later;
        if (type == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.xuexin_dialog_layout, null);
            later = (TextView) view.findViewById(R.id.later);
            // With operator auth already opened, the dialog cannot be postponed.
            if (mobile_operator_opened == 1) {
                later.setVisibility(View.GONE);
            } else {
                later.setVisibility(View.VISIBLE);
            }
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    show_opertator_dialog_later = true;
                }
            });
        } else {
            later = null;
        }
        if (type == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.xuexin_dialog_layout, null);
            later = (TextView) view.findViewById(R.id.later);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    show_xx_dialog_later = true;
                }
            });
        }
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        TextView describe = (TextView) view.findViewById(R.id.describe);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(getResources().getString(R.string.zima_credit_certificate_now));
        if (type == 0) {
            title_text.setText(getResources().getString(R.string.zima_credit_certificate));
            describe.setText(getResources().getString(R.string.zima_credit_certificate_describe));
        }
        if (type == 1) {
            title_text.setText(getResources().getString(R.string.mobile_operator_certificate));
            later.setText(getResources().getString(R.string.later_certificate));
            describe.setText(getResources().getString(R.string.mobile_operator_certificate_describe));
        }
        if (type == 2) {
            title_text.setText(getResources().getString(R.string.xuexinwang_certificate));
            later.setText(getResources().getString(R.string.later_certificate));
            describe.setText(getResources().getString(R.string.xuexinwang_certificate_describe));
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Same sizing as the update dialog: 80 % of the short screen edge, using orientation 2 as
        // landscape.
        if (getResources().getConfiguration().orientation == 2) {
            params.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            params.width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
        }
        window.setAttributes(params);
        dialog.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    startActivity(new Intent(MainActivity.this, IdCardaCcreditActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else if (type == 1) {
                    startActivity(new Intent(MainActivity.this, Rong360WebViewActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                } else {
                    startActivity(new Intent(MainActivity.this, XueXinProveActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts. Holding the key produces repeats with a count
        // above 0, and those are passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Exit needs two presses within 2000 ms. The first only stores the time and shows a
            // hint.
            if ((System.currentTimeMillis() - exittime) > 2000) {
                exittime = System.currentTimeMillis();
                ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
            } else {
                if (view_map != null) {
                    view_map.clear();
                }
                finish();
                Tracking.exitSdk();
            }
            // Returning false without calling super means the default back handling never runs, so
            // the first press does not close the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so the first-press time survives a recreated activity instance within the same
     * process.
     */
    private static long exittime = 0;//退出系统用

    @Override
    protected void onResume() {
        // MobclickAgent page tracking must stay paired: onPageStart here and onPageEnd in onPause,
        // both with TAG.
        super.onResume();
        MobclickAgent.onPageStart(TAG);


        // Flag 1 applies the cached card list first, so isBindCard is correct before the network
        // answer arrives.
        getBankCardInfo(1);

        getUpdateInfoResume();
        // A stored user name stands for a logged-in user here, and only then are the depository
        // states refreshed.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(), "user_name", ""))) {
            DepositoryAccountOpenStatus.refresh(getApplicationContext());
            DepositoryAccountInfo.refresh(getApplicationContext());
        }

        // The depository label is re-queried only while the me page is the attached view and shows
        // the logged-in panel.
        if (home_fragment_container.getChildAt(0) == view_map.get(3)) {
            if (personal_info_linear != null) {
                if (personal_info_linear.getVisibility() == View.VISIBLE) {
                    cunGuanAccountStatusQuery();
                }
            }
        }

        // The refund list is forced to reload (REFRESH bypasses haveLoadRefundData) only while the
        // refund page is attached and showing loans.
        if (home_fragment_container.getChildAt(0) == view_map.get(2)) {
            if (refund_view_linear != null) {
                if (refund_view_linear.getVisibility() == View.VISIBLE) {
                    getRefundInfo(REFRESH);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver, called from initView in onCreate. Registering in
        // one place without unregistering here leaks the receiver.
        unRegisterBoradcastReceiver();
        // The banner's autoplay reschedules itself, so its pending step is dropped here.
        handler.removeMessages(AUTOPLAY);
        // Frees the background bitmap once and drops the reference, so a second pass skips it.
        if (home_bg_bitmap != null && !home_bg_bitmap.isRecycled()) {
            home_bg_bitmap.recycle();
            home_bg_bitmap = null;
            System.gc();
        }
        if (home_bg != null) {
            home_bg.setImageBitmap(null);
        }
    }

    /**
     * 检查新版本
     *
     * @param model
     */
    private void checkUpdate(VersionUpdateModel model) {
        String aaa = JsonUtil.toJson(model);
        LogUtil.d("MainActivity", aaa);
        // Returns without a dialog when the server gave no version or no download URL.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)) {
            Log.e("MainActivity", "1");
            return;
        }

        // onResume runs this check on every resume, so an already visible update dialog must not
        // be stacked with another.
        if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
            Log.e("MainActivity", "2");
            return;
        }
        try {

            // Versions are compared part by part as integers, a missing part counting as 0. For
            // example, local "1.10.0" is older than server "2.0.0", so an update is offered. A
            // part that is not numeric throws, and the catch shows no dialog.
            String[] version_local = Util.getVersion(this).split("\\.");
            String[] version_server = version.split("\\.");
            int compare = 0;
            for (int i = 0; compare == 0 && i < Math.max(version_local.length, version_server.length); i++) {
                compare = Integer.compare(i < version_local.length ? Integer.parseInt(version_local[i]) : 0,
                        i < version_server.length ? Integer.parseInt(version_server[i]) : 0);
            }
            if (compare < 0) {//本地版本小于服务器版本，进行提示更新
                versionUpdatedialog = new Dialog(this, R.style.DialogStyle);
                View view = LayoutInflater.from(this).inflate(R.layout.version_remind_new, null);
                TextView instruction = (TextView) view.findViewById(R.id.update_content);
                final TextView refuse = (TextView) view.findViewById(R.id.refuse);
                final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                final TextView ok = (TextView) view.findViewById(R.id.ok);
                final TextView update_now = (TextView) view.findViewById(R.id.update);
                TextView version_name = (TextView) view.findViewById(R.id.version_name);
                final LinearLayout update_view = (LinearLayout) view.findViewById(R.id.update_view);
                final LinearLayout update_view1 = (LinearLayout) view.findViewById(R.id.update_without_wifi);
                version_name.setText(version);
                progressNumber = (TextView) view.findViewById(R.id.progressNumber);
                //用来显示是否正在下载或文件是否找不到
                update_text = (TextView) view.findViewById(R.id.update_text);
                //默认显示下载文字
                update_text.setTextColor(getResources().getColor(R.color.colorTheme));

                progressView = (SpringProgressView) view.findViewById(R.id.progressBar);
                versionUpdatedialog.setContentView(view);
                versionUpdatedialog.setCanceledOnTouchOutside(false);
                instruction.setText(content);
                // Forced upgrade: the dialog cannot be cancelled by back or by touching outside,
                // and the refuse button is removed.
                if (isEffect(model) == 1) {//1 是 0 否
                    //强制升级
                    versionUpdatedialog.setCancelable(false);
                    refuse.setVisibility(View.GONE);
                    refuse.setClickable(false);
                } else {
                    versionUpdatedialog.setCancelable(true);
                    refuse.setVisibility(View.VISIBLE);
                    refuse.setClickable(true);
                    refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            versionUpdatedialog.dismiss();
                        }
                    });
                }
                update_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the user has chosen to update, refuse is hidden even for optional
                        // upgrades.
                        refuse.setVisibility(View.GONE);
                        boolean is_wifi = Util.isWifi(MainActivity.this);
                        // On Wi-Fi the download starts right away. Otherwise the dialog switches
                        // to the second panel, where the user confirms downloading over mobile
                        // data.
                        if (is_wifi) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                            } else {
                                down_file(url, Environment.getExternalStorageDirectory() + File.separator + "xssd/");//download_url
                            }

                        } else {
                            update_now.setVisibility(View.GONE);
                            update_view.setVisibility(View.GONE);
                            update_view1.setVisibility(View.VISIBLE);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    versionUpdatedialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                                    } else {
                                        down_file(url, Environment.getExternalStorageDirectory() + File.separator + "xssd/");
                                    }
                                }
                            });
                        }
                    }
                });
                Window window = versionUpdatedialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The height is then the
                // shorter side, so the dialog stays 80 % of the short edge. Because of the integer
                // division, 1080 px gives 1080 / 10 * 8 = 864.
                if (getResources().getConfiguration().orientation == 2) {
                    params.width = Util.getDisplayMetrics(this).heightPixels / 10 * 8;
                } else {
                    params.width = Util.getDisplayMetrics(this).widthPixels / 10 * 8;
                }
                window.setAttributes(params);
                versionUpdatedialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用浏览器打开下载链接
     *
     * @param url 下载连接
     * @param fileName 存储目录（未使用）
     */
    public void down_file(String url, String fileName) {
        if (!TextUtils.isEmpty(url)) {
            // The update is opened in whatever app handles the URL. The directory argument is not
            // read here.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * @param what
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 开启应用进行安装
     */
    private void installApp() {
        try {
            String apkPath = Environment.getExternalStorageDirectory() + File.separator + "xssd/" + filename;
            LogUtil.d("MainActivity", Environment.getExternalStorageDirectory() + File.separator + "xssd/" + filename);
            File file = new File(apkPath);
            // Nothing happens when the APK is not at xssd/<filename> on external storage.
            if (!file.exists())
                return;
            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断版本是否在7.0以上
                apkUri = FileProvider7.getUriForFile(this, file);
            } else {
                apkUri = Uri.fromFile(file);
            }
            Intent install = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void install(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            //7.0以上要通过FileProvider将File转化为Uri
            File file = new File(filePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider7.getUriForFile(this, file);
            // The receiving installer gets read access to the content URI only through this grant
            // flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            //7.0及以下使用原方法
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Created during construction on the main thread, so all messages, including those from the
     * license thread, are handled on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive while the handling thread is marked interrupted are ignored.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 2:
                        if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
                            versionUpdatedialog.dismiss();
                        }
                        checkIsAndroidO();
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        ToastUtil.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        if (update_text != null) {
                            update_text.setText(getResources().getString(R.string.text_file_not_found));
                            update_text.setTextColor(getResources().getColor(R.color.red_error));
                        }
                        // The "file not found" text stays visible for 2000 ms before the update
                        // dialog is closed.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
                                    versionUpdatedialog.dismiss();
                                }
                            }
                        }, 2000);

                        break;

                    // Case 0 deliberately falls through into case 1, so setting the maximum also
                    // redraws the current progress.
                    case 0:
                        progressView.setMaxCount(fileSize);
                        // 设置最大值后继续刷新当前进度
                    case 1:
                        progressView.setCurrentCount(downLoadFileSize);
                        // Percent complete, in integer math. For example, 350 of 700 gives 350 *
                        // 100 / 700 = 50. fileSize must be non-zero before messages 0 or 1 arrive.
                        int number = (downLoadFileSize * 100) / fileSize;
                        progressNumber.setText("" + number);
                        break;
                    case 3://轮播图自动滚动
                        // Moves one page forward and reschedules itself. This is the only place
                        // the 4500 ms autoplay loop continues, so removing the reschedule stops it
                        // after one step.
                        int nextItem = homeViewPager.getCurrentItem() + 1;
                        homeViewPager.setCurrentItem(nextItem);
                        handler.sendEmptyMessageDelayed(AUTOPLAY, 4500);
                        break;
                    // Messages 5 and 6 come from netWorkWarranty and decide whether the liveness
                    // screen may open.
                    case 5:
                        netWorkWarranty = true;
                        break;
                    case 6:
                        netWorkWarranty = false;
                        break;
                    case 111:
                        List<String> list1 = (List<String>) msg.obj;
                        for (int i = 0; i < list1.size(); i++) {
                            LogUtil.d("MainActivity", list1.get(i));
                        }
                        hideLoading();
                        break;

                    case 112:
                        List<String> list2 = (List<String>) msg.obj;
                        for (int i = 0; i < list2.size(); i++) {
                            LogUtil.d("MainActivity", list2.get(i));
                        }
                        hideLoading();
                        break;

                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 接收首页切换和刷新的广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "type" picks a page switch or a data reload. LOGIN and REGISTER clear the
            // cached pages so the home page is rebuilt for the new user.
            if (intent.getAction().equals(BroadcastConsts.HOME_VIEW_ACTION)) {
                String type = intent.getStringExtra("type");
                if (type.equals(BroadcastConsts.LOGIN)) {
                    textOrImgUnSelected();
                    image_home.setSelected(true);
                    setTitleText(getResources().getString(R.string.app_name));
                    home_text.setTextColor(getResources().getColor(R.color.green));
                    view_map.clear();
                    initHomeView();
                } else if (type.equals(BroadcastConsts.REGISTER)) {
                    view_map.clear();
                    initHomeView();
                } else if (type.equals(BroadcastConsts.WITHDRAW)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.RECHARGE)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.ZM_SHOUQUAN)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.XXW_SHOUQUAN)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.OPERATOR_SHOUQUAN)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.SET_PAYPWD)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.SET_LOGINPWD)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.BORROW_SUCCESS)) {
                    getUserInfo(null, NORMAL);
                } else if (type.equals(BroadcastConsts.REFUND_SUCCESS)) {
                    // After a repayment, both the loan list and the user data reload. The REFRESH
                    // user reload has no refresh layout, so it skips the loading dialog and the
                    // cache.
                    getRefundInfo(REFRESH);
                    getUserInfo(null, REFRESH);
                } else if (type.equals(BroadcastConsts.TIFEN)) {
                    textOrImgUnSelected();
                    image_add_limit.setSelected(true);
                    setTitleText(getResources().getString(R.string.increase_limit));
                    add_limit_text.setTextColor(getResources().getColor(R.color.green));
                    initIncreaseLimitView();
                } else if (type.equals(BroadcastConsts.ME)) {
                    textOrImgUnSelected();
                    image_me.setSelected(true);
                    setTitleText(getResources().getString(R.string.me_text));
                    me_text.setTextColor(getResources().getColor(R.color.green));
                    initMeView();
                } else if (type.equals(BroadcastConsts.REFUND)) {
                    textOrImgUnSelected();
                    image_return.setSelected(true);
                    setTitleText(getResources().getString(R.string.refund_text));
                    refund_text.setTextColor(getResources().getColor(R.color.green));
                    initRefundView();
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 0 is shared by the startup request in down() and by the update dialog. A grant
        // opens the update URL only while the update dialog is up, and starts MyIntentService.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // 如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
                    down_file(url, Environment.getExternalStorageDirectory() + File.separator + "xssd/");
                }
                startService(new Intent(this, MyIntentService.class));
            } else {
                showSdCardPermissionDialog();
            }
        } else if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApp();
            } else {
                // The settings result comes back to onActivityResult as GET_UNKNOWN_APP_SOURCES,
                // which calls checkIsAndroidO again.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 显示SD 卡读写权限被禁止，去设置界面打开权限提示
     */
    private void showSdCardPermissionDialog() {
        if (versionUpdatedialog != null && versionUpdatedialog.isShowing()) {
            versionUpdatedialog.dismiss();
        }
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.update_sdcard_permisson_tips), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // When the server marks the upgrade as forced, declining storage access closes the
                // activity instead of letting the user continue on the old version.
                if (forced_upgrade == 1) {
                    MainActivity.this.finish();
                }
            }
        });
    }

    private void startLongIncreaseLimit() {
        DialogUtil.showZkDialog(MainActivity.this, "取消",
                "确定",
                "为了满足您更多的资金需求，在确保您的个人信息安全的前提下，本平台会把您的部分信息加密后，通过大数据接口为您匹配适合您的其他平台，请您知悉。",
                new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        mateExecute("");
                    }

                    @Override
                    public void cancel() {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWebView("推广协议", "https://agent.lender.example/resource/xy/sqxy.html");
                    }
                }).show();
        // These two lines run straight after the dialog is shown, not from its confirm button.
        PreferenceUtils.putInt(MainActivity.this, "loan_type_id_preference", 200000001);
        getAuthConfigInfo(200000001, ENTER_INTO_AUTHINFOACTIVITY);
    }

    public long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 根据渠道名称获取渠道标识
     */
    private String getReferer(String name) {
        // Maps a channel display name to the key used in the channel config. Any name not listed
        // maps to "other". name must not be null.
        if (name.equals("应用宝")) {
            return "yingyongbao";
        }
        if (name.equals("360")) {
            return "qihu360";
        }
        if (name.equals("豌豆荚")) {
            return "wandoujia";
        }
        if (name.equals("小米")) {
            return "xiaomi";
        }
        if (name.equals("华为")) {
            return "huawei";
        }
        if (name.equals("魅族")) {
            return "meizu";
        }
        if (name.equals("vivo")) {
            return "vivo";
        }
        if (name.equals("安智")) {
            return "anzhi";
        }
        if (name.equals("oppo")) {
            return "oppo";
        }
        if (name.equals("lenovo")) {
            return "lenovo";
        }
        if (name.equals("sougou")) {
            return "sougou";
        }
        if (name.equals("sxfq")) {
            return "sxfq";
        }
        return "other";
    }

    /**
     * 上传设备及应用信息
     */
    private void saveAppInfo() {
        showLoading();
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "获取电话信息", R.drawable.permission_ic_phone));
        requestHiPermission(this, permissionItems, "提示", "为了保证随心分期的正常使用，需获取以下权限！", new PermissionsCallback() {
            @Override
            public void onAllItemSuccess() {
                // The IMEI is read only inside this callback, after READ_PHONE_STATE has been
                // granted.
                new SaveAppInfoImpl().save(MainActivity.this, getIMEI(), appInfoStr(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String error) {
                        hideLoading();
                        ToastUtil.makeText("请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onAnItemSuccess(String permission, int position) {

            }

            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onDeny(String permission, int position) {
                hideLoading();
            }
        });
        // Set as soon as the permission request starts, so a refused permission or a failed upload
        // is not retried until the activity is recreated.
        isSaveDevice = true;
    }

    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Without a TelephonyManager, the last value is returned, which starts as an empty
            // string.
            im = telephonyManager.getDeviceId();
        }
        return im;
    }

    /**
     * 已安装的非系统应用信息的json
     */
    private String appInfoStr() {
        getPackageManager();
        List<PackageInfo> allApps = getAllApps(this);
        List appsItemInfos = new ArrayList<>();
        for (int i = 0; i < allApps.size(); i++) {
            PackageInfo packageInfo = allApps.get(i);
            AppsItemInfo itemInfo = new AppsItemInfo();
            itemInfo.setLabel(getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString());
            itemInfo.setPackageName(packageInfo.applicationInfo.packageName);
            itemInfo.setVerCode(packageInfo.versionCode);
            itemInfo.setVerName(packageInfo.versionName);
            appsItemInfos.add(itemInfo);
        }
        // The JSON keys are the field names of AppsItemInfo. Renaming those fields changes what is
        // uploaded.
        return new Gson().toJson(appsItemInfos);
    }

    /**
     * 获取已安装的非系统应用
     */
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            int flags = packageInfo.applicationInfo.flags;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Bit 0 of ApplicationInfo.flags is FLAG_SYSTEM, so only packages without it are kept.
            if ((flags & 1) <= 0) {
                apps.add(packageInfo);
            }
        }
        return apps;
    }

    /**
     * Serialised by Gson in appInfoStr. The field names label, packageName, verCode and verName
     * become the JSON keys.
     */
    private class AppsItemInfo {
        private String label;
        private String packageName;
        private int verCode;
        private String verName;

        public String getVerName() {
            return verName;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        public int getVerCode() {
            return verCode;
        }

        public void setVerCode(int verCode) {
            this.verCode = verCode;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * 实现ViewPager3D效果的关键类
     */

    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            // The position is the page's offset from the centre in page widths. Pages beyond one
            // width on either side are hidden.
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // The shift pulls the shrunken page back towards the centre. With a 1000 x 1600
                // page at scale 0.85, horzMargin is 75, vertMargin is 120, and a left page moves
                // 75 - 60 = 15 px right.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


    /**
     * 请求相机，sd卡权限
     */
    private void requestCameraAndSDCardPermisson() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "存储卡", R.drawable.permission_ic_storage));
        requestHiPermission(this, permissionItems, "提示", "为了保证随心分期的正常使用，需获取以下权限！", new PermissionsCallback() {
            @Override
            public void onAnItemSuccess(String permission, int position) {

            }

            @Override
            public void onAllItemSuccess() {
                startMegLiveActivityForResult();
            }

            @Override
            public void onDeny(String permission, int position) {
                showCameraAndSDCardPermissionDeniedDialog(getString(R.string.face_auth_carmera_and_sdcard_permisson_tips));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 相机或者sd卡权限被拒绝弹出提示框
     */
    private void showCameraAndSDCardPermissionDeniedDialog(String content) {
        // Each denied permission reports its own onDeny, so without this guard two denials would
        // open two dialogs.
        if (cameraAndSDCardPermissionDeniedDialog != null && cameraAndSDCardPermissionDeniedDialog.isShowing()) {
            return;
        }
        cameraAndSDCardPermissionDeniedDialog = DialogUtil.showDefaultDialog(this, "提示", content, getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                startSettingsOrApplicationDetailsActivity("摄像头");
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 打开活体检测界面
     */
    private void startMegLiveActivityForResult() {
        // Without a license this only starts another fetch and returns. The user has to tap again
        // once message 5 has arrived.
        if (!netWorkWarranty) {
            netWorkWarranty();
            return;
        }
        Util.getEventCount(this, "face_auth_page_2");
        Intent intent = new Intent(MainActivity.this, LivenessActivity.class);
        startActivityForResult(intent, FACE_AUTH_REQUESTCODE);
    }

    /**
     * 人脸对比失败
     */
    private void startFaceIdMegLiveFailActivity() {
        Intent i = new Intent(MainActivity.this, FaceIdMegLiveFailActivity.class);
        startActivityForResult(i, FACE_AUTH_FAIL_REQUESTCODE);
    }

    /**
     * 上传照片
     *
     * @param bastUrl  最佳照片地址
     * @param envImage 环境照片地址
     */
    private void uploadImageInfo(final String bastUrl, final String envImage) {
        showLoading();
        UploadImageImplNew uploadImageImpl2 = new UploadImageImplNew();
        // First of three chained steps: the best image upload, then the environment image upload,
        // then saveFaceInfo with delta and both URLs. A failure at any step shows the error and
        // ends the chain.
        uploadImageImpl2.uploadImage(this, bastUrl, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                UploadImageModel uploadUrlModel = (UploadImageModel) obj;
                imageBestUrl = uploadUrlModel.getUrl();
                uploadImageInfo2(envImage);
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传照片
     *
     * @param envUrl
     */
    private void uploadImageInfo2(String envUrl) {
        showLoading();
        UploadImageImplNew uploadImageImpl2 = new UploadImageImplNew();
        uploadImageImpl2.uploadImage(this, envUrl, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                UploadImageModel uploadUrlModel = (UploadImageModel) obj;
                imageEnvUrl = uploadUrlModel.getUrl();
                saveFaceInfo();
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交数据
     */
    private void saveFaceInfo() {
        showLoading();
        SaveFaceInfoImpl faceInfoImpl = new SaveFaceInfoImpl();
        faceInfoImpl.saveFaceInfo(this, delta, imageBestUrl, imageEnvUrl, new DataCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // Marks face auth done locally and asks for a fresh user record so the auth states
                // update.
                new UserInfo().onRefresh(MainActivity.this, null, 1);
                hideLoading();
                PreferenceUtils.putString(MainActivity.this, "face_auth", "1");
                ToastUtil.makeText(MainActivity.this, getResources().getString(R.string.verify_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                ToastUtil.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
