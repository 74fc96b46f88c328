/*
 * Shows the user's bound bank card and lets them start opening a hosted account with it. On
 * create, the screen first fills from a disk-cached card list, then fetches the list from the
 * server, caches the result and redraws. Pull-to-refresh repeats the fetch but skips the cache
 * step. The first card in the list feeds both the visible text views and a set of string fields
 * that the account-opening request and the bind-card screen later read. A stored preference flag
 * sets the main button's label, and the click handler chooses its branch by comparing that label
 * text.
 */
package com.caltetra.qfq.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.http.VolleySingleton;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.FuiouAccountOpenImpl;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.model.FuiouAccountOpenModel;
import com.caltetra.qfq.model.UserBankCardListModel;
import com.caltetra.qfq.utils.common.ACache;
import com.caltetra.qfq.utils.common.DialogUtil;
import com.caltetra.qfq.utils.common.DisplayUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.utils.common.ToastUtil;
import com.caltetra.qfq.utils.common.Util;

/**
 * Acts as the click listener only for the agreement link registered in initView; the other
 * listeners are anonymous classes.
 */
public class BankCardListActivity extends BaseActivity implements View.OnClickListener {

    private TextView bankcard;
    private TextView bank_name;
    private TextView real_name;
    private TextView idno;
    private ImageView bank_icon;
    private TextView openBranch;
    private TextView openCity;
    private TextView changeBankCardBtn;

    /**
     * Copied from the first card by both getBankCardInfo and setCacheData. They stay null until
     * one of those runs with a non-empty list, and checkInfo treats null as missing.
     */
    private String realName;
    private String idNo;
    private String bankName;
    private String bankNo;
    private String bankId;
    private String fuiou_bank_code;
    private String regionId;
    private String bankCity;
    private String cityName;
    private String old_user_bank_id;
    private UserBankCardListModel userBankCardListModel;
    private ACache aCache;

    /**
     * Loading dialog, created once by showLodingDialog and reused; separate from the local dialog
     * built in showBalanceDialog.
     */
    private Dialog dialog;
    /**
     * Links the CALL_PHONE request made in call() to the check in onRequestPermissionsResult.
     */
    private int REQUESTCODE=0;
    private LinearLayout bank_branch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout open_fuiou_tip;
    private ProgressBar progressBar;
    private TextView tuoguan_agreement;
    private TextView remind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_bank_card_list);
        baseInitView();
        // Must be set before initView, because initView calls getBankCardInfo, which reads and
        // writes this cache.
        aCache = ACache.get(this);
        initView();
    }
    private void initView(){
        setTitleText(getResources().getString(R.string.bankcard_list_title));
        setBackClick();
        remind=(TextView)findViewById(R.id.remind);
        open_fuiou_tip=(LinearLayout)findViewById(R.id.open_fuiou_tip);
        bankcard=(TextView)findViewById(R.id.bank_number);
        bank_name=(TextView)findViewById(R.id.bank_name);
        real_name=(TextView)findViewById(R.id.bankcard_holder);
        bank_icon=(ImageView)findViewById(R.id.bank_icon);
        idno=(TextView)findViewById(R.id.idno);
        openCity=(TextView)findViewById(R.id.open_city);
        openBranch=(TextView)findViewById(R.id.open_branch);
        bank_branch=(LinearLayout)findViewById(R.id.bank_branch);
        changeBankCardBtn=(TextView)findViewById(R.id.change_bankcard_btn);
        tuoguan_agreement=(TextView)findViewById(R.id.tuoguan_agreement);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        // All four colors are the same, so the refresh spinner stays a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green, R.color.refresh_color_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Mode 1 skips the cache step and the loading dialog, and stops this spinner when
                // the request ends.
                getBankCardInfo(swipeRefreshLayout,1);
            }
        });
        changeBankCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions in the click path are printed and the click then does nothing more.
                // One example is a NumberFormatException from the parsing in openFuiouAccount,
                // which is thrown before the button is changed.
                try {
                    // The branch depends on the label text. openFuiouAccount changes the label to
                    // an in-progress string and later to a server message, so any code that
                    // changes the label also changes what a click does.
                    if(changeBankCardBtn.getText().toString().equals(getResources().getString(R.string.open_fuiou))){
                        // When any card field is missing, checkInfo opens the bind-card screen
                        // itself and returns false.
                        if(checkInfo()){
                            openFuiouAccount();
                        }
                    }else{
                        showDialog();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The request is asynchronous, so the button label below is set before its callback runs.
        getBankCardInfo(null,0);
        // Any value other than "1", including a missing key (default "0"), counts as not opened:
        // the tip is shown and the button opens an account. Otherwise the card-change label is
        // used and the branch row is hidden.
        if(!(PreferenceUtils.getString(this,"is_opened_fuiou","0").equals("1"))){ //未开通
            open_fuiou_tip.setVisibility(View.VISIBLE);
            changeBankCardBtn.setText(getResources().getString(R.string.open_fuiou));
        }else{
            open_fuiou_tip.setVisibility(View.GONE);
            changeBankCardBtn.setText(getResources().getString(R.string.change_bankcard));
            bank_branch.setVisibility(View.GONE);
        }
        tuoguan_agreement.setOnClickListener(this);
    }

    /**
     * Both callbacks are empty, so the dialog only shows a notice and closes.
     */
    private void showDialog(){
        DialogUtil.showDialogWithCloseImg(this, "换卡确认",
                "为了资金安全，APP端暂无法更换银行卡，请登录PC端进行换卡。www.lendingsite.example",
                 "", "确定", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }


    /**
     * Returns true only when all eight fields are non-empty. cityName and old_user_bank_id are not
     * checked. TextUtils.isEmpty treats null as empty, so before any load fills the fields, this
     * always redirects to the bind-card screen.
     */
    private boolean checkInfo(){
        if(TextUtils.isEmpty(realName)||TextUtils.isEmpty(idNo)||TextUtils.isEmpty(bankNo)||TextUtils.isEmpty(regionId)
                ||TextUtils.isEmpty(bankCity)||TextUtils.isEmpty(bankName)||TextUtils.isEmpty(bankId)||TextUtils.isEmpty(fuiou_bank_code)){
            startAddBankCardActivity();
            return false;
        }
        return true;
    }

    /**
     * Passes the current values even when they are null, plus a fixed bank_card_list extra whose
     * value equals its key.
     */
    private void startAddBankCardActivity(){
        Intent intent=new Intent(this,BindBankCardActivity.class);
        intent.putExtra("realName",realName);
        intent.putExtra("idNo",idNo);
        intent.putExtra("bankNo",bankNo);
        intent.putExtra("regionId",regionId);
        intent.putExtra("cityName",cityName);
        intent.putExtra("bankCity",bankCity);
        intent.putExtra("bankName",bankName);
        intent.putExtra("bankId",bankId);
        intent.putExtra("bank_card_list","bank_card_list");
        intent.putExtra("fuiou_bank_code",fuiou_bank_code);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the foreground, including right after onCreate.
        setFuiouTipGone();
    }

    /**
     * Sizes the dialog to 80% of the screen's shorter side: height in landscape, width in
     * portrait.
     */
    private void showBalanceDialog(){
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.change_bankcard_dialog,null);
        TextView servicePhone=(TextView)contentView.findViewById(R.id.service_phone);
        servicePhone.setText(getResources().getString(R.string.service_line)+"4000123456");
        TextView contactService=(TextView)contentView.findViewById(R.id.contact_service);
        TextView withdraw_all=(TextView)contentView.findViewById(R.id.withdraw_all);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division truncates before the multiply. For example, 1080 gives 1080/10=108,
            // then 108*8=864; 1085 also gives 864.
            lp.width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
        } else {
            lp.width = (DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8);
        }
        dialogWindow.setAttributes(lp);
        contactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is not left open behind the dialer or the
                // permission prompt.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                call();
            }
        });
        withdraw_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(BankCardListActivity.this,WithDrawActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
            }
        });
        dialog.show();
    }
    /**
     * Mode 0 is the first load, which shows the cache and the loading dialog; swipeRefreshLayout
     * is null then. Mode 1 is pull-to-refresh. The parameter shadows the field of the same name.
     */
    private void getBankCardInfo(final SwipeRefreshLayout swipeRefreshLayout, final int mode){

        if(mode==0){
            // The loading dialog appears only when a network is available. Offline, the cached
            // card is shown alone and the failure toast follows.
            if(Util.checkNetwork(this)){
                showLodingDialog();
            }
            // Fills from the cache first, so the last known card is visible while the request
            // runs; onSuccess then overwrites it.
            setCacheData();
        }
        GetBankCardInfoImpl getBankCardInfoImpl=new GetBankCardInfoImpl();
        getBankCardInfoImpl.getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    userBankCardListModel=(UserBankCardListModel)data;
                    // Stored under the key that setCacheData reads on the next first load.
                    aCache.put("UserBankCardListModel",userBankCardListModel);
                    // An empty list opens the bind-card screen, and this activity stays beneath
                    // it.
                    if(userBankCardListModel.getBankcard_list().size()<=0){
                        Intent intent=new Intent(BankCardListActivity.this,BindBankCardActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                    }else if(userBankCardListModel.getBankcard_list().size()>=1){
                        // This path loads the icon with Glide from IMAGE_HOST, while the cache
                        // path requests it through Volley with a different URL prefix.
                        String bankIconUrl= Const.IMAGE_HOST+userBankCardListModel.getBankcard_list().get(0).getBankicon();
                        Glide.with(BankCardListActivity.this).load(bankIconUrl).into(bank_icon);
                        realName=userBankCardListModel.getBankcard_list().get(0).getReal_name();
                        idNo=userBankCardListModel.getBankcard_list().get(0).getIdno();
                        bankNo=userBankCardListModel.getBankcard_list().get(0).getBankcode();
                        // Appending "" turns the region id into a string, which openFuiouAccount
                        // later parses back with Integer.parseInt.
                        regionId=userBankCardListModel.getBankcard_list().get(0).getRegion_id()+"";
                        bankCity=userBankCardListModel.getBankcard_list().get(0).getBank_city();
                        cityName=userBankCardListModel.getBankcard_list().get(0).getCity();
                        bankName=userBankCardListModel.getBankcard_list().get(0).getBankname();
                        bankId=userBankCardListModel.getBankcard_list().get(0).getBank_id();
                        fuiou_bank_code=userBankCardListModel.getBankcard_list().get(0).getParent_bank_id();
                        old_user_bank_id=userBankCardListModel.getBankcard_list().get(0).getId();
                        bank_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                        bankcard.setText(userBankCardListModel.getBankcard_list().get(0).getBankcard());
                        real_name.setText(userBankCardListModel.getBankcard_list().get(0).getReal_name());
                        idno.setText(userBankCardListModel.getBankcard_list().get(0).getIdno());
                        openCity.setText(userBankCardListModel.getBankcard_list().get(0).getCity());
                        openBranch.setText(userBankCardListModel.getBankcard_list().get(0).getBankzone());
                        // Disabled so the shown values appear fixed.
                        bankcard.setEnabled(false);
                        real_name.setEnabled(false);
                        idno.setEnabled(false);
                        openCity.setEnabled(false);
                        openBranch.setEnabled(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // The finally block stops the spinner and the loading dialog even when reading
                    // the model throws.
                    if(mode==1){
                        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    // Does nothing when the dialog was never created or is hidden, as in mode 1.
                    dismissLodingDialog();
                }

            }

            @Override
            public void onFailure(String msg) {
                // Values filled earlier, including those from the cache, are left in place; only
                // the spinner, the dialog and a toast with the server message change.
                if(mode==1){
                    if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                dismissLodingDialog();
                ToastUtil.makeText(BankCardListActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the model stored by an earlier successful fetch. On the first run there is none, so
     * nothing changes. Exceptions here, such as a failed cast, are printed and ignored.
     */
    private void setCacheData(){
        try {
            userBankCardListModel=(UserBankCardListModel)aCache.getAsObject("UserBankCardListModel");
            if(userBankCardListModel!=null){
                if(userBankCardListModel.getBankcard_list().size()<=0){
                    Intent intent=new Intent(BankCardListActivity.this,BindBankCardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                }else if(userBankCardListModel.getBankcard_list().size()>=1){
                    // The returned instance is not kept; only the static getRequestQueue() below
                    // is used to queue the request.
                    VolleySingleton.getVolleySingleton(BankCardListActivity.this);
                    // A max width and height of 0 make Volley decode the image at full size, and
                    // RGB_565 uses 2 bytes per pixel instead of 4. The error listener is empty, so
                    // a failed load leaves the icon unchanged.
                    ImageRequest imageRequest=new ImageRequest(Const.SERVER_API_URL_PRE+
                            Const.SERVER_H5_URL_MID+userBankCardListModel.getBankcard_list().get(0).getBankicon(), new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            bank_icon.setImageBitmap(response);
                        }
                    },0,0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    VolleySingleton.getRequestQueue().add(imageRequest);
                    realName=userBankCardListModel.getBankcard_list().get(0).getReal_name();
                    idNo=userBankCardListModel.getBankcard_list().get(0).getIdno();
                    bankNo=userBankCardListModel.getBankcard_list().get(0).getBankcode();
                    regionId=userBankCardListModel.getBankcard_list().get(0).getRegion_id()+"";
                    bankCity=userBankCardListModel.getBankcard_list().get(0).getBank_city();
                    cityName=userBankCardListModel.getBankcard_list().get(0).getCity();
                    bankName=userBankCardListModel.getBankcard_list().get(0).getBankname();
                    bankId=userBankCardListModel.getBankcard_list().get(0).getBank_id();
                    fuiou_bank_code=userBankCardListModel.getBankcard_list().get(0).getParent_bank_id();
                    old_user_bank_id=userBankCardListModel.getBankcard_list().get(0).getId();
                    bank_name.setText(userBankCardListModel.getBankcard_list().get(0).getBankname());
                    // This path shows bankNo, which comes from getBankcode, where the network path
                    // shows getBankcard.
                    bankcard.setText(bankNo);
                    real_name.setText(realName);
                    idno.setText(idNo);
                    openCity.setText(userBankCardListModel.getBankcard_list().get(0).getCity());
                    openBranch.setText(userBankCardListModel.getBankcard_list().get(0).getBankzone());
                    bankcard.setEnabled(false);
                    real_name.setEnabled(false);
                    idno.setEnabled(false);
                    openCity.setEnabled(false);
                    openBranch.setEnabled(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs only after checkInfo has passed, so all fields are non-empty. Masked values that
     * contain "*" are replaced by the id number and name stored in preferences; if those keys are
     * missing, empty strings are sent.
     */
    private void openFuiouAccount(){
        if(realName.contains("*")||idNo.contains("*")) {
            idNo=PreferenceUtils.getString(this,"idno","");
            realName=PreferenceUtils.getString(this,"real_name","");
        }
        // A non-numeric value throws here, before the button is changed, and the exception is
        // caught in the click handler.
        int regionIdValue=Integer.parseInt(regionId);
        int bankCityValue=Integer.parseInt(bankCity);
        int bankIdValue=Integer.parseInt(bankId);
        // Switches the button to an in-progress look and label and makes it unclickable until a
        // callback restores it.
        changeBankCardBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_light_green_bg));
        changeBankCardBtn.setText(getResources().getString(R.string.openning));
        changeBankCardBtn.setClickable(false);
        if(progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
        FuiouAccountOpenImpl fuiouAccountOpenImpl=new FuiouAccountOpenImpl();
        // Positional arguments: the fixed "Api" and the trailing empty string are passed unchanged
        // on every call.
        fuiouAccountOpenImpl.openFuiouAccount(this, Const.FUIOU_ACCOUNT_OPEN_URL, "Api", realName, idNo, bankNo, regionIdValue,
                bankCityValue, bank_name.getText().toString(), bankIdValue, fuiou_bank_code, "",new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try{
                    if(progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                    FuiouAccountOpenModel fuiouAccountOpenModel=(FuiouAccountOpenModel)data;
                    // The server's show_err message is toasted and also set as the button label
                    // just before the activity finishes.
                    ToastUtil.makeText(BankCardListActivity.this,fuiouAccountOpenModel.getShow_err(),Toast.LENGTH_SHORT).show();
                    fuiouAccountOpenModel.getIs_opened_fuiou();
                    sendBroadcast();
                    changeBankCardBtn.setText(fuiouAccountOpenModel.getShow_err());
                    changeBankCardBtn.setClickable(true);
                    // Finishing after starting the success screen means back does not return here.
                    startActivity(new Intent(BankCardListActivity.this,FuiouOpenSuccessActivity.class));
                    finish();
                    overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
                // Restores the open-account label and background so the next click again takes the
                // opening branch. It then sends the user to the bind-card screen with the current
                // values and logs a failure event.
                changeBankCardBtn.setText(getResources().getString(R.string.open_fuiou));
                changeBankCardBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
                changeBankCardBtn.setClickable(true);
                startAddBankCardActivity();
                Util.getEventCount(BankCardListActivity.this,"mine_page_bnk_crd_failed");
            }
        });
    }

    /**
     * The inner call resolves to Context.sendBroadcast(Intent), not to this no-argument helper.
     */
    private void sendBroadcast(){
        Intent intent = new Intent(com.caltetra.qfq.constant.BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", com.caltetra.qfq.constant.BroadcastConsts.WITHDRAW);
        sendBroadcast(intent);
    }

    /**
     * Creates the dialog lazily once; later calls show the same instance.
     */
    private void showLodingDialog() {
        if (dialog == null) {
            dialog = DialogUtil.showLoadingDialog(this, "加载中...");
        }
        dialog.show();
    }

    private void dismissLodingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Below API 23, permissions are granted at install, so the runtime check is skipped. The dial
     * starts only if an app can handle it; otherwise nothing happens. Without the permission, a
     * request is sent and call() is retried from onRequestPermissionsResult.
     */
    private void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent.setData(Uri.parse("tel:4000123456"));
            if(intent.resolveActivity(getPackageManager())!=null){
                startActivity(intent);
            }
        }
        else{
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE },REQUESTCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the default handling from super.
        if (requestCode==REQUESTCODE) {
            // an interrupted request delivers an empty result array
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Runs call() again; the permission check now passes.
                call();
            }else {
                ToastUtil.makeText(this,getResources().getString(R.string.get_permission_fail_text),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens the in-app web view, passing the title and url as extras.
     */
    private void  startWebViewActivity(String title,String url){
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_right_enter,R.anim.anim_activity_left_out);

    }
    @Override
    public void onClick(View v) {
        // Only the agreement view is registered with this listener (in initView), so there is a
        // single case. That case opens the agreement page and logs an event.
        switch (v.getId()){
            case R.id.tuoguan_agreement:
                startWebViewActivity("富友托管须知",Const.FUIOU_AGREEMENT_URL);
                Util.getEventCount(this,"mine_page_bnk_crd_about");
                break;
        }
    }
}
