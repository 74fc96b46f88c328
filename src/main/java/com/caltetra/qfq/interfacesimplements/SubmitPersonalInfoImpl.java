package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.ResponseListener;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存用户的个人资料数据
 * 
 */
public class SubmitPersonalInfoImpl
{
	/**
	 * @param context
	 * @param personalEmail
	 *            个人常用email
	 * @param qq
	 *            QQ号码
	 * @param weixin
	 *            微信
	 * @param recentAddr
	 *            最近居住地址
	 * @param eduBackground
	 *            教育程度
	 * @param houseAttr
	 *            房产情况
	 * @param marriage
	 *            婚姻状况
	 * @param childrenNum
	 *            子女数量
	 * @param familyMonthlyIncome
	 *            家庭月收入
	 * @param callBack
	 */
	public void submit(final Context context, String personalEmail, String qq, String weixin, String recentAddr, String eduBackground, String houseAttr,
			int marriage, int childrenNum, String familyMonthlyIncome, final DataCallBack callBack)
	{
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("act", "j_save_user_person_info");
		datas.put("email", PreferenceUtils.getString(context, "user_name", ""));
		datas.put("token", PreferenceUtils.getString(context, "token", ""));
		datas.put("personal_email", personalEmail);
		datas.put("qq", qq);
		datas.put("weixin", weixin);
		datas.put("recent_addr", recentAddr);
		datas.put("edu_background", eduBackground);
		datas.put("house_attr", houseAttr);
		datas.put("marriage", marriage);
		datas.put("children_num", childrenNum);
		datas.put("family_monthly_income", familyMonthlyIncome);

		RequestModel build = new RequestModel(datas);
		InterfaceServer.getInstance(context).requestInterface(build, new ResponseListener()
		{
			@Override
			public void onStartInMainThread(Object requestParmeter)
			{

			}

			@Override
			public Object onSuccessInRequestThread(int action, String resultStr)
			{
				try
				{
					return JsonUtil.fromJson(resultStr, ResponseModel.class);
				}
				catch (Exception e)
				{
					return null;
				}
			}

			@Override
			public void onSuccessInMainThread(int action, String resultStr, Object result)
			{
				if (InterfaceServer.isResponseValid(result))
				{
					ResponseModel responseModel = (ResponseModel) result;
					if (responseModel.getResponse_code() == 1)
					{
						callBack.onSuccess(responseModel);
					}
					else
					{
						callBack.onFailure(responseModel.getShow_err());
					}
				}
				else
				{
					callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
				}
			}

			@Override
			public void onFinishInMainThread(Object requestParmeter)
			{

			}
		});
	}
}
