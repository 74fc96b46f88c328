/*
 * Builds, sizes and shows the app's modal dialogs, and holds a few small dialog helpers. Most
 * builders follow one sequence: inflate a layout, fill its text views, hide optional views when
 * their text is empty, wire buttons that dismiss and then post the caller's callback 200 ms later,
 * set the window width to 80% of the shorter screen side, show, and return the dialog. The card
 * picker keeps its selection in two static fields. The host-switch dialog keeps its state in
 * one-element arrays shared by its listeners and, on confirm, wipes local data, saves the new
 * hosts and ends the process. The month picker writes its choice to preferences as the user taps,
 * but delivers the chosen id only through its confirm callback.
 */
package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.activity.LoginExceptionDialogStyleAvtivity;
import com.caltetra.qfq.adapter.ApiRecyclerViewAdapter;
import com.caltetra.qfq.adapter.BankSelectDialogAdapter;
import com.caltetra.qfq.adapter.ShareAdapter;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DialogSelectCardListener;
import com.caltetra.qfq.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.qfq.model.ApiHostModel;
import com.caltetra.qfq.model.UserBankCardListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless factory apart from the two static fields used by the card picker; every method is
 * static and must be called on a thread with a Looper (normally the UI thread), because button
 * handlers create new Handler instances there.
 */
public class DialogUtil {

    /**
     * Two-button callback used by most dialogs below: cancel is wired to the left button and
     * confirm to the right one, except where a method says otherwise (showLongDialog3 and the
     * showLongDragon pair wire confirm to the left button).
     */
    public static interface DialogClickListener {
        /**
         * Invoked about 200 ms after the dialog has been dismissed, never while it is still on
         * screen.
         */
        void cancel();

        /**
         * Invoked about 200 ms after dismissal; in the countdown dialogs it can only fire once the
         * confirm button has been re-enabled.
         */
        void confirm();
    }

    /**
     * Single-choice callback; the string is whatever the dialog chooses to report, a share item's
     * label in showShareDialog or a loan type id such as "45" in showHomeLoanMonthDialog.
     */
    public static interface DialogItemClickListener {
        /**
         * The argument is the reported string (a share label or a loan type id such as "45"),
         * passed straight to the callback; the confirm paths below only call it after the dialog
         * has been dismissed.
         */
        void confirm(String apiName);
    }

    /**
     * Card-picker flag shared by every card dialog in the process; showSelectCardDialog resets it
     * to false each time it builds a dialog, and an item tap sets it to true.
     */
    private static boolean isClick;
    /**
     * Card chosen by the most recent item tap in the card picker, or null right after a new picker
     * is built; read by the delayed confirm callback when it fires, not when the button is tapped.
     */
    private static UserBankCardListModel.BankcardListBean cardInfo;

    /**
     * @param dialog
     * @function 关闭dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Null-safe and idempotent: a null dialog or one already hidden is left alone, so callers
        // may call this repeatedly from several paths.
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @param dialog
     * @function 展示dialog
     */
    public static void showDialog(Dialog dialog) {
        // Counterpart of dismissDialog: shows only when not already showing, which keeps repeated
        // calls from stacking extra show() calls on the same dialog.
        if (dialog == null) return;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * @param context
     * @param content 提示的内容
     * @return 返回dialog 供Dialog类的方法调用
     * @function 创建加载dialog
     */
    public static Dialog showLoadingDialog(Context context, String content) {
        // Unlike most builders here, the loading dialog is returned without being shown; callers
        // pass it to showDialog(Dialog) and later dismissDialog.
        Dialog dialog = new Dialog(context, R.style.LodingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.deafult_dialog_layout, null);
        TextView dialogContent_TV = (TextView) view.findViewById(R.id.dialog_content);
        dialogContent_TV.setText(content);
        dialog.setContentView(view);
        // Back-key cancellation keeps the Dialog default, so only outside touches are blocked; a
        // cancel by back key gives the caller no callback.
        dialog.setCanceledOnTouchOutside(false); //点击外部区域不关闭
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // In landscape heightPixels is the shorter screen side, so the width is always 80% of the
        // short side; e.g. a 1080 px short side gives 1080 / 10 * 8 = 864 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division happens before the multiply, so the remainder is dropped: 1085 / 10
            // = 108, then 108 * 8 = 864 px, the same as for 1080.
            lp.width = DisplayUtil.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Overload of showDialog that builds a simple message dialog from text but, like
     * showLoadingDialog, returns it unshown; it has no buttons wired here, so it closes by back
     * key or outside touch.
     */
    public static Dialog showDialog(Context context, String content) {
        Dialog dialog = new Dialog(context, R.style.LodingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.llpay_dialog, null);
        TextView dialogContent_TV = (TextView) view.findViewById(R.id.content);
        dialogContent_TV.setText(content);
        dialog.setContentView(view);
        dialog.setCancelable(true);// 可通过返回键关闭
        dialog.setCanceledOnTouchOutside(true); // 点击外部区域关闭
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DisplayUtil.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Builds and shows a card list whose confirm button stays grey and inert until a card is
     * tapped; the chosen card reaches the listener 2000 ms after the confirm tap.
     */
    public static Dialog showSelectCardDialog(final Context context, List<UserBankCardListModel.BankcardListBean> list, final DialogSelectCardListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.select_card_dialog, null);
        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        final TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        // Not cancelable and no outside-touch cancel is enabled, so in this code the dialog closes
        // only through the right button after a card has been picked.
        dialog.setCancelable(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        BankSelectDialogAdapter adapter = new BankSelectDialogAdapter(context, list);
        recyclerView.setAdapter(adapter);
        rightBtn.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
        // Each item tap replaces the right button's click listener with a fresh one; the last
        // tap's listener is the one that runs, and it reads cardInfo at run time.
        adapter.setOnRecyclerViewListener(new SetRecyclerViewItemClickListener() {
            @Override
            public void onClick(List<?> dataList, int positon) {
                // The adapter's own list is passed back, so positon indexes the same data the user
                // sees; each tap overwrites the previous choice.
                cardInfo = (UserBankCardListModel.BankcardListBean) dataList.get(positon);
                isClick = true;
                if(isClick){//是否点击了条目
                    rightBtn.setClickable(true);
                    rightBtn.setTextColor(context.getResources().getColor(R.color.red));
                    // Setting a new listener also makes the view clickable again, so the explicit
                    // setClickable(true) above and this call agree.
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The delayed Runnable captures the listener and reads the static
                            // cardInfo 2000 ms later; another card picker built in that window
                            // resets cardInfo to null before this callback runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.confirm(cardInfo);
                                }
                            }, 2000);
                            // Dismissal happens at tap time, before the delayed callback, so the
                            // list disappears immediately while the listener is called two seconds
                            // afterwards.
                            dialog.dismiss();

                        }
                    });
                }

            }
        });
        // isClick and cardInfo are reset for each new dialog, so this grey, unclickable state
        // applies until an item is tapped in this dialog. Before that tap no click listener is
        // attached, so the button does nothing.
        isClick = false;
        cardInfo = null;
        if(!isClick){
            rightBtn.setClickable(false);
            rightBtn.setTextColor(context.getResources().getColor(R.color.colorGrayBtn));
        }

        // The width rule matches the one above, using Util.getDisplayMetrics instead of
        // DisplayUtil; both builders produce 80% of the shorter screen side.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showDefaultDialog(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener) {
        // General confirm dialog: optional title, optional left button, required right button,
        // both buttons dismissing first and notifying the listener 200 ms later.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.default_dialog, null);

        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        // TextUtils.isEmpty treats both null and "" as empty, so passing null hides the title and
        // its divider instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        // With no left text, the left button and the divider beside it are removed, leaving the
        // right button as the only way out because the dialog is not cancelable.
        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        contentTv.setText(content);

        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);
        // Back key and outside touches do nothing, so the user must pick a button and the listener
        // always hears cancel or confirm.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The listener is called without a null check; a null ClickListener throws when the posted
        // Runnable runs, after the dialog is already gone.
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // new Handler() binds to the looper of the thread handling the click, so the
                // callback runs on the UI thread 200 ms after dismiss() was called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context  上下文
     * @param tip      提示
     * @param listener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 首页提示
     */
    public static Dialog showHomeTipDialog(final Context context, String tip, final DialogClickListener listener) {
        // Tip dialog whose confirm button is disabled for about three seconds; cancel works at
        // once, confirm only after the countdown ends.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.home_tip_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView confirmBtn = (TextView) view.findViewById(R.id.right_button);
        // The tip text is shown only until the first countdown tick, which CountDownTimer delivers
        // right after start(), so it is replaced almost immediately by the countdown label.
        confirmBtn.setText(tip);
        // A disabled view does not call its click listener, so the right-button handler below
        // cannot fire until onFinish re-enables it.
        confirmBtn.setEnabled(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.confirm();
                    }
                }, 200);
            }
        });
        // Ticks every 1000 ms over 3000 ms. The label shows remaining seconds by integer division:
        // 3000 gives 3 and 1999 gives 1. The timer is not tied to the dialog, so it keeps running
        // for its full length even after dismissal.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // l is the milliseconds left; l / 1000 truncates, so 2999 ms shows as 2, and the
                // grey hint colour marks the button as not yet usable.
                confirmBtn.setText("确认（" + (l / 1000) + "）");
                confirmBtn.setTextColor(context.getResources().getColor(R.color.colorHintText));
            }

            @Override
            public void onFinish() {
                // The order here is re-enable, then restore the plain label and main colour; once
                // enabled, the click listener set above dismisses and posts confirm.
                confirmBtn.setEnabled(true);
                confirmBtn.setText("确认");
                confirmBtn.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }.start();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * @param context       上下文
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param content       中间显示的内容
     * @param ClickListener 监听点击事件
     * @param listener      监听点击协议
     * @return 返回dialog 供Dialog类的方法调用
     * @function 注册确认dialog
     */
    public static Dialog showZkDialog(Context context, String leftText, String rightText, String content, final DialogClickListener ClickListener, final View.OnClickListener listener) {
        // Agreement-gated confirm dialog: the right button only proceeds when the agreement box is
        // checked, and tapping the agreement text runs the caller's own listener.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.zk_dialog, null);
        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        final View lineBelowTitle = view.findViewById(R.id.lineBelowTitle);
        final CheckBox cbagreement = (CheckBox) view.findViewById(R.id.checkbox_agree_agreement);
        TextView agreementTv = (TextView) view.findViewById(R.id.agreement);
        final View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        final TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        contentTv.setText(content);

        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The caller's listener handles taps on the agreement text and does not dismiss the
        // dialog, so the user can return and tick the box.
        agreementTv.setOnClickListener(listener);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the box is unchecked, a toast is shown and the click returns before
                // dismissal, leaving the dialog open and confirm uncalled.
                if (!cbagreement.isChecked()) {
                    ToastUtil.makeText(context, "请阅读并同意服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Informational dialog with a close icon as its only wired control; it keeps the default
     * cancelable behaviour, so the back key also closes it with no callback.
     */
    public static Dialog showLoanTypelog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.loan_type_dialog, null);
        dialog.setContentView(view);
        ImageView closeImage = (ImageView) view.findViewById(R.id.close);
        // Closing here only dismisses; no listener exists for this dialog.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showLongDialog(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener) {
        // Same layout and button rules as showDefaultDialog, but the content is parsed as HTML so
        // callers can pass tags for bold or coloured text.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.default_dialog, null);
        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        TextView contentArea = (TextView) view.findViewById(R.id.content);
        // Html.fromHtml converts markup into styled spans, so literal angle brackets in content
        // must be escaped by the caller or they will be read as tags.
        contentArea.setText(Html.fromHtml(content));

        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param money         金额
     * @param bottomContent 底部显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     未使用
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showLongDialog2(Context context, String title, String content, String money, String bottomContent, String leftText, String rightText, final DialogClickListener ClickListener) {
        // Loan summary variant with separate content, amount and footer fields; rightText is
        // accepted but not applied, so the right button keeps its layout label.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.loan_enter_dialog, null);
        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }
        TextView contentArea = (TextView) view.findViewById(R.id.content);
        contentArea.setText(content);

        TextView moneyArea = (TextView) view.findViewById(R.id.money);
        moneyArea.setText(money);

        TextView bottomContentArea = (TextView) view.findViewById(R.id.bottom_content);
        bottomContentArea.setText(bottomContent);

        // Not cancelable, so as in showDefaultDialog the listener always hears either cancel or
        // confirm.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    //借款确认
    public static Dialog showLongDialog3(final Context context, final DialogClickListener ClickListener) {
        // Confirmation with fixed fee text where the left button confirms and the right button
        // only closes; back key and outside touch also close it with no callback.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.loan_dragon_enter_dialog, null);
        dialog.setContentView(view);
        TextView contentArea = (TextView) view.findViewById(R.id.content);
        contentArea.setText("为了您的个人征信和投资人的资金安全，本次借款将收取借款金额的20%做为网贷中介服务费，其中包含平台管理费、第三方代偿公司服务费、征信查询费等");
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Here the left button calls confirm, the reverse of showDefaultDialog; callers must treat
        // confirm as the left-button action.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        // Closing through the right button notifies nobody, so the caller cannot tell it apart
        // from a back-key or outside-touch cancel.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Reuses the fee layout with a caller-supplied rate inserted into the text, e.g. rate "15"
     * renders as 15% followed by the rest of the sentence; its one button only dismisses.
     */
    public static Dialog showLongDialog4(final Context context, final String rate, final DialogClickListener ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.loan_dragon_enter_dialog, null);
        dialog.setContentView(view);
        TextView contentArea = (TextView) view.findViewById(R.id.content);
        contentArea.setText("为了您的个人征信和投资人的资金安全，本次借款将收取借款金额的" + rate + "%做为网贷中介服务费，其中包含但不限于：平台服务费、资产管理费、担保费等。");
        TextView enterBtn = (TextView) view.findViewById(R.id.enter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The single enter button closes the dialog; this builder posts no callback.
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Real-name tip dialog sized to 90% of screen width and height regardless of orientation, with
     * a single button that closes it.
     */
    public static Dialog showRealNameTipDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.real_name_tip_dialog, null);
        TextView tipTv = (TextView) view.findViewById(R.id.tip_one);
        // The first tip line is built as HTML so that two words are rendered bold and in a darker
        // colour by Html.fromHtml.
        tipTv.setText(Html.fromHtml("1." + "身份证正、反面需完整显示<strong><font color=#333333>四边</font></strong>和<strong><font color='#333333'>四角</font></strong>"));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        View enterBtn = view.findViewById(R.id.enter);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The cast truncates toward zero, so a 1080 px width becomes 972 px and 1081 px becomes
        // 972 px as well (972.9 truncated).
        lp.width = (int) (Util.getDisplayMetrics(context).widthPixels * 0.9);
        lp.height = (int) (Util.getDisplayMetrics(context).heightPixels * 0.9);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Loan confirmation showing each amount with a unit suffix; the left button confirms only when
     * the authorisation box is ticked, and the right button just closes.
     */
    public static Dialog showLongDragon(final Context context, String loanMoney, String months, String dbFee,
                                        String mangerFee, String serviceFee, String cunguanMoney,
                                        String extra, final DialogClickListener ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_dragon_loan_confirm, null);
        dialog.setContentView(view);
        TextView loanMoneyTv = (TextView) view.findViewById(R.id.loan_money);
        // Values are shown as given with 元 appended; no parsing happens here, so any string, even
        // a non-number, is displayed unchanged.
        loanMoneyTv.setText(loanMoney + "元");

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_agree_agreement);

        TextView monthTv = (TextView) view.findViewById(R.id.qx_tv);
        monthTv.setText(months + "个月");

        TextView dbFeeTv = (TextView) view.findViewById(R.id.db_fee);
        dbFeeTv.setText(dbFee + "元");

        TextView mangeFeeTv = (TextView) view.findViewById(R.id.manger_fee);
        mangeFeeTv.setText(mangerFee + "元");

        TextView cunguanTv = (TextView) view.findViewById(R.id.bottom_content_cunguan_money);
        cunguanTv.setText(cunguanMoney + "元");

        TextView serviceFeeTv = (TextView) view.findViewById(R.id.service_fee);
        serviceFeeTv.setText(serviceFee + "元");

        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unticked box shows a toast and keeps the dialog open; only a ticked box leads
                // to dismissal and a delayed confirm.
                if (!checkBox.isChecked()) {
                    ToastUtil.makeText("请您授权并同意", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * Same as showLongDragon except that the service-fee row shows the sum of three fees instead
     * of serviceFee alone.
     */
    public static Dialog showLongDragon2(final Context context, String loanMoney,
                                         String months, String dbFee,
                                         String mangerFee, String serviceFee, String cunguanMoney,
                                         String extra, final DialogClickListener ClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_dragon_loan_confirm, null);
        dialog.setContentView(view);
        TextView loanMoneyTv = (TextView) view.findViewById(R.id.loan_money);
        loanMoneyTv.setText(loanMoney + "元");

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_agree_agreement);

        TextView monthTv = (TextView) view.findViewById(R.id.qx_tv);
        monthTv.setText(months + "个月");

        TextView dbFeeTv = (TextView) view.findViewById(R.id.db_fee);
        dbFeeTv.setText(dbFee + "元");

        TextView mangeFeeTv = (TextView) view.findViewById(R.id.manger_fee);
        mangeFeeTv.setText(mangerFee + "元");

        TextView cunguanTv = (TextView) view.findViewById(R.id.bottom_content_cunguan_money);
        cunguanTv.setText(cunguanMoney + "元");

        TextView serviceFeeTv = (TextView) view.findViewById(R.id.service_fee);
        // dbFee, mangerFee and serviceFee must parse as doubles, or Double.parseDouble throws
        // before the dialog exists; e.g. "10.5" + "20" + "3.25" sums to 33.75 before
        // DecimalCalculate.two formats it.
        String moeny = DecimalCalculate.two(Double.parseDouble(dbFee) + Double.parseDouble(mangerFee) + Double.parseDouble(serviceFee));
        serviceFeeTv.setText(moeny + "元");

        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBox.isChecked()) {
                    ToastUtil.makeText("请您授权并同意", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showRechargeDialog(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener) {
        // Confirm dialog whose confirm button stays disabled for five seconds while a countdown
        // label replaces rightText.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.default_dialog, null);

        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        contentTv.setText(content);

        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });

        // right is the same view as rightBtn above; it is looked up again as a final local so the
        // timer and listener below can use it.
        final TextView right = (TextView) view.findViewById(R.id.right_button);
        right.setEnabled(false);
        // 5000 ms with 1000 ms ticks gives labels counting 5, 4, 3, 2, 1 in typical timing before
        // onFinish enables the button.
        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division of the remaining milliseconds, so 4999 ms shows 4; the
                // rightText set earlier is overwritten by the first tick.
                right.setText("确认（" + (l / 1000) + "）");
                right.setTextColor(context.getResources().getColor(R.color.colorHintText));
            }

            @Override
            public void onFinish() {
                right.setEnabled(true);
                right.setText("确认");
                right.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }.start();

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @param flag          确认按钮倒计时的秒数
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showRechargeDialog(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener, int flag) {
        // Overload of showRechargeDialog whose countdown length is flag seconds instead of a fixed
        // five.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.default_dialog, null);

        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        contentTv.setText(content);

        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });

        final TextView right = (TextView) view.findViewById(R.id.right_button);
        right.setEnabled(false);
        // flag is seconds, so flag 3 gives 3000 ms; a zero or negative result makes CountDownTimer
        // call onFinish straight from start(), enabling the button at once.
        CountDownTimer countDownTimer = new CountDownTimer(flag * 1000, 1000) {
            @Override
            public void onTick(long l) {
                right.setText("确认（" + (l / 1000) + "）");
                right.setTextColor(context.getResources().getColor(R.color.colorHintText));
            }

            @Override
            public void onFinish() {
                right.setEnabled(true);
                right.setText("确认");
                right.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }.start();

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function 默认dialog
     */
    public static Dialog showLoanAuthOkDialog(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener) {
        // Same behaviour as showDefaultDialog, using its own layout; empty title or left text
        // hides those parts.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.loan_auth_ok_dialog, null);

        dialog.setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        View lineBelowTitle = (View) view.findViewById(R.id.lineBelowTitle);
        View toRightOfLeftBtn = (View) view.findViewById(R.id.toRightOfLeftBtn);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            lineBelowTitle.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            lineBelowTitle.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        if (TextUtils.isEmpty(leftText)) {
            toRightOfLeftBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
        } else {
            toRightOfLeftBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        contentTv.setText(content);

        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        rightBtn.setText(rightText);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context       上下文
     * @param title         标题
     * @param content       中间显示的内容
     * @param leftText      左边txt的内容
     * @param rightText     右边按钮的内容
     * @param ClickListener 监听点击事件
     * @return 返回dialog 供Dialog类的方法调用
     * @function dialog 带关闭符号
     */
    public static Dialog showDialogWithCloseImg(Context context, String title, String content, String leftText, String rightText, final DialogClickListener ClickListener) {
        // Confirm dialog with a close icon; the title is always set, even when empty, and only the
        // left button is hidden for empty text.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.default_dialog_2, null);

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close);

        dialog.setContentView(view);
        titleTv.setText(title);
        // The close icon dismisses without notifying the listener, so it is a third exit besides
        // cancel and confirm.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        contentTv.setText(content);

        rightBtn.setText(rightText);
        // Not cancelable, which also blocks outside-touch cancel, so the close icon and the two
        // buttons are the only exits.
        dialog.setCancelable(false);
        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.cancel();
                    }
                }, 200);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickListener.confirm();
                    }
                }, 200);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Two-page host picker: the first page chooses the API host and the second the H5 host, by
     * list or by typing. Confirming after any change saves both hosts, clears local data and ends
     * the process.
     */
    public static void showChangApiDialog(final Activity activity, ACache acache) {
        // One-element arrays let the anonymous listeners share and update state: change marks any
        // edit, and api and h5Api hold the current choices.
        final boolean[] change = {false};
        final String[] api = new String[1];
        final String[] h5Api = new String[1];
        // Starts from the stored hosts so that confirming with no edits keeps them; the current
        // values are echoed in the two labels below.
        api[0] = PreferenceUtils.getString(activity, Const.XSSD_API, "test.mapi.lendapi.example");
        h5Api[0] = PreferenceUtils.getString(activity, Const.XSSD_H5, "test.lendsite.example");
        final View view = LayoutInflater.from(activity).inflate(R.layout.api_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        final Button nextStepBtn = (Button) view.findViewById(R.id.next_btn);
        final TextView lastStepBtn = (TextView) view.findViewById(R.id.last_step_btn);
        final EditText userDefinedApiEt = (EditText) view.findViewById(R.id.user_defined_api_et);
        final EditText userDefinedH5Et = (EditText) view.findViewById(R.id.user_defined_h5Api_et);
        TextView currentApiTv = (TextView) view.findViewById(R.id.currentApi_tv);
        TextView currentH5Tv = (TextView) view.findViewById(R.id.currentH5_tv);
        currentApiTv.setText("当前：" + api[0]);
        currentH5Tv.setText("当前：" + h5Api[0]);
        RecyclerView apiRecyclerView = (RecyclerView) view.findViewById(R.id.api_recyclerView);
        apiRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        apiRecyclerView.setLayoutManager(linearLayoutManager);
        final LinearLayout mApiLly = (LinearLayout) view.findViewById(R.id.api_lly);
        RecyclerView h5RecyclerView = (RecyclerView) view.findViewById(R.id.h5_recyclerView);
        h5RecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        h5RecyclerView.setLayoutManager(linearLayoutManager2);
        final LinearLayout mH5Lly = (LinearLayout) view.findViewById(R.id.h5_lly);
        // Host list order matters: the item-click handler compares the adapter entry at a position
        // with this array at the same index.
        final String apiArray[] = new String[]{
                "www.lendsite.example",
                "test.lendsite.example",
                "cgtest4_mapi.lendapi.example",
                "vtest.lendsite.example",
                "cgdata.mapi.lendapi.example",
                "xietest.lendsite.example",
                "test1.lendsite.example",
                "test2.lendsite.example",
                "test3.lendsite.example",
                "test4.lendsite.example",
                "test5.lendsite.example",
                "test6.lendsite.example",
                "test7.lendsite.example",
                "test8.lendsite.example",
                "test9.lendsite.example",
                "test10.lendsite.example",
                "mapi.lendapi.example",
                "test.mapi.lendapi.example",
                "test1.mapi.lendapi.example",
                "test2.mapi.lendapi.example",
                "test3.mapi.lendapi.example",
                "test4.mapi.lendapi.example",
                "test5.mapi.lendapi.example",
                "test6.mapi.lendapi.example",
                "test7.mapi.lendapi.example",
                "cgtest1.mapi.lendapi.example",
                "golds-mapi.lendsite.example"
        };
        // Marks as chosen the entry equal to the stored API host, so at most one item starts
        // selected, or none when the stored host is not in the list.
        List<ApiHostModel> apis = new ArrayList<>();
        for (int i = 0; i < apiArray.length; i++) {
            ApiHostModel api1 = new ApiHostModel();
            // Each pass reads the preference again; the result is the same for every index, and
            // only the comparison with apiArray[i] varies.
            if (PreferenceUtils.getString(activity, Const.XSSD_API, "www.lendsite.example").equals(apiArray[i])) {
                api1.setIsChoosed(1);

            } else {
                api1.setIsChoosed(0);
            }
            api1.setHostName(apiArray[i]);
            apis.add(api1);
        }
        final ApiRecyclerViewAdapter apiRecyclerViewAdapter = new ApiRecyclerViewAdapter(activity, apis);
        apiRecyclerView.setAdapter(apiRecyclerViewAdapter);

        // Second-page list, matched by index against its adapter in the same way as the API list.
        final String h5ApiArray[] = new String[]{
                "www.lendsite.example",
                "test.lendsite.example",
                "vtest.lendsite.example",
                "xietest.lendsite.example",
                "test1.lendsite.example",
                "test2.lendsite.example",
                "test3.lendsite.example",
                "test4.lendsite.example",
                "test5.lendsite.example",
                "test6.lendsite.example",
                "test7.lendsite.example",
                "test8.lendsite.example",
                "test9.lendsite.example",
                "test10.lendsite.example",
        };
        List<ApiHostModel> h5Apis = new ArrayList<>();
        for (int i = 0; i < h5ApiArray.length; i++) {
            ApiHostModel api2 = new ApiHostModel();
            if (PreferenceUtils.getString(activity, Const.XSSD_H5, "www.lendsite.example").equals(h5ApiArray[i])) {
                api2.setIsChoosed(1);
            } else {
                api2.setIsChoosed(0);
            }
            api2.setHostName(h5ApiArray[i]);
            h5Apis.add(api2);
        }
        final ApiRecyclerViewAdapter h5ApiRecyclerViewAdapter = new ApiRecyclerViewAdapter(activity, h5Apis);
        h5RecyclerView.setAdapter(h5ApiRecyclerViewAdapter);

        // Going back restores the first page and the 下一步 label, which the shared click handler
        // uses to decide which step it is on.
        lastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApiLly.setVisibility(View.VISIBLE);
                mH5Lly.setVisibility(View.GONE);
                lastStepBtn.setVisibility(View.GONE);
                nextStepBtn.setText("下一步");
            }
        });
        // One handler serves both pages. It validates both hosts first, then either moves to page
        // two, applies the change through exit, or just closes when nothing changed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both hosts are checked on every press, including the first-page press, so an
                // invalid typed H5 host blocks leaving page one too.
                if (!Util.isHost(api[0])) {
                    ToastUtil.makeText(activity, "api域名格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isHost(h5Api[0])) {
                    ToastUtil.makeText(activity, "h5域名格式有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Button btn = (Button) view;
                // The button label is the step marker: 下一步 means page one, and any other label is
                // treated as the final step.
                if (btn.getText().toString().equals("下一步")) {
                    mApiLly.setVisibility(View.GONE);
                    mH5Lly.setVisibility(View.VISIBLE);
                    lastStepBtn.setVisibility(View.VISIBLE);
                    btn.setText("确定");
                } else if (change[0]) {
                    exit(activity, dialog, api[0], h5Api[0], acache);
                } else {
                    dialog.dismiss();
                }
            }
        };
        nextStepBtn.setOnClickListener(listener);

        // Every keystroke copies the full field into api[0], so typing overrides an earlier list
        // pick, and a later list pick overrides the typed text.
        userDefinedApiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the field leaves api[0] as an empty string and still marks a change;
                // validation then decides whether it can be applied.
                api[0] = charSequence.toString();
                change[0] = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        userDefinedH5Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                h5Api[0] = charSequence.toString();
                change[0] = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Single-selection logic: taps on the chosen row do nothing, while other rows clear every
        // flag, mark the tapped row and refresh the list.
        apiRecyclerViewAdapter.setApiRecyclerItemClickListener(new ApiRecyclerViewAdapter.ApiRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position, List<ApiHostModel> hosts) {
                // An early return on the selected row keeps change[0] unset when the user re-taps
                // the current host.
                if (hosts.get(position).getIsChoosed() == 1) return;
                // The list passed back is the adapter's own, so this check holds while the list
                // keeps the order built from apiArray.
                if (hosts.get(position).getHostName().equals(apiArray[position])) {
                    api[0] = apiArray[position];
                    change[0] = true;
                    // All flags are cleared before one is set, so exactly one row shows as chosen
                    // after notifyDataSetChanged.
                    for (int i = 0; i < hosts.size(); i++) {
                        hosts.get(i).setIsChoosed(0);
                    }
                    hosts.get(position).setIsChoosed(1);
                    apiRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });
        h5ApiRecyclerViewAdapter.setApiRecyclerItemClickListener(new ApiRecyclerViewAdapter.ApiRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position, List<ApiHostModel> hosts) {
                if (hosts.get(position).getIsChoosed() == 1) return;
                if (hosts.get(position).getHostName().equals(h5ApiArray[position])) {
                    h5Api[0] = h5ApiArray[position];
                    change[0] = true;
                    for (int i = 0; i < hosts.size(); i++) {
                        hosts.get(i).setIsChoosed(0);
                    }
                    hosts.get(position).setIsChoosed(1);
                    h5ApiRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });

        // The content view is attached only after every listener is wired; nothing above depends
        // on the dialog window, so the order is free up to show().
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizing reads the application context, but applies the same 80%-of-shorter-side rule as
        // the other dialogs.
        if (activity.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DisplayUtil.getDisplayMetrics(activity.getApplicationContext()).heightPixels / 10 * 8;
        } else {
            lp.width = DisplayUtil.getDisplayMetrics(activity.getApplicationContext()).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Applies a host change: clears user and application data and the cache, stores the new hosts,
     * then ends the process about one second later.
     */
    private static void exit(Activity activity, Dialog dialog, String api, String h5Api, ACache acache) {
        // Data is wiped before the new hosts are written, so the preferences saved below remain in
        // place when the process exits.
        Util.clearUserInfo(activity);
        Util.cleanApplicationData(activity);
        acache.clear();
        dialog.dismiss();
        // Stored under the same keys showChangApiDialog reads at startup of the dialog, so the
        // next launch picks these hosts up.
        PreferenceUtils.putString(activity.getApplicationContext(), Const.XSSD_API, api);
        PreferenceUtils.putString(activity.getApplicationContext(), Const.XSSD_H5, h5Api);
        ToastUtil.makeText(activity.getApplicationContext(), "请重启app", Toast.LENGTH_SHORT).show();
        // The sleep runs on a new thread so the UI thread can still show the toast; after one
        // second the activity finishes and System.exit(0) ends the process.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    activity.finish();
                    System.exit(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //分享界面
    public static Dialog showShareDialog(Context context, final String[] itemName, int[] resid, final DialogItemClickListener ClickListener) {
        // Bottom-anchored share sheet: a grid of items built from itemName and resid, closing on
        // any item tap or on the cancel view.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View setView = (View) layoutInflater.inflate(R.layout.dialog_share, null);
        dialog.setContentView(setView);
        GridView dialogLayout = (GridView) setView.findViewById(R.id.dialogLayout);
        dialogLayout.setAdapter(new ShareAdapter(context, itemName, resid));
        // The tapped position indexes itemName directly, so itemName must be at least as long as
        // the grid the adapter produces.
        dialogLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dialog.dismiss();
                // Unlike the two-button dialogs, the callback runs right away on dismissal rather
                // than 200 ms later.
                ClickListener.confirm(itemName[position].toString());
            }
        });
        setView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width (not 80%), combined with bottom gravity and the slide animation style,
        // so the sheet spans the bottom edge.
        lp.width = Util.getDisplayMetrics(context).widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param title       标题
     * @param leftText    取消
     * @param rightText   确定
     * @param ClickListener
     * @return 月份选择
     */
    public static Dialog showHomeLoanMonthDialog(final Context context, String title, String leftText, String rightText, final DialogUtil.DialogItemClickListener ClickListener) {
        // Defaults to the one-month choice: loanMonthId starts at "45" and monthSelected at "1",
        // and both are stored before the dialog appears, so cancelling still leaves these defaults
        // saved.
        final String[] loanMonthId = {"45"};
        // The id is parsed from its string form and stored as an int; it is written only here,
        // while later taps update only the string month preference.
        PreferenceUtils.putInt(context, "loan_type_id_preference", Integer.parseInt(loanMonthId[0]));
        final String[] monthSelected = {"1"}; //选中的月份
        // Each tap below rewrites this key, so the stored month follows the latest tap even if the
        // user then cancels.
        PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.home_loan_month_dialog_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView leftBtn = (TextView) view.findViewById(R.id.left_button);
        TextView rightBtn = (TextView) view.findViewById(R.id.right_button);
        final TextView month1Tv = (TextView) view.findViewById(R.id.month_1_tv);
        final TextView month3Tv = (TextView) view.findViewById(R.id.month_3_tv);
        final TextView month6Tv = (TextView) view.findViewById(R.id.month_6_tv);
        final TextView month9Tv = (TextView) view.findViewById(R.id.month_9_tv);
        final TextView month12Tv = (TextView) view.findViewById(R.id.month_12_tv);
        // These rows are hidden, so only the 1- and 3-month options can be tapped, although their
        // listeners remain wired.
        month6Tv.setVisibility(View.GONE);
        month9Tv.setVisibility(View.GONE);//暂不开放6/9/12个月
        month12Tv.setVisibility(View.GONE);
        //默认选中1月
        month1Tv.setOnClickListener(new View.OnClickListener() { //选择1月份
            @Override
            public void onClick(View view) {
                // Each month option sets a fixed loan type id and month pair; 1 month uses "45", 3
                // months "46", and the hidden 6, 9 and 12 month options share "43".
                loanMonthId[0] = "45";
                monthSelected[0] = "1";
                PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
                // setBg first resets every option to the unselected style, then the tapped one is
                // repainted as selected; reversing the order would clear the selection.
                setBg(context, month1Tv, month3Tv, month6Tv, month9Tv, month12Tv);
                month1Tv.setTextColor(context.getResources().getColor(R.color.white));
                month1Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selected_bg));
            }
        });
        month3Tv.setOnClickListener(new View.OnClickListener() { //选择3月份
            @Override
            public void onClick(View view) {
                loanMonthId[0] = "46";
                monthSelected[0] = "3";
                PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
                setBg(context, month1Tv, month3Tv, month6Tv, month9Tv, month12Tv);
                month3Tv.setTextColor(context.getResources().getColor(R.color.white));
                month3Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selected_bg));
            }
        });
        month6Tv.setOnClickListener(new View.OnClickListener() { //选择6月份
            @Override
            public void onClick(View view) {
                loanMonthId[0] = "43";
                monthSelected[0] = "6";
                PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
                setBg(context, month1Tv, month3Tv, month6Tv, month9Tv, month12Tv);
                month6Tv.setTextColor(context.getResources().getColor(R.color.white));
                month6Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selected_bg));
            }
        });
        month9Tv.setOnClickListener(new View.OnClickListener() { //选择9月份
            @Override
            public void onClick(View view) {
                loanMonthId[0] = "43";
                monthSelected[0] = "9";
                PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
                setBg(context, month1Tv, month3Tv, month6Tv, month9Tv, month12Tv);
                month9Tv.setTextColor(context.getResources().getColor(R.color.white));
                month9Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selected_bg));
            }
        });
        month12Tv.setOnClickListener(new View.OnClickListener() { //选择12月份
            @Override
            public void onClick(View view) {
                loanMonthId[0] = "43";
                monthSelected[0] = "12";
                PreferenceUtils.putString(context, "home_month_selected", monthSelected[0]);
                setBg(context, month1Tv, month3Tv, month6Tv, month9Tv, month12Tv);
                month12Tv.setTextColor(context.getResources().getColor(R.color.white));
                month12Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selected_bg));
            }
        });

        dialog.setContentView(view);
        titleTv.setText(title);
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
        }

        rightBtn.setText(rightText);
        dialog.setCancelable(false);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only the right button reports a choice; the left button and the non-cancelable setting
        // mean that closing by any other means delivers nothing.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Delivers the loan type id, not the month number; with no tap this is the default
                // "45".
                ClickListener.confirm(loanMonthId[0]);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = Util.getDisplayMetrics(context).heightPixels / 10 * 8;
        } else {
            lp.width = Util.getDisplayMetrics(context).widthPixels / 10 * 8;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    public static void startLoainExceptionActivity(Context context, String title,
                                                   String content, String leftText, String rightText) {
        // Shows the login-exception prompt as an activity, passing its texts as extras under the
        // keys title, content, left and right, which the receiving activity must read by the same
        // names.
        Intent intent = new Intent(context, LoginExceptionDialogStyleAvtivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("left", leftText);
        intent.putExtra("right", rightText);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, e.g. an application
        // context, otherwise startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets all five month options to the unselected text colour and border background; callers
     * then restyle the tapped option as selected.
     */
    private static void setBg(Context context, TextView month1Tv, TextView month3Tv,
                              TextView month6Tv, TextView month9Tv, TextView month12Tv) {
        month1Tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        month1Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border_bg));
        month3Tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        month3Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border_bg));
        month6Tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        month6Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border_bg));
        month9Tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        month9Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border_bg));
        month12Tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
        month12Tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_border_bg));
    }

}
