/*
 * Shows up to three contact rows (relationship, name, phone and an optional company field) and
 * submits them as one JSON list. The number of rows and whether each row needs a company come from
 * an AuthInfoConfigModel. Earlier answers and the locked state come from a UserModel. Both models
 * arrive as sticky EventBus events or from saved instance state. Every edit goes through the
 * setContact* setters into saveContactsList, the single source for validation and upload, and each
 * setter re-styles the complete button. A successful save broadcasts a refresh and opens the next
 * pending authentication screen, if any.
 */
package com.caltetra.qfq.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.eventBus.EventBusManager;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.PermissionsCallback;
import com.caltetra.qfq.interfacesimplements.SaveContactsImpl;
import com.caltetra.qfq.model.AuthInfoConfigModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.SaveContactsModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.utils.common.CellphoneUtil;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.LogUtil;
import com.caltetra.qfq.utils.common.PopupWindowUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick handles every clickable row and the complete button by switching on the view
 * id. Name and company fields are EditTexts fed through TextWatchers instead.
 */
public class AuthContactInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "AuthContactInfoActivity";
    private TextView mRelationshaip1Tv;
    private LinearLayout mRelationshaip1Linear;
    private EditText mName1EditText;
    private LinearLayout mName1Linear;
    private TextView mContactPhone1Tv;
    private LinearLayout mContactPhone1Linear;
    private EditText mWorkCompany1EditText;
    private LinearLayout mWorkCompany1Linear;
    private LinearLayout mContact1Linear;
    private TextView mRelationshaip2Tv;
    private LinearLayout mRelationshaip2Linear;
    private EditText mName2EditText;
    private LinearLayout mName2Linear;
    private TextView mContactPhone2Tv;
    private LinearLayout mContactPhone2Linear;
    private EditText mWorkCompany2EditText;
    private LinearLayout mWorkCompany2Linear;
    private LinearLayout mContact2Linear;
    private TextView mRelationshaip3Tv;
    private LinearLayout mRelationshaip3Linear;
    private EditText mName3EditText;
    private LinearLayout mName3Linear;
    private TextView mContactPhone3Tv;
    private LinearLayout mContactPhone3Linear;
    private EditText mWorkCompany3EditText;
    private LinearLayout mWorkCompany3Linear;
    private LinearLayout mContact3Linear;
    /**
     * Relationship labels offered in the picker popup. The list is empty until initData fills it.
     * setRelationShaip then swaps labels in and out as rows change, so a label is either on a row
     * or in this pool.
     */
    private List<String> dataList = new ArrayList<>();
    private AuthInfoConfigModel authInfoConfigModel;
    private UserModel mUserModel;//用户信息

    private TextView mComplete;


    private String contactName;
    /**
     * Holds the number from the most recent contact-picker result. A contact with several numbers
     * leaves only the last one here.
     */
    private String contactPhone;
    /**
     * One model per visible row, in row order: index 0 is row 1, index 1 is row 2, and so on.
     * initUI fills it once. Setters write into it by index, checkEmpty and the check methods read
     * it, and saveContactsInfo serializes it.
     */
    List<SaveContactsModel> saveContactsList = new ArrayList<>();

    /**
     * Checked only in onRequestPermissionsResult. The picker launched after the permission library
     * grants access uses the CONTACT_PHONE codes instead.
     */
    private int READ_CONTACTS_REQUESTCODE = 100;
    /**
     * These request codes double as 1-based row numbers. onActivityResult uses them to choose the
     * row, and getContactsNameAndPhone subtracts one to get the saveContactsList index.
     */
    private final int CONTACT_PHONE_1 = 1;
    private final int CONTACT_PHONE_2 = 2;
    private final int CONTACT_PHONE_3 = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_auth_contact_info);
        baseInitView();
        initView();
        // Restores the models before registering. Any sticky event delivered during registration
        // then replaces the restored value with the latest posted one.
        restoreData(savedInstanceState);
        // EventBus hands a sticky subscriber the latest posted event of each subscribed type
        // during register, here on the main thread. So both models are already set before initUI
        // runs, if such events were posted.
        EventBusManager.register(this);
        // initUI must run before initData. It creates the saveContactsList entries, and without
        // them the setters called from initData would drop every value through their index check.
        initUI(authInfoConfigModel);
        initData();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes and broadcasts the close notice, then returns false without
        // calling super. The title bar back button does the same two steps.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            sendCloseBroadcast();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells receivers of AUTHINFO_VIEW_ACTION that the flow was closed, using the CLOSE_AUTH type
     * in the "type" extra. sendBroadcast below uses the same action with a refresh type instead.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.CLOSE_AUTH);
        sendBroadcast(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both models are stored under the keys that restoreData reads back, so a recreated
        // activity can rebuild its rows.
        outState.putSerializable("mUserModel", mUserModel);
        outState.putSerializable("authInfoConfigModel", authInfoConfigModel);
        super.onSaveInstanceState(outState);
    }

    /**
     * On a first launch the bundle is null and both fields stay as they are.
     */
    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mUserModel = (UserModel) savedInstanceState.getSerializable("mUserModel");
            authInfoConfigModel = (AuthInfoConfigModel) savedInstanceState.getSerializable("authInfoConfigModel");
        }
    }

    /**
     * Runs on the main thread and also receives the last posted UserModelEvent when the activity
     * registers. It stores the model used by initData, onClick and the save flow.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.e("VV", "anth:UserModelEvent");
        mUserModel = event.getUserModel();
        showService(mUserModel.getUser_info().getId(), mUserModel.getUser_info().getUser_name());
    }

    /**
     * Shares its name with the handler above. EventBus routes by parameter type, so this one only
     * receives AuthInfoConfigModelEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(AuthInfoConfigModelEvent event) {
        LogUtil.e("VV", "anth:AuthInfoConfigModelEvent");
        authInfoConfigModel = event.getAuthInfoConfigModel();
    }


    /**
     * Chooses the layout from the size of the config's contact list. For example, two entries show
     * rows 1 and 2, hide row 3, add two models to saveContactsList and label the rows with the two
     * configured relationships. Five entries take the three-row branch and use only entries 0 to
     * 2. A null config, a null list or an empty list changes nothing, so saveContactsList stays
     * empty.
     */
    private void initUI(AuthInfoConfigModel authInfoConfigModel) {
        if (authInfoConfigModel != null) {
            List<AuthInfoConfigModel.LoanTypeDataBean.RelationInfoBean.ContactInfoBean> contact_info = authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_info();
            //判断认证页面显示的联系人个数
            if (contact_info != null) {
                //3个联系人
                if (contact_info.size() >= 3) {
                    mRelationshaip1Linear.setVisibility(View.VISIBLE);
                    mRelationshaip2Linear.setVisibility(View.VISIBLE);
                    mRelationshaip3Linear.setVisibility(View.VISIBLE);


                    // The list must be filled before setContactRelationShip runs. Otherwise the
                    // index check in that setter would discard the relationships.
                    setSaveContactsList(contact_info, 3);

                    // Seeds each row's relationship from the config, so a row can pass checkEmpty
                    // without the user opening the picker.
                    setContactRelationShip(contact_info.get(0).getContact(), 0);
                    setContactRelationShip(contact_info.get(1).getContact(), 1);
                    setContactRelationShip(contact_info.get(2).getContact(), 2);


                    //设置联系人关系文字
                    mRelationshaip1Tv.setText(contact_info.get(0).getContact());
                    mRelationshaip2Tv.setText(contact_info.get(1).getContact());
                    mRelationshaip3Tv.setText(contact_info.get(2).getContact());


                    //是否需要填写联系人单位
                    if (contact_info.get(0).getCompany().equals("1")) {
                        mWorkCompany1Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany1Linear.setVisibility(View.GONE);
                    }
                    if (contact_info.get(1).getCompany().equals("1")) {
                        mWorkCompany2Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany2Linear.setVisibility(View.GONE);
                    }
                    if (contact_info.get(2).getCompany().equals("1")) {
                        mWorkCompany3Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany3Linear.setVisibility(View.GONE);
                    }
                }
                //2个联系人
                if (contact_info.size() == 2) {
                    mRelationshaip1Linear.setVisibility(View.VISIBLE);
                    mRelationshaip2Linear.setVisibility(View.VISIBLE);
                    mRelationshaip3Linear.setVisibility(View.GONE);

                    setSaveContactsList(contact_info, 2);

                    setContactRelationShip(contact_info.get(0).getContact(), 0);
                    setContactRelationShip(contact_info.get(1).getContact(), 1);


                    //设置联系人关系文字
                    mRelationshaip1Tv.setText(contact_info.get(0).getContact());
                    mRelationshaip2Tv.setText(contact_info.get(1).getContact());

                    //是否需要填写联系人单位
                    if (contact_info.get(0).getCompany().equals("1")) {
                        mWorkCompany1Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany1Linear.setVisibility(View.GONE);
                    }
                    if (contact_info.get(1).getCompany().equals("1")) {
                        mWorkCompany2Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany2Linear.setVisibility(View.GONE);
                    }

                }
                //1个联系人
                if (contact_info.size() == 1) {
                    mRelationshaip1Linear.setVisibility(View.VISIBLE);
                    mRelationshaip2Linear.setVisibility(View.GONE);
                    mRelationshaip3Linear.setVisibility(View.GONE);

                    setSaveContactsList(contact_info, 1);

                    setContactRelationShip(contact_info.get(0).getContact(), 0);

                    //设置联系人关系文字
                    mRelationshaip1Tv.setText(contact_info.get(0).getContact());
                    //是否需要填写联系人单位
                    if (contact_info.get(0).getCompany().equals("1")) {
                        mWorkCompany1Linear.setVisibility(View.VISIBLE);
                    } else {
                        mWorkCompany1Linear.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * 设置需要上传的联系人个数
     *
     * @param contact_info
     * @param size
     */
    private void setSaveContactsList(List<AuthInfoConfigModel.LoanTypeDataBean.RelationInfoBean.ContactInfoBean> contact_info, int size) {
        // Appends size new models, each carrying only the config's company flag. The caller must
        // pass a size no larger than contact_info's length. initUI calls this once per activity
        // instance.
        for (int i = 0; i < size; i++) {
            SaveContactsModel saveContactsModel = new SaveContactsModel();
            saveContactsModel.setShow_company(contact_info.get(i).getCompany());
            saveContactsList.add(saveContactsModel);
        }
        LogUtil.e(TAG, "需要上传的联系人个数：" + saveContactsList.size());

    }


    private void initView() {

        // Sets the title and wires the title bar back button. Both the back button and the back
        // key close this screen and broadcast the close notice.
        setTitleText("联系人信息");
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthContactInfoActivity.this.finish();
                sendCloseBroadcast();
            }
        });

        mRelationshaip1Tv = (TextView) findViewById(R.id.relationshaip_1_tv);
        mRelationshaip1Linear = (LinearLayout) findViewById(R.id.relationshaip_1_linear);
        // Relationship rows and phone rows are clickable and routed to onClick. Name and company
        // fields are typed in directly, so they get text watchers below instead of click
        // listeners.
        mRelationshaip1Linear.setOnClickListener(this);

        mName1EditText = (EditText) findViewById(R.id.name_1_editText);
        mName1Linear = (LinearLayout) findViewById(R.id.name_1_linear);

        mContactPhone1Tv = (TextView) findViewById(R.id.contact_phone_1_tv);
        mContactPhone1Linear = (LinearLayout) findViewById(R.id.contact_phone_1_linear);
        mContactPhone1Linear.setOnClickListener(this);

        mWorkCompany1EditText = (EditText) findViewById(R.id.work_company_1_editText);
        mWorkCompany1Linear = (LinearLayout) findViewById(R.id.work_company_1_linear);

        mContact1Linear = (LinearLayout) findViewById(R.id.contact_1_linear);

        mRelationshaip2Tv = (TextView) findViewById(R.id.relationshaip_2_tv);
        mRelationshaip2Linear = (LinearLayout) findViewById(R.id.relationshaip_2_linear);
        mRelationshaip2Linear.setOnClickListener(this);

        mName2EditText = (EditText) findViewById(R.id.name_2_editText);
        mName2Linear = (LinearLayout) findViewById(R.id.name_2_linear);

        mContactPhone2Tv = (TextView) findViewById(R.id.contact_phone_2_tv);
        mContactPhone2Linear = (LinearLayout) findViewById(R.id.contact_phone_2_linear);
        mContactPhone2Linear.setOnClickListener(this);

        mWorkCompany2EditText = (EditText) findViewById(R.id.work_company_2_editText);
        mWorkCompany2Linear = (LinearLayout) findViewById(R.id.work_company_2_linear);

        mContact2Linear = (LinearLayout) findViewById(R.id.contact_2_linear);

        mRelationshaip3Tv = (TextView) findViewById(R.id.relationshaip_3_tv);
        mRelationshaip3Linear = (LinearLayout) findViewById(R.id.relationshaip_3_linear);
        mRelationshaip3Linear.setOnClickListener(this);

        mName3EditText = (EditText) findViewById(R.id.name_3_editText);
        mName3Linear = (LinearLayout) findViewById(R.id.name_3_linear);

        mContactPhone3Tv = (TextView) findViewById(R.id.contact_phone_3_tv);
        mContactPhone3Linear = (LinearLayout) findViewById(R.id.contact_phone_3_linear);
        mContactPhone3Linear.setOnClickListener(this);

        mWorkCompany3EditText = (EditText) findViewById(R.id.work_company_3_editText);
        mWorkCompany3Linear = (LinearLayout) findViewById(R.id.work_company_3_linear);

        mContact3Linear = (LinearLayout) findViewById(R.id.contact_3_linear);

        mComplete = (TextView) findViewById(R.id.complete);
        mComplete.setOnClickListener(this);

        // Rows are passed as 1-based numbers. The watchers subtract one to index saveContactsList.
        addNameTextChangedListener(1, mName1EditText);
        addNameTextChangedListener(2, mName2EditText);
        addNameTextChangedListener(3, mName3EditText);

        addCompanyTextChangedListener(1, mWorkCompany1EditText);
        addCompanyTextChangedListener(2, mWorkCompany2EditText);
        addCompanyTextChangedListener(3, mWorkCompany3EditText);
    }

    /**
     * Every change, typed or set from code, resets the field to the default colour and pushes the
     * full text into the row's model. Typing therefore clears the red error colour that
     * checkAllName applies.
     */
    private void addNameTextChangedListener(final int index, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setTextColor(getResources().getColor(R.color.colorDefaultText));
                // The setter also re-runs setNextBtnStatus, so the complete button tracks each
                // keystroke.
                setContactName(s.toString(), index - 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Works like the name watcher but leaves the text colour alone, since no check colours company
     * fields.
     */
    private void addCompanyTextChangedListener(final int index, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires when initData or changeName_Phone_Company call setText, so prefilled
                // and swapped companies reach the model too.
                setContactCompany(s.toString(), index - 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Prefills rows from the saved contacts and locks or unlocks every field. It also builds the
     * relationship picker list.
     */
    private void initData() {
        // Without a user model, prefilling and the locking below are skipped and the fields keep
        // their layout defaults.
        if (mUserModel != null) {
            // Only as many rows as there are saved contacts are filled. For example, two saved
            // contacts fill rows 1 and 2 and leave row 3 empty. A fourth saved contact is never
            // shown.
            if (mUserModel.getUser_info().getContacts_info().getContact_list() != null && mUserModel.getUser_info().getContacts_info().getContact_list().size() > 0) {
                List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> contact_list = mUserModel.getUser_info().getContacts_info().getContact_list();
                if (contact_list.size() == 1) {

                    mRelationshaip1Tv.setText(contact_list.get(0).getRelationship());
                    mName1EditText.setText(contact_list.get(0).getName());
                    mContactPhone1Tv.setText(contact_list.get(0).getMobile());
                    mWorkCompany1EditText.setText(contact_list.get(0).getCompany());


                    // The relationship and phone views are plain TextViews without watchers, so
                    // these calls are what put those values into the models. The name and company
                    // calls repeat what the watchers already did during setText.
                    setContactRelationShip(contact_list.get(0).getRelationship(), 0);
                    setContactName(contact_list.get(0).getName(), 0);
                    setContactPhone(contact_list.get(0).getMobile(), 0);
                    setContactCompany(contact_list.get(0).getCompany(), 0);
                } else if (contact_list.size() == 2) {
                    mRelationshaip1Tv.setText(contact_list.get(0).getRelationship());
                    mName1EditText.setText(contact_list.get(0).getName());
                    mContactPhone1Tv.setText(contact_list.get(0).getMobile());
                    mWorkCompany1EditText.setText(contact_list.get(0).getCompany());

                    mRelationshaip2Tv.setText(contact_list.get(1).getRelationship());
                    mName2EditText.setText(contact_list.get(1).getName());
                    mContactPhone2Tv.setText(contact_list.get(1).getMobile());
                    mWorkCompany2EditText.setText(contact_list.get(1).getCompany());

                    setContactRelationShip(contact_list.get(0).getRelationship(), 0);
                    setContactName(contact_list.get(0).getName(), 0);
                    setContactPhone(contact_list.get(0).getMobile(), 0);
                    setContactCompany(contact_list.get(0).getCompany(), 0);

                    setContactRelationShip(contact_list.get(1).getRelationship(), 1);
                    setContactName(contact_list.get(1).getName(), 1);
                    setContactPhone(contact_list.get(1).getMobile(), 1);
                    setContactCompany(contact_list.get(1).getCompany(), 1);
                } else if (contact_list.size() >= 3) {
                    mRelationshaip1Tv.setText(contact_list.get(0).getRelationship());
                    mName1EditText.setText(contact_list.get(0).getName());
                    mContactPhone1Tv.setText(contact_list.get(0).getMobile());
                    mWorkCompany1EditText.setText(contact_list.get(0).getCompany());

                    mRelationshaip2Tv.setText(contact_list.get(1).getRelationship());
                    mName2EditText.setText(contact_list.get(1).getName());
                    mContactPhone2Tv.setText(contact_list.get(1).getMobile());
                    mWorkCompany2EditText.setText(contact_list.get(1).getCompany());

                    mRelationshaip3Tv.setText(contact_list.get(2).getRelationship());
                    mName3EditText.setText(contact_list.get(2).getName());
                    mContactPhone3Tv.setText(contact_list.get(2).getMobile());
                    mWorkCompany3EditText.setText(contact_list.get(2).getCompany());

                    setContactRelationShip(contact_list.get(0).getRelationship(), 0);
                    setContactName(contact_list.get(0).getName(), 0);
                    setContactPhone(contact_list.get(0).getMobile(), 0);
                    setContactCompany(contact_list.get(0).getCompany(), 0);

                    setContactRelationShip(contact_list.get(1).getRelationship(), 1);
                    setContactName(contact_list.get(1).getName(), 1);
                    setContactPhone(contact_list.get(1).getMobile(), 1);
                    setContactCompany(contact_list.get(1).getCompany(), 1);

                    setContactRelationShip(contact_list.get(2).getRelationship(), 2);
                    setContactName(contact_list.get(2).getName(), 2);
                    setContactPhone(contact_list.get(2).getMobile(), 2);
                    setContactCompany(contact_list.get(2).getCompany(), 2);
                }

            }

            // A passed value of "1" disables every name, phone and company field and greys it out.
            // Any other value enables them with the default colour. onClick and setNextBtnStatus
            // apply the same test to block taps and hide the button.
            if (mUserModel.getUser_info().getContacts_info().getPassed().equals("1")) {
                mName1EditText.setEnabled(false);
                mName1EditText.setTextColor(getResources().getColor(R.color.colorHintText));

                mName2EditText.setEnabled(false);
                mName2EditText.setTextColor(getResources().getColor(R.color.colorHintText));

                mName3EditText.setEnabled(false);
                mName3EditText.setTextColor(getResources().getColor(R.color.colorHintText));

                mContactPhone1Tv.setEnabled(false);
                mContactPhone1Tv.setTextColor(getResources().getColor(R.color.colorHintText));

                mContactPhone2Tv.setEnabled(false);
                mContactPhone2Tv.setTextColor(getResources().getColor(R.color.colorHintText));

                mContactPhone3Tv.setEnabled(false);
                mContactPhone3Tv.setTextColor(getResources().getColor(R.color.colorHintText));

                mWorkCompany1EditText.setEnabled(false);
                mWorkCompany1EditText.setTextColor(getResources().getColor(R.color.colorHintText));

                mWorkCompany2EditText.setEnabled(false);
                mWorkCompany2EditText.setTextColor(getResources().getColor(R.color.colorHintText));

                mWorkCompany3EditText.setEnabled(false);
                mWorkCompany3EditText.setTextColor(getResources().getColor(R.color.colorHintText));

            } else {
                mName1EditText.setEnabled(true);
                mName1EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mName2EditText.setEnabled(true);
                mName2EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mName3EditText.setEnabled(true);
                mName3EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mContactPhone1Tv.setEnabled(true);
                mContactPhone1Tv.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mContactPhone2Tv.setEnabled(true);
                mContactPhone2Tv.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mContactPhone3Tv.setEnabled(true);
                mContactPhone3Tv.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mWorkCompany1EditText.setEnabled(true);
                mWorkCompany1EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mWorkCompany2EditText.setEnabled(true);
                mWorkCompany2EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));

                mWorkCompany3EditText.setEnabled(true);
                mWorkCompany3EditText.setTextColor(getResources().getColor(R.color.colorDefaultText));
            }
        }


        // Collects every configured relationship label, in config order, before trimming it to the
        // picker pool below.
        if (authInfoConfigModel != null && authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_info() != null) {
            for (AuthInfoConfigModel.LoanTypeDataBean.RelationInfoBean.ContactInfoBean contactInfoBean : authInfoConfigModel.getLoan_type_data().getRelation_info().getContact_info()) {
                dataList.add(contactInfoBean.getContact());
            }
            // The first three relationships are already shown on rows, so only the rest go into
            // the picker. For example, [A,B,C,D,E] gives rows A, B, C and picker [D,E]. With three
            // or fewer entries the picker starts empty.
            if (dataList.size() > 3) {
                dataList = dataList.subList(3, dataList.size());
            } else {
                dataList.clear();
            }

        }


    }


    @Override
    public void onClick(View v) {
        // Taps are ignored while no user model is loaded, while its contact info is missing, or
        // after the contacts were passed. In those cases no picker or submit can start.
        if (mUserModel == null || mUserModel.getUser_info().getContacts_info() == null || mUserModel.getUser_info().getContacts_info().getPassed().equals("1")) {
            return;
        }
        switch (v.getId()) {
            case R.id.complete:
                // The && stops at the first failing check, so at most one error dialog appears per
                // tap. A failed name check leaves the phones unchecked.
                if (checkAllName() && checkAllMobile()) {
                    Util.getEventCount(this, "maidian10");
                    saveContactsInfo();
                }

                break;
            // The request code is the row number, which onActivityResult uses to choose the target
            // row.
            case R.id.contact_phone_1_linear:
                requestContactsPermisson(CONTACT_PHONE_1);

                break;
            case R.id.contact_phone_2_linear:
                requestContactsPermisson(CONTACT_PHONE_2);

                break;
            case R.id.contact_phone_3_linear:
                requestContactsPermisson(CONTACT_PHONE_3);

                break;

            // Each row passes its number and its label view. The picker handler writes the chosen
            // label back to that view.
            case R.id.relationshaip_1_linear:
                setRelationShaip(1, mRelationshaip1Tv);


                break;
            case R.id.relationshaip_2_linear:
                setRelationShaip(2, mRelationshaip2Tv);


                break;
            case R.id.relationshaip_3_linear:
                setRelationShaip(3, mRelationshaip3Tv);


                break;
        }
    }


    /**
     * Hides the button once the contacts are passed. Otherwise it makes the button green and
     * clickable only when checkEmpty reports that every row is filled, and grey and unclickable if
     * not. Every setter calls this, so the button reflects the latest edit.
     */
    private void setNextBtnStatus() {

        if (mUserModel != null && mUserModel.getUser_info().getContacts_info().getPassed().equals("1")) {
            mComplete.setVisibility(View.GONE);
        } else {
            mComplete.setVisibility(View.VISIBLE);
            if (checkEmpty()) {
                mComplete.setClickable(true);
                mComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                mComplete.setTextColor(getResources().getColor(R.color.white));
            } else {
                mComplete.setClickable(false);
                mComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
                mComplete.setTextColor(getResources().getColor(R.color.colorTextOnGrayBtn));
            }
        }


    }


    /**
     * Returns true for an empty list, so a config with no contacts never blocks the button.
     * Otherwise a row fails when its name, mobile or relationship is empty. For example, a row
     * with show_company "1" and an empty company returns false even if all other fields are set.
     */
    private boolean checkEmpty() {
        if (saveContactsList == null || saveContactsList.size() <= 0) {
            return true;
        }

        for (int i = 0; i < saveContactsList.size(); i++) {
            SaveContactsModel saveContactsModel = saveContactsList.get(i);
            if (TextUtils.isEmpty(saveContactsModel.getName()) ||
                    TextUtils.isEmpty(saveContactsModel.getMobile())
                    || TextUtils.isEmpty(saveContactsModel.getRelationship())) {
                return false;
            }
            //判断单位信息是否为空
            if (saveContactsModel.getShow_company().equals("1") && TextUtils.isEmpty(saveContactsModel.getCompany())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when no models exist. A mobile containing "*" is accepted without the format
     * check. The first number rejected by Util.isMobileNO shows the dialog with flag 1, turns that
     * row's phone text red and ends the scan. Picking a new number through getContactsNameAndPhone
     * resets the colour.
     */
    private boolean checkAllMobile() {
        if (saveContactsList == null || saveContactsList.size() <= 0) {
            return true;
        }

        for (int i = 0; i < saveContactsList.size(); i++) {
            SaveContactsModel saveContactsModel = saveContactsList.get(i);
            if (!saveContactsModel.getMobile().trim().contains("*")) {

                if (!Util.isMobileNO(saveContactsModel.getMobile().trim())) {
                    showErrorDialog(1);
                    if (i == 0) {
                        mContactPhone1Tv.setTextColor(getResources().getColor(R.color.red_error));
                    } else if (i == 1) {
                        mContactPhone2Tv.setTextColor(getResources().getColor(R.color.red_error));
                    } else if (i == 2) {
                        mContactPhone3Tv.setTextColor(getResources().getColor(R.color.red_error));
                    }

                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Same scan as checkAllMobile, but for names. A name without "*" must be at least two
     * characters after trimming. For example, " A " trims to "A", length 1, and fails, which shows
     * the name dialog and turns that row's name red.
     */
    private boolean checkAllName() {
        if (saveContactsList == null || saveContactsList.size() <= 0) {
            return true;
        }

        for (int i = 0; i < saveContactsList.size(); i++) {
            SaveContactsModel saveContactsModel = saveContactsList.get(i);
            if (!saveContactsModel.getName().trim().contains("*")) {

                if (saveContactsModel.getName().trim().length() < 2) {
                    showNameErrorDialog();
                    if (i == 0) {
                        mName1EditText.setTextColor(getResources().getColor(R.color.red_error));
                    } else if (i == 1) {
                        mName2EditText.setTextColor(getResources().getColor(R.color.red_error));
                    } else if (i == 2) {
                        mName3EditText.setTextColor(getResources().getColor(R.color.red_error));
                    }

                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Flag 1 shows the mobile error text and flag 2 the fixed-phone text. Any other flag leaves
     * the description from the layout. The confirm button only dismisses the dialog.
     */
    private void showErrorDialog(int flag) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);

        TextView describe = (TextView) dialogView.findViewById(R.id.describe);

        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        confirm.setText(getResources().getString(R.string.input_again));

        if (flag == 1) {
            describe.setText(getResources().getString(R.string.mobile_error_text));
        }

        if (flag == 2) {
            describe.setText(getResources().getString(R.string.check_fixed_phone_text));
        }


        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Sizes the dialog to the screen's short side, height in landscape and width in portrait.
        // The integer division runs first, so a 1080-pixel side gives 1080/10*8 = 864, and 1085
        // also gives 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8);
        } else {
            lp.width = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8);
        }

        dialogWindow.setAttributes(lp);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Same layout, width rule and dismiss-only button as showErrorDialog, with the name error
     * text.
     */
    private void showNameErrorDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.zima_dialog_layout, null);

        TextView describe = (TextView) dialogView.findViewById(R.id.describe);

        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        confirm.setText(getResources().getString(R.string.input_again));

        describe.setText(getResources().getString(R.string.name_error_text));


        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8);
        } else {
            lp.width = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8);
        }

        dialogWindow.setAttributes(lp);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * @param index                            1是第一联系人，2是第二联系人，3是第三联系人
     * @param contactFirstRelationshipTextView
     */
    private void setRelationShaip(final int index, final TextView contactFirstRelationshipTextView) {
        // Hides the keyboard first. When the pool is empty, because the config had three or fewer
        // relationships or all extras are in use, the tap does nothing.
        Util.hideInputWindow(this);
        if (dataList.isEmpty()) {
            return;
        }
        PopupWindowUtils.showDefaultPopupWindow(this, R.layout.activity_auth_contact_info, dataList, new PopupWindowUtils.PopupupWindowCallBack() {
            @Override
            public void onConfirm(Object selectedData) {
                // Returns the row's current label to the pool before taking the chosen one out, so
                // no label appears both on a row and in the pool. For example, row "A" with pool
                // [D,E] and choice D becomes row "D" with pool [E,A].
                if (!TextUtils.isEmpty(contactFirstRelationshipTextView.getText().toString())) {
                    dataList.add(contactFirstRelationshipTextView.getText().toString());
                }
                String linkRelation = selectedData.toString();
                dataList.remove(linkRelation);
                contactFirstRelationshipTextView.setText(linkRelation);
                // Updates the model's relationship, then replaces the row's name, phone and
                // company with the saved contact that has this relationship, or blanks them.
                setContactRelationShip(linkRelation, index - 1);
                changeName_Phone_Company(linkRelation, index);

            }
        });
    }

    /**
     * Walks the saved contacts in order. A match fills the row and stops the loop. Each
     * non-matching entry before it clears the row, so no match leaves the row blank. For example,
     * with saved [A,B] and choice B, the first pass clears and the second fills. Any exception,
     * such as from a null model or list, is printed and the row keeps whatever was set so far.
     */
    private void changeName_Phone_Company(String linkRelation, int relationIndex) {
        if (relationIndex == 1) {
            try {
                List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> contact_list = mUserModel.getUser_info().getContacts_info().getContact_list();
                for (int i = 0; i < contact_list.size(); i++) {
                    if (linkRelation.equals(contact_list.get(i).getRelationship())) {
                        mName1EditText.setText(contact_list.get(i).getName());
                        mContactPhone1Tv.setText(contact_list.get(i).getMobile());
                        mWorkCompany1EditText.setText(contact_list.get(i).getCompany());
                        break;
                    } else {
                        mName1EditText.setText("");
                        mContactPhone1Tv.setText("");
                        mWorkCompany1EditText.setText("");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (relationIndex == 2) {
            try {
                List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> contact_list = mUserModel.getUser_info().getContacts_info().getContact_list();
                for (int i = 0; i < contact_list.size(); i++) {
                    if (linkRelation.equals(contact_list.get(i).getRelationship())) {
                        mName2EditText.setText(contact_list.get(i).getName());
                        mContactPhone2Tv.setText(contact_list.get(i).getMobile());
                        mWorkCompany2EditText.setText(contact_list.get(i).getCompany());
                        break;
                    } else {
                        mName2EditText.setText("");
                        mContactPhone2Tv.setText("");
                        mWorkCompany2EditText.setText("");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (relationIndex == 3) {
            try {
                List<UserModel.UserInfoBean.ContactsInfoBean.ContactListBean> contact_list = mUserModel.getUser_info().getContacts_info().getContact_list();
                for (int i = 0; i < contact_list.size(); i++) {
                    if (linkRelation.equals(contact_list.get(i).getRelationship())) {
                        mName3EditText.setText(contact_list.get(i).getName());
                        mContactPhone3Tv.setText(contact_list.get(i).getMobile());
                        mWorkCompany3EditText.setText(contact_list.get(i).getCompany());
                        break;
                    } else {
                        mName3EditText.setText("");
                        mContactPhone3Tv.setText("");
                        mWorkCompany3EditText.setText("");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * These four setters keep saveContactsList in step with the UI and refresh the button state.
     * An index past the list's end is ignored.
     */
    private void setContactRelationShip(String linkRelation, int index) {
        if (index < saveContactsList.size()) {
            saveContactsList.get(index).setRelationship(linkRelation);
        }
        // Runs even when the index was ignored, so the button is re-styled after every call.
        setNextBtnStatus();
    }

    private void setContactName(String name, int index) {
        if (index < saveContactsList.size()) {
            saveContactsList.get(index).setName(name);
        }
        setNextBtnStatus();
    }

    private void setContactPhone(String mobile, int index) {
        if (index < saveContactsList.size()) {
            saveContactsList.get(index).setMobile(mobile);
        }
        setNextBtnStatus();

    }

    private void setContactCompany(String Company, int index) {
        if (index < saveContactsList.size()) {
            saveContactsList.get(index).setCompany(Company);
        }
        setNextBtnStatus();

    }


    /**
     * 申请通信录权限
     */
    private void requestContactsPermisson(final int requestCode) {
        // Requests only READ_CONTACTS, through BaseActivity's requestHiPermission with a title and
        // explanation shown to the user.
        List<PermissionItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissionItem(Manifest.permission.READ_CONTACTS, "读取联系人", R.drawable.permission_ic_contacts));


        requestHiPermission(AuthContactInfoActivity.this, permissonItems, "提示", "为了保证随心分期的正常使用，需获取以下权限！", new PermissionsCallback() {
            @Override
            public void onAllItemSuccess() {

                // Once the permission is granted, opens the system contact picker. The row number
                // is the request code, and onActivityResult matches on it.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                AuthContactInfoActivity.this.startActivityForResult(intent, requestCode);
                AuthContactInfoActivity.this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);

            }

            @Override
            public void onAnItemSuccess(String permisson, int position) {

            }

            @Override
            public void onDeny(String permisson, int position) {
                // A denial offers to open the settings screen instead of asking again. Granting a
                // single item or cancelling does nothing.
                showContactPermissionDialog();

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled picker leaves the row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CONTACT_PHONE_1:
                    getContactsNameAndPhone(requestCode, data, mName1EditText, mContactPhone1Tv);
                    break;
                case CONTACT_PHONE_2:
                    getContactsNameAndPhone(requestCode, data, mName2EditText, mContactPhone2Tv);
                    break;
                case CONTACT_PHONE_3:
                    getContactsNameAndPhone(requestCode, data, mName3EditText, mContactPhone3Tv);
                    break;
            }
        }
    }

    /**
     * The parameters shadow the field names but receive the target row's views. The method reads
     * the picked contact's display name and id, then queries the phone table for that id. For a
     * contact with several numbers, each pass overwrites the value, so the last one wins after
     * CellphoneUtil strips characters. A number that passes isChinaPhoneLegal is shown in the
     * default colour and stored at index requestCode-1. Other numbers, including "" when the
     * contact has none, only raise a toast.
     */
    private void getContactsNameAndPhone(int requestCode, Intent data, TextView mName1EditText, TextView mContactPhone1Tv) {
        try {
            ContentResolver reContentResolverol = getContentResolver();
            //下面的managedQuery是过时的方法
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
            contactPhone = "";
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            while (phone.moveToNext()) {
                contactPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contactPhone = CellphoneUtil.replaceSpacialChar(contactPhone);
            }
            phone.close();

            if (CellphoneUtil.isChinaPhoneLegal(contactPhone.trim())) {
                mContactPhone1Tv.setText(contactPhone);
                mContactPhone1Tv.setTextColor(getResources().getColor(R.color.colorDefaultText));
                setContactPhone(contactPhone, requestCode - 1);
            } else {
                Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            showContactPermissionDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Handles only READ_CONTACTS_REQUESTCODE. A grant opens the picker with that same code,
        // and a denial or an empty result shows the settings dialog.
        if (requestCode == READ_CONTACTS_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, requestCode);
                this.overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            } else {
                showContactPermissionDialog();
            }
        }
    }

    private void showContactPermissionDialog() {
        // Confirm asks BaseActivity to open the settings or application details screen for the
        // contacts permission. Cancel just closes the dialog.
        DialogUtil.showDefaultDialog(this, "提示", getString(R.string.contact_permisson_tips), getString(R.string.permisson_cancel), getString(R.string.permisson_confirm), new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {
                startSettingsOrApplicationDetailsActivity("联系人");
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Sends the whole saveContactsList as one JSON string, or an empty string when there are no
     * rows, with two empty strings for the other arguments. The button is made unclickable during
     * the request so it cannot be submitted twice, and both callbacks re-enable it and hide the
     * loading view.
     */
    private void saveContactsInfo() {
        String allPhoneList = "";
        if (saveContactsList != null && saveContactsList.size() > 0) {
            allPhoneList = JsonUtil.toJson(saveContactsList);
        }
        showLoading();
        mComplete.setClickable(false);

        new SaveContactsImpl().saveContactsInfo(this, "", "", allPhoneList, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                mComplete.setClickable(true);
                final ResponseModel responseModel = (ResponseModel) result;
                // Broadcasts a refresh and closes this screen before routing, so the next screen
                // opens in its place.
                sendBroadcast();
                finish();
                ToastUtil.makeText(AuthContactInfoActivity.this, responseModel.getShow_err(), Toast.LENGTH_SHORT).show();
                // Checks pending steps in a fixed order: work info, mobile credit, identity, then
                // personal info. A step is chosen when the config marks it effective (1) and the
                // user's status is "-1" or "2". Mobile credit instead needs both its submitted and
                // passed flags to differ from 1. For example, an effective work step with status
                // "2" opens AuthWorkInfoActivity even if the later steps are also pending.
                if (authInfoConfigModel.getLoan_type_data().getWork_info().getWork_is_effect() == 1 && (mUserModel.getUser_info().getWork_info().getPassed().equals("-1") || mUserModel.getUser_info().getWork_info().getPassed().equals("2"))) {
                    startActivity(null, AuthWorkInfoActivity.class);
                    finish();
                } else if (authInfoConfigModel.getIs_mobile_credit_opened() == 1 && (mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_submited() != 1 && mUserModel.getUser_info().getMobile_info().getIs_mobile_credit_passed() != 1)) {
                    startActivity(null, Rong360WebViewActivity.class);
                    finish();
                } else if (authInfoConfigModel.getLoan_type_data().getIdentity_auth().getId_is_effect() == 1 && (mUserModel.getUser_info().getIdcard_info().getPassed().equals("-1") || mUserModel.getUser_info().getIdcard_info().getPassed().equals("2"))) {
                    startActivity(null, RealNameInfoActivity.class);
                    finish();
                } else if (authInfoConfigModel.getLoan_type_data().getPerson_info().getPerson_is_effect() == 1 && (mUserModel.getUser_info().getPerson_info().getPassed().equals("-1") || mUserModel.getUser_info().getPerson_info().getPassed().equals("2"))) {
                    startActivity(null, AuthPersonalInfoActivity.class);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the server message is shown and the screen stays open for another
                // try.
                ToastUtil.makeText(AuthContactInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                hideLoading();
                mComplete.setClickable(true);
            }
        });
    }


    /**
     * Broadcasts the REFRESH_AUTHINFO type on the same action as the close notice. The inner call
     * has an Intent argument, so it goes to the platform sendBroadcast, not back to this method.
     */
    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFRESH_AUTHINFO);
        sendBroadcast(intent);
    }
}
