/*
 * Lets the user enter a real name and ID-card number and attach up to three ID-card photos (front,
 * back, held in hand), then saves them to the server in two calls and moves on. onCreate builds
 * the views and registers for sticky EventBus events. loadData runs once both the user model and
 * the auth config model are present; it builds a RealNameHelper from the config, an enable-status
 * object, the photo rows and the text fields. A tap on a photo row checks camera permission, then
 * opens either a card-scan activity (front and back, after a license fetch on a worker thread) or
 * the system camera (in hand). Results come back through onActivityResult and are downscaled,
 * saved to a file and uploaded; card sides then go through OCR, which fills the text fields. The
 * models, photo path, enable status, helper and row list are shared by these steps and kept across
 * recreation through the instance-state Bundle.
 */
package com.caltetra.qfq.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;
import com.megvii.livenesslib.util.ConUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.RealNameImageAdapter;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.OCRIdcardImpl;
import com.caltetra.qfq.interfacesimplements.SaveOtherInfoImpl;
import com.caltetra.qfq.interfacesimplements.SaveRealNameImplNew;
import com.caltetra.qfq.interfacesimplements.UploadImageImplNew;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.OCRIdcardModel;
import com.caltetra.qfq.model.RealNameImageItemModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.UploadImageModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.refresh.AuthConfigInfo;
import com.caltetra.qfq.refresh.UserInfo;
import com.caltetra.qfq.utils.businessHelper.RealNameHelper;
import com.caltetra.qfq.utils.businessHelper.RealNameItemEnableStatus;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.FileProvider7;
import com.caltetra.qfq.utils.common.ImageUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;
import com.caltetra.qfq.view.DividerItemDecoration;
import com.caltetra.qfq.view.OnRecylerViewItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实名认证信息页面
 */
public class RealNameInfoActivity extends BaseActivity implements View.OnClickListener, OnRecylerViewItemClickListener.OnItemClickListener {

    /**
     * Filled by the sticky user event or from saved state. It stays null until then, and onResume
     * asks for a refresh while it is null.
     */
    private UserModel mUserModel;
    /**
     * Decides which fields and photos are shown and which are required; loadData builds the
     * RealNameHelper from it.
     */
    private AuthInfoConfigModel mAuthInfoConfigModel;
    /**
     * The data that submitRealNameInfo sends. The text watchers create it on the first edit, or
     * the first accepted OCR result becomes it; later OCR results are merged in field by field.
     */
    private OCRIdcardModel mOCRIdcardModel;
    /**
     * Its list holds the photo rows in display order. A row's index is also the permission request
     * code and the offset added to the camera request codes.
     */
    private RealNameImageAdapter mAdapter;

    private EditText mNameEditText, mIdcardNumEditText;
    private LinearLayout mNameLayout, mIdcardNumLayout;
    private RecyclerView mPhotoRecylerView;
    private TextView mNextButton,tip_tv;

    //判断哪一项可编辑
    private RealNameItemEnableStatus mItemEnableStatus;
    /**
     * Rebuilt on each loadData from the config and asked for the show and required flags of every
     * field and photo.
     */
    private RealNameHelper mRealNameHelper;

    /**
     * Written on the license worker thread and read on the main thread; a cached-license count
     * above zero lets the card scanner open.
     */
    private IDCardQualityLicenseManager mIdCardLicenseManager;

    /**
     * Camera request codes are 100 plus the row position for the scan activity and 200 plus the
     * position for the system camera. onActivityResult subtracts the range minimum to get the
     * position back, so 201 means the system camera for row 1.
     */
    private final int FACEID_CAMERA_CODE_MIN = 100;
    private final int FACEID_CAMERA_CODE_MAX = 199;
    private final int SYSTEM_CAMERA_CODE_MIN = 200;
    private final int SYSTEM_CAMERA_CODE_MAX = 299;

    private OnRecylerViewItemClickListener mListItemClickListener;
    /**
     * Count rejected OCR reads of the front and back photos. They only grow and are not put in the
     * saved state, so they start again at zero after recreation.
     */
    private int mOcrCountOfFrontPhoto, mOcrCountOfBackPhoto;

    /**
     * Target file of the system camera. It is set before the camera starts and read in
     * saveAndSubmitPhoto, and it is saved in the Bundle so the path is still known if the activity
     * is recreated while the camera is open.
     */
    private String mPhotoPath;

    /**
     * Bundle keys for the photo path and the row list; the other saved values use their class's
     * simple name as key.
     */
    private final String SERIALIZABLE_KEY_PHOTO_PATH = "PhotoPath";
    private final String SERIALIZABLE_KEY_ITEMS = "Items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_real_name_info);
        baseInitView();
        findView();
        initView();
        // The loading indicator stays up until loadData hides it.
        showLoading();
        // Must come after initView, because restoring puts the saved rows into mAdapter.
        restoreData(savedInstanceState);
        LogUtil.i("RealNameInfoActivity", "EventBusManager.register(this) before");
        // Registering delivers any sticky user and config events at once on the main thread, and
        // these may call loadData.
        EventBusManager.register(this);
        LogUtil.i("RealNameInfoActivity", "EventBusManager.register(this) after");
    }

    @Override
    protected void onResume() {
        LogUtil.i("RealNameInfoActivity", "onResume()");
        super.onResume();

        // Without a user model, a user-info refresh is started.
        if (this.mUserModel == null)
            new UserInfo().onRefresh(this, null, 0);
        // The config refresh needs the user's loan type id, so it is only asked for once a user
        // model exists; a later resume catches the case where the user arrived after this check.
        if (this.mAuthInfoConfigModel == null && this.mUserModel != null)
            AuthConfigInfo.refresh(this, mUserModel.getDeal_loan_type_id());
    }

    /**
     * 恢复 onSaveInstanceState 中保存的数据
     *
     * @param savedInstanceState
     */
    private void restoreData(Bundle savedInstanceState) {

        // Without saved state nothing happens here and the page waits for the events. Otherwise
        // each field is read back under the key onSaveInstanceState used (missing keys come back
        // as null) and loadData runs at once. The restored rows survive because loadImage only
        // builds rows for an empty list, and initEnableValue keeps a restored enable status.
        if (savedInstanceState != null) {
            LogUtil.i("RealNameInfoActivity", "restoreData() " + savedInstanceState);

            mUserModel = (UserModel) savedInstanceState.getSerializable(UserModel.class.getSimpleName());
            mOCRIdcardModel = (OCRIdcardModel) savedInstanceState.getSerializable(OCRIdcardModel.class.getSimpleName());
            mAuthInfoConfigModel = (AuthInfoConfigModel) savedInstanceState.getSerializable(AuthInfoConfigModel.class.getSimpleName());
            mPhotoPath = (String) savedInstanceState.getSerializable(SERIALIZABLE_KEY_PHOTO_PATH);
            mItemEnableStatus = (RealNameItemEnableStatus) savedInstanceState.getSerializable(RealNameItemEnableStatus.class.getSimpleName());
            mRealNameHelper = (RealNameHelper) savedInstanceState.getSerializable(RealNameHelper.class.getSimpleName());

            ArrayList<RealNameImageItemModel> items = (ArrayList<RealNameImageItemModel>) savedInstanceState.getSerializable(SERIALIZABLE_KEY_ITEMS);
            mAdapter.setList(items);
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Each value is written only when it is non-null, so restoreData reads the skipped ones
        // back as null.
        if (mUserModel != null)
            outState.putSerializable(UserModel.class.getSimpleName(), mUserModel);
        if (mOCRIdcardModel != null)
            outState.putSerializable(OCRIdcardModel.class.getSimpleName(), mOCRIdcardModel);
        if (mAuthInfoConfigModel != null)
            outState.putSerializable(AuthInfoConfigModel.class.getSimpleName(), mAuthInfoConfigModel);
        if (mPhotoPath != null)
            outState.putSerializable(SERIALIZABLE_KEY_PHOTO_PATH, mPhotoPath);
        if (mItemEnableStatus != null)
            outState.putSerializable(RealNameItemEnableStatus.class.getSimpleName(), mItemEnableStatus);
        if (mRealNameHelper != null)
            outState.putSerializable(RealNameHelper.class.getSimpleName(), mRealNameHelper);
        // The whole row list is stored, so photo paths and uploaded URLs not yet submitted survive
        // recreation.
        if (mAdapter.getList() != null) {
            outState.putSerializable(SERIALIZABLE_KEY_ITEMS, mAdapter.getList());
        }

        super.onSaveInstanceState(outState);

        LogUtil.i("RealNameInfoActivity", "onSaveInstanceState() " + outState);
    }

    private void findView() {
        mNameEditText = (EditText) findViewById(R.id.act_real_name_edt_name);
        tip_tv= (TextView) findViewById(R.id.tip_tv);
        mIdcardNumEditText = (EditText) findViewById(R.id.act_real_name_edt_idcard_num);
        mNameLayout = (LinearLayout) findViewById(R.id.act_real_name_llyt_name);
        mIdcardNumLayout = (LinearLayout) findViewById(R.id.act_real_name_llyt_idcard_num);
        mPhotoRecylerView = (RecyclerView) findViewById(R.id.act_real_name_rccv_photo_list);
        mNextButton = (TextView) findViewById(R.id.act_real_name_tv_next);
        // The span runs from index 23 to the end, which colors the last four characters of the tip
        // text. A tap anywhere on the text view opens the sample dialog.
        SpannableStringBuilder builder = new SpannableStringBuilder("请参照样例格式上传照片，否则将会影响审核结果！查看样例");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#0000ff"));
        builder.setSpan(redSpan, 23, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip_tv.setText(builder);
        tip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showRealNameTipDialog(RealNameInfoActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here instead of by the default path: the page finishes and sends the
        // same close broadcast as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendCloseBroadcast();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Broadcasts AUTHINFO_VIEW_ACTION with type CLOSE_AUTH.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.CLOSE_AUTH);
        sendBroadcast(intent);
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.real_name_info));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                sendCloseBroadcast();
            }
        });
        // White dividers, 20dp high, separate the photo rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDividerColor(getResources().getColor(R.color.white));
        itemDecoration.setDividerSize(DisplayUtil.dip2px(this, 20));
        mPhotoRecylerView.addItemDecoration(itemDecoration);
        mNextButton.setOnClickListener(this);

        mPhotoRecylerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; restoreData or loadImage fills it.
        mAdapter = new RealNameImageAdapter(this, new ArrayList<RealNameImageItemModel>());
        mPhotoRecylerView.setAdapter(mAdapter);

        // The watchers fire on every setText, including the prefill in loadText and the OCR fill
        // in setEdt. Those fills therefore also reach mOCRIdcardModel, and they need
        // mItemEnableStatus to exist already.
        addNameEdtListener();
        addIdcardEdtListener();

    }

    private void addNameEdtListener() {
        mNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit logs an event, copies the text into mOCRIdcardModel (creating it when
            // needed), recomputes whether submit is allowed and applies the enable flags again.
            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("RealNameInfoActivity", "mNameEditText-->afterTextChanged()");
                Util.getEventCount(RealNameInfoActivity.this, "autonym_info_page_name_edit");
                if (mOCRIdcardModel == null)
                    mOCRIdcardModel = new OCRIdcardModel();
                mOCRIdcardModel.setName(mNameEditText.getText().toString());
                mItemEnableStatus.setSubmitEnable(getNextBtnStatus());
                setItemEnable();
            }
        });
    }

    private void addIdcardEdtListener() {
        mIdcardNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same steps as the name watcher, for the ID number.
            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("RealNameInfoActivity", "mIdcardNumEditText-->afterTextChanged()");
                Util.getEventCount(RealNameInfoActivity.this, "autonym_info_page_id_NO_edit");

                if (mOCRIdcardModel == null)
                    mOCRIdcardModel = new OCRIdcardModel();
                mOCRIdcardModel.setId_card_number(mIdcardNumEditText.getText().toString());
                mItemEnableStatus.setSubmitEnable(getNextBtnStatus());
                setItemEnable();
            }
        });
    }


    /**
     * The event is sticky, so a user model posted before registration is delivered on register.
     * The service entry gets the user's id and name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//获取用户信息
    public void onUserModelEvent(UserModelEvent event) {
        mUserModel = event.getUserModel();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
        LogUtil.i("RealNameInfoActivity", "onUserModelEvent()-->mUserModel: " + mUserModel);

        // The page loads once both the user and the config are set, whichever of the two events
        // arrives second.
        if (mUserModel != null && mAuthInfoConfigModel != null)
            loadData();

    }

    /**
     * Stores the config and loads the page if the user model is already there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//订单认证信息状态
    public void onAuthInfoConfigModelEvent(AuthInfoConfigModelEvent event) {
        mAuthInfoConfigModel = event.getAuthInfoConfigModel();

        LogUtil.i("RealNameInfoActivity", "onAuthInfoConfigModelEvent()-->mAuthInfoConfigModel: " + mAuthInfoConfigModel);
        if (mUserModel != null && mAuthInfoConfigModel != null)
            loadData();
    }

    /**
     * Order matters. The helper must exist before initEnableValue and createInitItems ask it for
     * flags. The enable status must exist before the rows read their image flags and before
     * loadText's setText fires the watchers. setItemEnable then applies the final flags. A
     * repeated call keeps the existing status object and a non-empty row list.
     */
    private void loadData() {
        LogUtil.i("RealNameInfoActivity", "loadData()");
        hideLoading();

        mRealNameHelper = new RealNameHelper(mAuthInfoConfigModel);

        initEnableValue();

        loadImage();
        loadText();

        setItemEnable();
        setNextBtnShowOrNot();
    }

    private void loadText() {
        String real_name = "";
        String idno = "";
        UserModel.UserInfoBean user_info = (mUserModel != null ? mUserModel.getUser_info() : null);
        // Any missing level (user, user info, ID info) leaves both prefill values empty.
        UserModel.UserInfoBean.IdcardInfoBean idcard_info = (user_info != null ? user_info.getIdcard_info() : null);

        real_name = idcard_info != null ? idcard_info.getReal_name() : "";
        idno = idcard_info != null ? idcard_info.getIdno() : "";


        // 已通过认证时对姓名和身份证号打码
        if (isPassVerification()) {
            // A verified name keeps only its last character after two stars. The number keeps its
            // first four and last two characters around twelve stars, so an 18-character number
            // stays 18 characters long: 4 shown, 12 stars, 2 shown.
            real_name = "**" + real_name.substring(real_name.length() - 1, real_name.length());
            idno = idno.substring(0, 4) + "************" + idno.substring(idno.length() - 2, idno.length());
        }


        // These calls fire the watchers, so the prefilled or masked values are also written into
        // mOCRIdcardModel.
        mNameEditText.setText(real_name);
        mIdcardNumEditText.setText(idno);


        //        判断  姓名，身份证号，身份证照片（3项）。现在有2个判断，一个是是否必填，一个是是否展示。
        if (!mRealNameHelper.isNameNeedShow())
            mNameLayout.setVisibility(View.GONE);
        // Hidden fields are also skipped by the fill checks, because isNameEdtFull and
        // isIdcardNumEdtFull pass when a field is not shown.
        if (!mRealNameHelper.isIdcardNumNeedShow())
            mIdcardNumLayout.setVisibility(View.GONE);
    }

    /**
     * Rows are built only when the list is empty, so restored or earlier rows keep their new
     * photos when loadData runs again. The whole adapter is refreshed at once.
     */
    private void loadImage() {
        //rough refresh for adapter

        if (mAdapter.getList() == null || mAdapter.getList().isEmpty()) {
            mAdapter.setList(createInitItems());
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds up to three rows in the fixed order front, back, in hand. Each row's image path
     * starts as the stored picture URL, and its button reads as a retake when that path is
     * non-empty. The front row only needs the config to show it. The back and in-hand rows also
     * need pic_info, and once the user is verified they need an existing URL.
     */
    private ArrayList<RealNameImageItemModel> createInitItems() {
        UserModel.UserInfoBean user_info = (mUserModel != null ? mUserModel.getUser_info() : null);
        UserModel.UserInfoBean.PicInfoBean pic_info = (user_info != null ? user_info.getPic_info() : null);

        ArrayList<RealNameImageItemModel> items = new ArrayList<>();

        if (mRealNameHelper.isIdcardFrontNeedShow()) {
            RealNameImageItemModel idcardFrontModel = new RealNameImageItemModel();
            idcardFrontModel.setImagePath(pic_info != null ? pic_info.getIdCardOriginalFront_url() : null);
            idcardFrontModel.setItemTitle(getString(R.string.other_with_id_card_front));
            idcardFrontModel.setButtonText(getString(R.string.press_to_take_photo));
            idcardFrontModel.setItemTag(RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE);
            idcardFrontModel.setNeedShowButton(mItemEnableStatus.isImageEnable(RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE));
            if (!TextUtils.isEmpty(idcardFrontModel.getImagePath()))
                idcardFrontModel.setButtonText(getString(R.string.press_to_take_photo_again));
            items.add(idcardFrontModel);
        }

        // After verification the back row only appears when a back photo is already stored, so no
        // empty slot is offered.
        if (mRealNameHelper.isIdcardBackNeedShow() && pic_info != null
                && (!TextUtils.isEmpty(pic_info.getIdCardOriginalBack_url()) || !isPassVerification())) {
            RealNameImageItemModel idcardBackModel = new RealNameImageItemModel();
            idcardBackModel.setImagePath(pic_info != null ? pic_info.getIdCardOriginalBack_url() : null);
            idcardBackModel.setItemTitle(getString(R.string.other_with_id_card_back));
            idcardBackModel.setButtonText(getString(R.string.press_to_take_photo));
            idcardBackModel.setItemTag(RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE);
            idcardBackModel.setNeedShowButton(mItemEnableStatus.isImageEnable(RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE));
            if (!TextUtils.isEmpty(idcardBackModel.getImagePath()))
                idcardBackModel.setButtonText(getString(R.string.press_to_take_photo_again));
            items.add(idcardBackModel);
        }

        if (mRealNameHelper.isIdcardInHandNeedShow() && pic_info != null
                && (!TextUtils.isEmpty(pic_info.getIdCard_url()) || !isPassVerification())) {
            RealNameImageItemModel idcardHandModel = new RealNameImageItemModel();
            idcardHandModel.setImagePath(pic_info != null ? pic_info.getIdCard_url() : null);
            idcardHandModel.setItemTitle(getString(R.string.other_with_id_card));
            idcardHandModel.setButtonText(getString(R.string.press_to_take_photo));
            idcardHandModel.setItemTag(RealNameImageItemModel.ITEM_TAG.IDCARD_IN_HAND);
            idcardHandModel.setNeedShowButton(mItemEnableStatus.isImageEnable(RealNameImageItemModel.ITEM_TAG.IDCARD_IN_HAND));
            if (!TextUtils.isEmpty(idcardHandModel.getImagePath()))
                idcardHandModel.setButtonText(getString(R.string.press_to_take_photo_again));
            items.add(idcardHandModel);
        }


        // Before verification every row stays tappable, whatever the enable map says.
        if (!isPassVerification()) {
            for (RealNameImageItemModel item : items) {
                item.setNeedShowButton(true);
            }
        }


        return items;
    }

    /**
     * 判断哪一项可编辑
     */
    private void initEnableValue() {

        // Runs only when no status object exists yet, so a restored or earlier one is kept. Images
        // and the name are editable only while unverified. The number starts locked and is
        // unlocked only by the failed front upload or OCR paths.
        if (mItemEnableStatus == null) {
            mItemEnableStatus = new RealNameItemEnableStatus();

            HashMap<RealNameImageItemModel.ITEM_TAG, Boolean> map = new HashMap<>();
            // Keyed by row tag; createInitItems reads each row's button flag from this map.
            map.put(RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE, getInitFrontIamgeEanble());
            map.put(RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE, getInitBackIamgeEanble());
            map.put(RealNameImageItemModel.ITEM_TAG.IDCARD_IN_HAND, getInitHandIamgeEanble());
            mItemEnableStatus.setImagesEnableMap(map);
            mItemEnableStatus.setNameEnable(getInitNameEdtEnable());
            mItemEnableStatus.setIdcardNumEnable(getInitIdcardNumEdtEnable());
            mItemEnableStatus.setSubmitEnable(getNextBtnStatus());
        }
    }

    /**
     * Applies the enable flags to both fields and the submit button. The row touch listener is
     * attached only while some image is enabled.
     */
    private void setItemEnable() {
        mNameEditText.setEnabled(mItemEnableStatus.isNameEnable());
        mIdcardNumEditText.setEnabled(mItemEnableStatus.isIdcardNumEnable());
        mNextButton.setEnabled(mItemEnableStatus.isSubmitEnable());

        if (mItemEnableStatus.isHaveImageEnable()) {

            if (mListItemClickListener == null)
                mListItemClickListener = new OnRecylerViewItemClickListener(mPhotoRecylerView, this);

            // Removing before adding keeps exactly one copy of the listener attached across
            // repeated calls.
            mPhotoRecylerView.removeOnItemTouchListener(mListItemClickListener);
            mPhotoRecylerView.addOnItemTouchListener(mListItemClickListener);
        } else {
            if (mListItemClickListener != null)
                mPhotoRecylerView.removeOnItemTouchListener(mListItemClickListener);
        }
    }

    /**
     * 判断哪一项可编辑
     */
    private boolean getInitNameEdtEnable() {
        return !isPassVerification();
    }

    /**
     * 判断哪一项可编辑
     */
    private boolean getInitIdcardNumEdtEnable() {
        // The number field starts disabled in every case.
        return false;
    }

    /**
     * 判断哪一项可编辑
     */
    private boolean getInitFrontIamgeEanble() {
        return !isPassVerification();
    }

    /**
     * 判断哪一项可编辑
     */
    private boolean getInitBackIamgeEanble() {
        return !isPassVerification();
    }

    /**
     * 判断哪一项可编辑
     */
    private boolean getInitHandIamgeEanble() {
        return !isPassVerification();
    }

    /**
     * 判断提交按钮可否展示
     */
    private void setNextBtnShowOrNot() {
        // The submit button is hidden once verified and shown otherwise.
        if (isPassVerification()) {
            mNextButton.setVisibility(View.GONE);
        } else {
            mNextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断提交按钮可不可点
     */
    private boolean getNextBtnStatus() {
        // Submit is allowed only while unverified, with every shown and required text field
        // non-empty and every shown and required photo row holding an image path.
        return !isPassVerification() && isEdtFull() && isImgListFull();
    }

    private boolean isAllOCRFull() {
        return isFrontOCRFull() && isBackOCRFull();
    }

    private boolean isFrontOCRFull() {

        if ((mRealNameHelper.isIdcardFrontNeedShow() && mRealNameHelper.isIdcardFrontMustNotNull() && mOCRIdcardModel != null && !TextUtils.isEmpty(this.mOCRIdcardModel.getIssued_by()))
                ||
                (mRealNameHelper.isIdcardFrontNeedShow() && !mRealNameHelper.isIdcardFrontMustNotNull())
                ||
                !mRealNameHelper.isIdcardFrontNeedShow()) {

            return true;
        } else {
            return false;
        }
    }

    private boolean isBackOCRFull() {
        if ((mRealNameHelper.isIdcardBackNeedShow() && mRealNameHelper.isIdcardBackMustNotNull() && mOCRIdcardModel != null && !TextUtils.isEmpty(this.mOCRIdcardModel.getIssued_by()))
                ||
                (mRealNameHelper.isIdcardBackNeedShow() && !mRealNameHelper.isIdcardBackMustNotNull())
                ||
                !mRealNameHelper.isIdcardBackNeedShow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing or empty list counts as not full. Otherwise a single shown, required row without
     * an image path fails the check; optional or hidden rows pass. For example, a required front
     * row with a path and a required in-hand row without one gives false. A stored server URL
     * counts as a path.
     */
    private boolean isImgListFull() {
        boolean full = true;
        List<RealNameImageItemModel> list = mAdapter.getList();
        if (list == null || list.isEmpty())
            return false;
        else {
            for (RealNameImageItemModel item : list) {
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE && mRealNameHelper.isIdcardFrontNeedShow() && mRealNameHelper.isIdcardFrontMustNotNull() && TextUtils.isEmpty(item.getImagePath()))
                    full = false;
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE && mRealNameHelper.isIdcardBackNeedShow() && mRealNameHelper.isIdcardBackMustNotNull() && TextUtils.isEmpty(item.getImagePath()))
                    full = false;
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_IN_HAND && mRealNameHelper.isIdcardInHandNeedShow() && mRealNameHelper.isIdcardInHandMustNotNull() && TextUtils.isEmpty(item.getImagePath()))
                    full = false;
            }
            return full;
        }
    }


    private boolean isEdtFull() {
        return isNameEdtFull() && isIdcardNumEdtFull();
    }

    /**
     * Reads the field text, which may be the masked value. It passes when the name is hidden,
     * optional, or required and non-empty.
     */
    private boolean isNameEdtFull() {
        if (mRealNameHelper.isNameNeedShow() && mRealNameHelper.isNameMustNotNull() && !TextUtils.isEmpty(mNameEditText.getText().toString()))
            return true;
        if (mRealNameHelper.isNameNeedShow() && !mRealNameHelper.isNameMustNotNull())
            return true;
        if (!mRealNameHelper.isNameNeedShow())
            return true;
        return false;

    }

    /**
     * Same rule as the name check, for the ID number field.
     */
    private boolean isIdcardNumEdtFull() {
        if (mRealNameHelper.isIdcardNumNeedShow() && mRealNameHelper.isIdcardNumMustNotNull() && !TextUtils.isEmpty(mIdcardNumEditText.getText().toString()))
            return true;
        if (mRealNameHelper.isIdcardNumNeedShow() && !mRealNameHelper.isIdcardNumMustNotNull())
            return true;
        if (!mRealNameHelper.isIdcardNumNeedShow())
            return true;
        return false;
    }

    /**
     * Verified means the ID info's passed flag equals "1"; no user, user info or ID info means
     * unverified.
     */
    private boolean isPassVerification() {
        UserModel.UserInfoBean user_info = (mUserModel != null ? mUserModel.getUser_info() : null);
        UserModel.UserInfoBean.IdcardInfoBean idcard_info = (user_info != null ? user_info.getIdcard_info() : null);
        return idcard_info != null && idcard_info.getPassed().equals("1");
    }

    /**
     * True when verified, when the config's zhima flag is 1 and the user has a non-empty zm
     * openid, or when the stored isBindBankCard preference is true. OCR uses it to refuse a front
     * photo whose number differs from the one on file.
     */
    private boolean isPassVerifyOrBindCardOrHasZhima() {
        UserModel.UserInfoBean user_info = (mUserModel != null ? mUserModel.getUser_info() : null);
        boolean isBindCard = PreferenceUtils.getBoolean(this, "isBindBankCard", false);
        if (isPassVerification()) {
            return true;
        } else if (user_info != null && mAuthInfoConfigModel.getIs_zhima_opened() == 1 && !TextUtils.isEmpty(user_info.getZm_openid()))
            return true;
        else if (isBindCard) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Checks in order: overall submit status, then the number's format through Util.isIdno,
        // then a name of at least two characters. Each failure shows its own toast and stops.
        if (v.getId() == R.id.act_real_name_tv_next) {
            Util.getEventCount(this, "maidian6");
            if (getNextBtnStatus()) {
                if (Util.isIdno(mIdcardNumEditText.getText().toString())) {
                    if (mNameEditText.getText().toString().length() < 2) {
                        ToastUtil.makeText(RealNameInfoActivity.this, "姓名格式不正确，请重新填写", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitRealNameInfo();
                } else {
                    ToastUtil.makeText(RealNameInfoActivity.this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeText(RealNameInfoActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Two calls in sequence: the text data is saved first, and only on success does saveImgUrl
     * send the photo URLs.
     */
    private void submitRealNameInfo() {
        showLoading();

        // Only editable fields are upper-cased here; locked fields go out as the watchers last
        // stored them.
        if (mItemEnableStatus.isNameEnable())
            mOCRIdcardModel.setName(mNameEditText.getText().toString().toUpperCase());
        if (mItemEnableStatus.isIdcardNumEnable())
            mOCRIdcardModel.setId_card_number(mIdcardNumEditText.getText().toString().toUpperCase());

        new SaveRealNameImplNew().saveRealNameInfo(this, this.mOCRIdcardModel, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                saveImgUrl();
            }


            @Override
            public void onFailure(String errorString) {
                hideLoading();
                ToastUtil.makeText(RealNameInfoActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts from the user's stored picture URLs and replaces each one with the row's freshly
     * uploaded URL when there is one. With a stored front and back and a new in-hand upload, the
     * two stored URLs and the new one are sent.
     */
    private void saveImgUrl() {
        showLoading();
        UserModel.UserInfoBean.PicInfoBean pic_info = mUserModel.getUser_info().getPic_info();
        String idCardOriginalFront_url = pic_info != null ? pic_info.getIdCardOriginalFront_url() : null;//原始url
        String idCardOriginalBack_url = pic_info != null ? pic_info.getIdCardOriginalBack_url() : null;
        String idCard_url = pic_info != null ? pic_info.getIdCard_url() : null;
        for (RealNameImageItemModel item : mAdapter.getList()) {
            if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE && !TextUtils.isEmpty(item.getImageUrlWaitForSubmit())) {
                idCardOriginalFront_url = item.getImageUrlWaitForSubmit();
            }
            if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE && !TextUtils.isEmpty(item.getImageUrlWaitForSubmit())) {
                idCardOriginalBack_url = item.getImageUrlWaitForSubmit();
            }
            if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_IN_HAND && !TextUtils.isEmpty(item.getImageUrlWaitForSubmit())) {
                idCard_url = item.getImageUrlWaitForSubmit();
            }
        }
        // Nulls become empty strings before sending.
        idCardOriginalFront_url = idCardOriginalFront_url == null ? "" : idCardOriginalFront_url;
        idCardOriginalBack_url = idCardOriginalBack_url == null ? "" : idCardOriginalBack_url;
        idCard_url = idCard_url == null ? "" : idCard_url;


        // Only the in-hand, front and back URLs are filled; the other arguments are passed as
        // empty strings.
        new SaveOtherInfoImpl().saveOtherInfo(this, "", idCard_url, idCardOriginalFront_url, idCardOriginalBack_url, "", "", "", "", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Refreshes user info, shows the server's message, stores the submitted name and
                // number in preferences, broadcasts a refresh and opens the next page.
                ResponseModel responseModel = (ResponseModel) object;
                new UserInfo().onRefresh(RealNameInfoActivity.this, null, 1);
                ToastUtil.makeText(RealNameInfoActivity.this, responseModel.getShow_err(), Toast.LENGTH_SHORT).show();
                hideLoading();
                PreferenceUtils.putString(RealNameInfoActivity.this, "real_name", mOCRIdcardModel.getName());
                PreferenceUtils.putString(RealNameInfoActivity.this, "idno", mOCRIdcardModel.getId_card_number());
                sendRefreshAuthInfoBroadcast();
                openNextPage();
            }

            @Override
            public void onFailure(String errorString) {
                ToastUtil.makeText(RealNameInfoActivity.this, errorString, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    /**
     * Marks the local ID info as not passed, so the page reads as unverified from here on. When
     * the config's zhima flag is 1 and the user has no zm openid, ZMWebViewActivity opens with the
     * name and number, using the hash of its class name as request code; otherwise the page
     * finishes with RESULT_OK.
     */
    private void openNextPage() {
        if (mUserModel.getUser_info().getIdcard_info() != null)
            mUserModel.getUser_info().getIdcard_info().setPassed("0");//未通过
        if (mAuthInfoConfigModel != null && mAuthInfoConfigModel.getIs_zhima_opened() == 1 &&
                mUserModel != null && TextUtils.isEmpty(mUserModel.getUser_info().getZm_openid())) {
            Intent intent = new Intent(this, ZMWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("real_name", mOCRIdcardModel.getName());
            bundle.putString("id_no", mOCRIdcardModel.getId_card_number());
            intent.putExtras(bundle);
            startActivityForResult(intent, ZMWebViewActivity.class.getName().hashCode());
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The license fetch runs on a new thread because it uses the network. It stores the license
     * manager in the field and then hands back to the UI thread. Each tap made while no license is
     * cached starts a new thread.
     */
    private void faceIdNetworkAuth(final int position) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Manager manager = new Manager(RealNameInfoActivity.this);
                mIdCardLicenseManager = new IDCardQualityLicenseManager(RealNameInfoActivity.this);
                manager.registerLicenseManager(mIdCardLicenseManager);
                String uuid = ConUtil.getUUIDString(RealNameInfoActivity.this);
                manager.takeLicenseFromNetwork(uuid);
// 联网授权license
                LogUtil.i("RealNameInfoActivity", "faceIdNetworkAuth()-->contextStr: " + manager.getContext(uuid));
                LogUtil.i("RealNameInfoActivity", "faceIdNetworkAuth()-->idCardLicenseManager.checkCachedLicense():" + mIdCardLicenseManager.checkCachedLicense());

                finishFaceIdNetworkAuth(position);
            }
        }).start();

    }

    /**
     * Without a manager, or with a cached count of zero or below, the license is treated as
     * missing.
     */
    private boolean isFaceIdNetworkAuthSuccess() {
        return mIdCardLicenseManager != null && mIdCardLicenseManager.checkCachedLicense() > 0;
    }

    /**
     * Hides loading on the UI thread, then opens the scanner if the license is now cached, or
     * shows a toast if it is not.
     */
    private void finishFaceIdNetworkAuth(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (isFaceIdNetworkAuthSuccess()) {
                    openFaceIdCamera(position);
                } else {
                    ToastUtil.makeText(RealNameInfoActivity.this, "face++联网授权失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 需要的权限数组
    private boolean isHaveCameraPermission() {
        // Runtime permission checks apply from Android 6.0 (M); below that the method returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,};

            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    // 进入到这里代表没有权限.
                    permissionsList.add(perm);
                }
            }

            return permissionsList.isEmpty();
        } else {
            return true;
        }
    }

    /**
     * The row position is the request code, so onRequestPermissionsResult knows which row to open.
     */
    private void requestCameraPermisson(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves isAllGranted true.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                isAllGranted = false;
        }
        if (isAllGranted) {
            // requestCode is the row position sent by requestCameraPermisson; the routing that
            // follows is the same as in onItemClick.
            RealNameImageItemModel model = mAdapter.getList().get(requestCode);
            if (model.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE || model.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE) {
                if (isFaceIdNetworkAuthSuccess())
                    openFaceIdCamera(requestCode);
                else
                    faceIdNetworkAuth(requestCode);
            } else
                openSystemCamera(requestCode);

        } else {
            // 如果需要的权限都没有被授予的话， 弹出对话框提示
            showCarmeraPermissionDialog();
        }
    }

    /**
     * Confirm opens the settings page for the camera; cancel does nothing.
     */
    private void showCarmeraPermissionDialog() {
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.carmera_permisson_tips2),
                getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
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
     * The front row scans the front side and any other row the back. The request code is 100 plus
     * the position, so row 1 gives 101.
     */
    private void openFaceIdCamera(int position) {

        IDCardAttr.IDCardSide idCardSide = mAdapter.getList().get(position).getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE
                ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        Intent intent = new Intent(RealNameInfoActivity.this, IDCardScanActivity.class);
        intent.putExtra("side", idCardSide);
        startActivityForResult(intent, 100 + position);
    }

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * Creates a timestamped file path under the app's idcard_img external directory and keeps it
     * in mPhotoPath. The camera gets a FileProvider7 URI for it, so it writes the full image
     * there. The request code is 200 plus the position.
     */
    private void openSystemCamera(int position) {
        //拍照获取原图
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = this.getExternalFilesDir("idcard_img");
        try {
            // If the directory cannot be created, a toast is shown and the camera does not start.
            if (!dir.exists())
                dir.mkdirs();
        } catch (Throwable e) {
            ToastUtil.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = dir.getPath();
        String nowTime = mDateFormat.format(new Date());
        mPhotoPath = path + File.separator + "xssd_" + nowTime + ".jpg";
        //从文件中创建uri
        Uri uri = FileProvider7.getUriForFile(this, new File(mPhotoPath));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 200 + position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The zhima page's result is handled first and returns, so it never reaches the camera
        // checks; only RESULT_OK finishes this page too.
        if (requestCode == ZMWebViewActivity.class.getName().hashCode()) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            // Scanner results carry the image bytes under idcardImg, while system-camera results
            // are read from mPhotoPath. In both cases the position is the code minus the range
            // minimum.
            if (requestCode >= FACEID_CAMERA_CODE_MIN && requestCode <= FACEID_CAMERA_CODE_MAX) {

                byte[] idCardImg = data.getByteArrayExtra("idcardImg");//获取身份证图片
                saveAndSubmitBytePhoto(requestCode - FACEID_CAMERA_CODE_MIN, idCardImg);

            } else if (requestCode >= SYSTEM_CAMERA_CODE_MIN && requestCode <= SYSTEM_CAMERA_CODE_MAX) {
                saveAndSubmitPhoto(requestCode - SYSTEM_CAMERA_CODE_MIN);
            }
        } else if (resultCode == 1000) {
            // A result code of 1000 from either camera shows the permission dialog.
            showCarmeraPermissionDialog();
        }
    }

    /**
     * Decodes the scanner bytes, shrinks them through ImageUtil.getimage with 500 by 500 bounds,
     * writes a JPEG file, recycles both bitmaps and uploads the file for the row. Any exception is
     * only printed, so the row stays unchanged.
     */
    private void saveAndSubmitBytePhoto(final int position, byte[] bitmapBytes) {
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

            //裁剪Bitmap
            float newW = 500.0f;
            float newH = 500.0f;
            Bitmap newBitmap = ImageUtil.getimage(bitmap, newW, newH);
            bitmap.recycle();

            String path = saveBitmap(newBitmap);
            LogUtil.d("RealNameInfoActivity", path);

            newBitmap.recycle();
            System.gc();
            uploadImageInfoNew(path, mAdapter.getList().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the byte path, except the image is read from the file the system camera wrote to
     * mPhotoPath.
     */
    private void saveAndSubmitPhoto(final int position) {
        try {

            LogUtil.d("RealNameInfoActivity", "---手持" + mPhotoPath);

            //裁剪Bitmap
            float newW = 500.0f;
            float newH = 500.0f;
            Bitmap newBitmap = ImageUtil.getimage(mPhotoPath, newW, newH);

            String path = saveBitmap(newBitmap);
            LogUtil.d("RealNameInfoActivity", "---手持" + path);

            newBitmap.recycle();
            System.gc();
            uploadImageInfoNew(path, mAdapter.getList().get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes at JPEG quality 100 to a new file named by the current second, deleting a file of the
     * same name first. Returns the path, or null on any exception.
     */
    public String saveBitmap(Bitmap bm) {
        OutputStream outStream = null;
        try {
            String path = getExternalFilesDir("idcard_img").getPath();
            String nowTime = mDateFormat.format(new Date());
            String finalPath = path + File.separator + "xssd_" + nowTime + ".jpg";

            File file = new File(finalPath);
            if (file.exists()) {
                file.delete();
            }

            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            LogUtil.i("RealNameInfoActivity", "Image saveBitmap完成");
            return finalPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For front and back rows, a successful upload goes on to OCR, which sets the row only if
     * recognition passes. For the in-hand row, success stores the local path for display and the
     * server URL for submission, then checks submit again. If a front upload fails, the number
     * field is unlocked with a hint to type it by hand, unless the zhima flag is non-zero and the
     * user has an openid.
     */
    private void uploadImageInfoNew(final String path, final RealNameImageItemModel item) {
        LogUtil.i("RealNameInfoActivity", "uploadImageInfoNew");
        showLoading();
        new UploadImageImplNew().uploadImage(this, path, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {

                UploadImageModel uploadImageModel = (UploadImageModel) object;

                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE || item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE)
                    ocrIdcrad(path, uploadImageModel.getUrl(), item);
                else {
                    item.setImagePath(path);
                    item.setImageUrlWaitForSubmit(uploadImageModel.getUrl());
                    mAdapter.notifyDataSetChanged();
                    mItemEnableStatus.setSubmitEnable(getNextBtnStatus());
                    setItemEnable();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String errorString) {
                LogUtil.i(RealNameInfoActivity.class.getSimpleName(), "uploadImageInfoNew()-onFailure(): " + errorString);
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE) {
                    if (mAuthInfoConfigModel.getIs_zhima_opened() != 0 && !TextUtils.isEmpty(mUserModel.getUser_info().getZm_openid())) {

                    } else {
                        errorString = "无法识别身份证号，您可手动填写身份证号，也可再次拍照上传~";
                        mItemEnableStatus.setIdcardNumEnable(true);
                        setItemEnable();
                    }
                }
                hideLoading();
                ToastUtil.makeText(RealNameInfoActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs OCR on the local file and decides whether to accept the photo; loading is hidden as
     * soon as a result arrives. An accepted result sets the row's path and URL, fills the text
     * fields and merges into mOCRIdcardModel. A rejected one leaves the row as it was.
     */
    private void ocrIdcrad(final String path, final String url, final RealNameImageItemModel item) {
        showLoading();

        new OCRIdcardImpl().uploadImage(this, path, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                OCRIdcardModel model = (OCRIdcardModel) object;
                if(item.getItemTag()==RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE){
                    // A front number that differs (ignoring case) from the stored one is refused
                    // when the user is verified, has a bound card or has zhima.
                    if(!TextUtils.isEmpty(model.getId_card_number())){
                        String newIdNum = model.getId_card_number();
                        if(mUserModel == null || mUserModel.getUser_info() == null  || mUserModel.getUser_info().getIdcard_info() == null)
                        {}else{
                            String oldIdNum = mUserModel.getUser_info().getIdcard_info().getIdno();
                            if(isPassVerifyOrBindCardOrHasZhima() && !TextUtils.isEmpty(oldIdNum) && !oldIdNum.equalsIgnoreCase(newIdNum)){
                                LogUtil.i("RealNameInfoActivity", "ocrIdcrad(): newIdNum == oldIdNum");
                                ToastUtil.makeText(RealNameInfoActivity.this, "身份证照片不正确，请重新拍照", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE) {

                    // A missing name or number, or a bad number format, always rejects. The first
                    // failure raises the count to 1 and asks for a retake. The second raises it to
                    // 2 and also unlocks manual entry, unless the zhima flag is non-zero and the
                    // user has an openid.
                    if (TextUtils.isEmpty(model.getName()) || TextUtils.isEmpty(model.getId_card_number()) || !Util.isIdno(model.getId_card_number())) {
                        mOcrCountOfFrontPhoto++;
                        if (mOcrCountOfFrontPhoto > 1) {
                            String errorMsg = "身份证正面上传有误，请再次拍照上传~";
                            if (mAuthInfoConfigModel.getIs_zhima_opened() != 0 && !TextUtils.isEmpty(mUserModel.getUser_info().getZm_openid())) {

                            } else {
                                errorMsg = "无法识别身份证，您可手动填写身份证号，也可再次拍照上传~";
                                mItemEnableStatus.setIdcardNumEnable(true);
                                setItemEnable();
                            }
                            ToastUtil.makeText(RealNameInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            ToastUtil.makeText(RealNameInfoActivity.this, "身份证正面上传有误，请再次拍照上传~", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // Shares the front counter: an incomplete gender, race, address or birthday is
                    // rejected only while the count is at most 1, so after any earlier front
                    // failure such results are accepted.
                    if (TextUtils.isEmpty(model.getGender()) || TextUtils.isEmpty(model.getRace()) || TextUtils.isEmpty(model.getAddress()) || model.getBirthday() == null) {

                        mOcrCountOfFrontPhoto++;
                        // 第一次识别不全时提示重拍，之后接受识别结果
                        if (mOcrCountOfFrontPhoto <= 1) {
                            ToastUtil.makeText(RealNameInfoActivity.this, "身份证正面上传有误，请再次拍照上传~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE) {
                    // The counter is checked before it is raised, so the first back read missing
                    // the issuer or validity is rejected and any later one is accepted.
                    if (mOcrCountOfBackPhoto < 1 && (TextUtils.isEmpty(model.getIssued_by()) || TextUtils.isEmpty(model.getValid_date()))) {
                        mOcrCountOfBackPhoto++;
                        ToastUtil.makeText(RealNameInfoActivity.this, "身份证反面上传有误，请再次拍照上传~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The local path is used for display and the uploaded URL is kept for saveImgUrl.
                item.setImagePath(path);
                item.setImageUrlWaitForSubmit(url);
                mAdapter.notifyDataSetChanged();
                // setText fires the watchers, which also write the name and number into
                // mOCRIdcardModel.
                setEdt(model);
                saveOCRIdcardModel(model);

                mItemEnableStatus.setSubmitEnable(getNextBtnStatus());
                setItemEnable();
            }

            @Override
            public void onFailure(String errorString) {
                LogUtil.i(RealNameInfoActivity.class.getSimpleName(), "ocrIdcrad()-onFailure(): " + errorString);
                if (item.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE) {
                    if (mAuthInfoConfigModel.getIs_zhima_opened() != 0 && !TextUtils.isEmpty(mUserModel.getUser_info().getZm_openid())) {

                    } else {
                        errorString = "无法识别身份证号，您可手动填写身份证号，也可再次拍照上传~";
                        mItemEnableStatus.setIdcardNumEnable(true);
                        setItemEnable();
                    }
                }
                hideLoading();
                ToastUtil.makeText(RealNameInfoActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Empty OCR values never overwrite what is already in the fields.
     */
    private void setEdt(OCRIdcardModel model) {
        String realName = model.getName();
        String idardNum = model.getId_card_number();
        if (!TextUtils.isEmpty(realName))
            mNameEditText.setText(realName);
        if (!TextUtils.isEmpty(idardNum))
            mIdcardNumEditText.setText(idardNum);
    }

    /**
     * The first result becomes the model itself. Later results only overwrite the fields they
     * carry, so front data (name, number, gender, address, race, birthday) and back data (issuer,
     * validity) merge into one object in either order.
     */
    private void saveOCRIdcardModel(OCRIdcardModel model) {
        String realName = model.getName();
        String idardNum = model.getId_card_number();
        String sex = model.getGender();
        String address = model.getAddress();
        String valid_date = model.getValid_date();
        String issued_by = model.getIssued_by();
        String race = model.getRace();
        OCRIdcardModel.BirthdayBean birthdayBean = model.getBirthday();

        if (mOCRIdcardModel == null)
            mOCRIdcardModel = model;

        if (!TextUtils.isEmpty(realName))
            mOCRIdcardModel.setName(realName);
        if (!TextUtils.isEmpty(idardNum))
            mOCRIdcardModel.setId_card_number(idardNum);
        if (!TextUtils.isEmpty(sex))
            mOCRIdcardModel.setGender(sex);
        if (!TextUtils.isEmpty(address))
            mOCRIdcardModel.setAddress(address);
        if (!TextUtils.isEmpty(valid_date))
            mOCRIdcardModel.setValid_date(valid_date);
        if (!TextUtils.isEmpty(issued_by))
            mOCRIdcardModel.setIssued_by(issued_by);
        if (!TextUtils.isEmpty(race))
            mOCRIdcardModel.setRace(race);
        if (birthdayBean != null)
            mOCRIdcardModel.setBirthday(birthdayBean);
    }

    /**
     * Broadcasts AUTHINFO_VIEW_ACTION with type REFRESH_AUTHINFO.
     */
    private void sendRefreshAuthInfoBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFRESH_AUTHINFO);
        sendBroadcast(intent);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        // Rows whose button is hidden ignore taps. Card rows go to the scanner, fetching the
        // license first if none is cached, and the in-hand row goes to the system camera. Without
        // permission, the position becomes the permission request code.
        final int position = vh.getLayoutPosition();
        RealNameImageItemModel model = mAdapter.getList().get(position);
        if (!model.isNeedShowButton())
            return;
        if (isHaveCameraPermission()) {
            if (model.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_FRONT_SIDE || model.getItemTag() == RealNameImageItemModel.ITEM_TAG.IDCARD_BACK_SIDE) {
                if (isFaceIdNetworkAuthSuccess())
                    openFaceIdCamera(position);
                else
                    faceIdNetworkAuth(position);
            } else
                openSystemCamera(position);
        } else {
            requestCameraPermisson(position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh) {

    }
}
