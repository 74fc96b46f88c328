/*
 * Shows a row of five verification stages, named in the layout as real name, person info,
 * constant, job and yys, and highlights those reached so far. The step number comes from the int
 * constructor or from the styled attribute, and init then inflates view_auth_step into this
 * LinearLayout. init switches each stage up to the step to its active icon, sets an arrow after
 * it, and recolors the matching leading children of the text row to main_color.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.qfq.R;

/**
 * 用户认证步骤显示自定义控件
 */

public class AuthStepView extends LinearLayout {

    private static final int MAX_STEP = 5;// 最大步数
    /**
     * Starts at 1 unless a constructor overrides it; only values above MAX_STEP are clamped, so
     * zero or negative values reach init unchanged.
     */
    private int mStep = 1;// 显示步数

    public AuthStepView(Context context, int step) {
        super(context);
        // For example, step 7 becomes 5 while step 3 stays 3.
        mStep = step > MAX_STEP ? MAX_STEP : step;
        init(context);
    }

    public AuthStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AuthStepView);
        if (attributes != null) {
            // The step comes from the attribute at index 0, defaulting to 1 and clamped to
            // MAX_STEP; init runs once it is read, so the icons match it.
            mStep = attributes.getInt(0, 1) > MAX_STEP ? MAX_STEP : attributes.getInt(0, 1);
            init(context);
            // The TypedArray is recycled only after init, once the step value has been read from
            // it.
            attributes.recycle();
        }
    }

    public AuthStepView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context) {
        // inflate attaches view_auth_step as children of this view, so the findViewById calls
        // below search that inflated layout.
        inflate(context, R.layout.view_auth_step, this);
        LinearLayout llTextLayout = (LinearLayout) findViewById(R.id.ll_step_text_layout);
        ImageView ivRealName = (ImageView) findViewById(R.id.iv_real_name);
        ImageView ivRealNameStep = (ImageView) findViewById(R.id.iv_real_name_step);
        ImageView ivPersonInfo = (ImageView) findViewById(R.id.iv_person_info);
        ImageView ivPersonInfoStep = (ImageView) findViewById(R.id.iv_person_info_step);
        ImageView ivConstant = (ImageView) findViewById(R.id.iv_constant);
        ImageView ivConstantStep = (ImageView) findViewById(R.id.iv_constant_step);
        ImageView ivJob = (ImageView) findViewById(R.id.iv_job);
        ImageView ivJobStep = (ImageView) findViewById(R.id.iv_job_step);
        ImageView ivYSF = (ImageView) findViewById(R.id.iv_yys);

        // Each branch repeats the one before and activates one more stage. Any step outside 1 to
        // 4, including 5 but also 0 or a negative value, falls into the last branch and activates
        // all five icons.
        if (1 == mStep) {
            ivRealName.setImageResource(R.mipmap.ic_auth_real_name);
            ivRealNameStep.setImageResource(R.mipmap.ic_home_jiantou);
        }
        else if (2 == mStep) {
            ivRealName.setImageResource(R.mipmap.ic_auth_real_name);
            ivRealNameStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivPersonInfo.setImageResource(R.mipmap.ic_auth_person_pre);
            ivPersonInfoStep.setImageResource(R.mipmap.ic_home_jiantou);
        }
        else if (3 == mStep) {
            ivRealName.setImageResource(R.mipmap.ic_auth_real_name);
            ivRealNameStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivPersonInfo.setImageResource(R.mipmap.ic_auth_person_pre);
            ivPersonInfoStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivConstant.setImageResource(R.mipmap.ic_auth_constanct_pre);
            ivConstantStep.setImageResource(R.mipmap.ic_home_jiantou);
        }
        else if (4 == mStep) {
            ivRealName.setImageResource(R.mipmap.ic_auth_real_name);
            ivRealNameStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivPersonInfo.setImageResource(R.mipmap.ic_auth_person_pre);
            ivPersonInfoStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivConstant.setImageResource(R.mipmap.ic_auth_constanct_pre);
            ivConstantStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivJob.setImageResource(R.mipmap.ic_auth_job_pre);
            ivJobStep.setImageResource(R.mipmap.ic_home_jiantou);
        }
        else {
            ivRealName.setImageResource(R.mipmap.ic_auth_real_name);
            ivRealNameStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivPersonInfo.setImageResource(R.mipmap.ic_auth_person_pre);
            ivPersonInfoStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivConstant.setImageResource(R.mipmap.ic_auth_constanct_pre);
            ivConstantStep.setImageResource(R.mipmap.ic_home_jiantou);
            ivJob.setImageResource(R.mipmap.ic_auth_job_pre);
            ivJobStep.setImageResource(R.mipmap.ic_home_jiantou);
            // The yys stage is the only one that gets no arrow image after it.
            ivYSF.setImageResource(R.mipmap.ic_auth_yys_pre);
        }
        // indexI is how many leading children of ll_step_text_layout get colored: two per step,
        // minus one at the last step. Step 3 gives 6 and step 5 gives 2*5-1 = 9; step 0 gives 0
        // and negative steps skip the loop.
        int indexI = (MAX_STEP == mStep) ? mStep * 2 - 1 : mStep * 2;
        for (int i = 0; i < indexI; i++) {
            // Children in the range that are not TextViews are skipped, yet they still count
            // toward indexI.
            if (llTextLayout.getChildAt(i) instanceof TextView) {
                TextView tvText = (TextView) llTextLayout.getChildAt(i);
                tvText.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }
    }

}
