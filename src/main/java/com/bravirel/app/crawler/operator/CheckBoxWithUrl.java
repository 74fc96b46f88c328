/*
 * A compound view that inflates a checkbox and a separate clickable text item, styles both from
 * XML attributes or setters, and keeps its own checked flag. The constructor reads the attributes
 * into fields and routes clicks on both children to onClick. onFinishInflate then pushes those
 * fields into the children. A click on the checkbox flips the flag and mirrors it into the
 * CheckBox, while a click on the text item is only forwarded to the listener set through
 * setOnAgreeItemClickListener. isChecked reports the flag, which starts as true.
 */
package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import rong360.crawler.R;

/**
 * <p>Describe: 带超链接的checkbox</p>
 */
public class CheckBoxWithUrl extends FrameLayout implements View.OnClickListener{

    /**
     * Null until setOnAgreeItemClickListener is called; clicks on the text item do nothing while
     * it is null.
     */
    private AgreeItemClickListener agreeItemClickListener;

    private CheckBox checkBox;
    private TextView agreeItemView;
    /**
     * Source of truth for isChecked; onClick writes it back into the CheckBox so the two agree
     * after every click.
     */
    private boolean checked = true;
    private final int defaultCheckBoxColor ;
    private final int defaultAgreeColor ;
    private Context context;

    private String checkBoxContent,agreeContent ;

    private int checkBoxContentColor,agreeContentColor ;

    public CheckBoxWithUrl(Context context) {
        this(context, null);
    }

    public CheckBoxWithUrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnAgreeItemClickListener(AgreeItemClickListener agreeItemClickListener1){
        agreeItemClickListener = agreeItemClickListener1 ;
    }

    public CheckBoxWithUrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultCheckBoxColor = getResources().getColor(R.color.load_txt_color_6);
        defaultAgreeColor = getResources().getColor(R.color.load_main_bule);
        // Attributes are read into fields here and applied in onFinishInflate to the children
        // inflated below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxWithUrl);
        if (array != null) {
            //获取设置的参数值
            checkBoxContent = array.getString(R.styleable.CheckBoxWithUrl_pCheckBoxContent);
            agreeContent    = array.getString(R.styleable.CheckBoxWithUrl_pAgreeItemContent);
            // Each color falls back to one of the two resource colors read above when its
            // attribute is absent.
            checkBoxContentColor = array.getColor(R.styleable.CheckBoxWithUrl_pCheckBoxContentColor,defaultCheckBoxColor);
            agreeContentColor    = array.getColor(R.styleable.CheckBoxWithUrl_pAgreeItemContentColor,defaultAgreeColor);
            array.recycle();
        }

        // The children are looked up here, so a view built with new has them as well;
        // onFinishInflate, which runs only when this view comes from XML, applies the attributes.
        LayoutInflater.from(context).inflate(R.layout.aar_check_box,this,true);
        checkBox = (CheckBox) findViewById(R.id.cbox);
        agreeItemView = (TextView) findViewById(R.id.iAgreeItem);
        checkBox.setOnClickListener(this);
        agreeItemView.setOnClickListener(this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These text setters skip empty or missing values, so the text from the inflated layout
        // stays in that case.
        setCheckBoxContent(checkBoxContent);
        setAgreeContent(agreeContent);
        setCheckBoxContentColor(checkBoxContentColor);
        setAgreeContentColor(agreeContentColor);
    }

    public void setCheckBoxContent(String checkBoxContent1){
        if(!TextUtils.isEmpty(checkBoxContent1)){
            checkBox.setText("\t"+checkBoxContent1);
        }

    }

    public void setAgreeContent(String agreeContent1){
        if(!TextUtils.isEmpty(agreeContent1)){
            agreeItemView.setText(agreeContent1);
        }
    }

    public void setCheckBoxContentSize(float fontSize){
        checkBox.setTextSize(fontSize);
    }
    public void setAgreeContentSize(float fontSize){
        agreeItemView.setTextSize(fontSize);
    }

    /**
     * The argument goes straight to setTextColor, so it must be a resolved color int and not a
     * resource id.
     */
    public void setCheckBoxContentColor(int resId){
        checkBox.setTextColor(resId);
    }
    public void setAgreeContentColor(int resId){
        agreeItemView.setTextColor(resId);
    }

    public boolean isChecked(){
        return checked ;
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id==R.id.iAgreeItem){
            if(agreeItemClickListener!=null)
                agreeItemClickListener.onAgreeItemClick();
        }else if(id==R.id.cbox){
            // The CheckBox toggles itself on click as well; setting it from the flag keeps the
            // widget matched to isChecked.
            checked = !checked ;
            checkBox.setChecked(checked);
        }
    }
}
