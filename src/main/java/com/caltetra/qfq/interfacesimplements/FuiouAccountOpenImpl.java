/*
 * Posts account-opening details to a caller-supplied URL and reports a FuiouAccountOpenModel or an
 * error text to a DataCallBack. openFuiouAccount fills a string-only map from stored credentials
 * and the given identity and bank fields, then sends it with OkhttpServer. Transport failures go
 * straight to the caller. Successful bodies are parsed and routed by response_code.
 */
package com.caltetra.qfq.interfacesimplements;

import android.content.Context;

import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.FuiouAccountOpenInter;
import com.caltetra.qfq.model.FuiouAccountOpenModel;
import com.caltetra.qfq.server.OkhttpResponsListener;
import com.caltetra.qfq.server.OkhttpServer;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class FuiouAccountOpenImpl implements FuiouAccountOpenInter {

	@Override
	public void openFuiouAccount(Context context, String url, String usertype,
			String real_name, String id_no, String card_no, int region_id,
			int bank_city, String bank_name, int bank_id,
			String parent_bank_id, String bank_branch,
			final DataCallBack callBack) {

		// OkhttpServer takes a Map<String, String>, so the int fields below are turned into text
		// with +""; for example, a region_id of 110 becomes "110".
		Map<String, String> params = new HashMap<String, String>();
		// sor_code is fixed here rather than passed in by the caller.
		params.put("sor_code", "633000000");
		params.put("email", PreferenceUtils.getString(context, "user_name", ""));
		params.put("token", PreferenceUtils.getString(context, "token", ""));
		params.put("real_name", real_name);
		params.put("id_no", id_no);
		params.put("card_no", card_no);
		params.put("region_id", region_id+"");
		params.put("bank_city", bank_city+"");
		params.put("bank_name", bank_name);
		params.put("bank_id", bank_id+"");
		params.put("parent_bank_id", parent_bank_id);
		OkhttpServer.getInstance(context).post(params, url,
				new OkhttpResponsListener() {
					@Override
					public void onFailure(String e) {
						// The transport error text is forwarded unchanged.
						callBack.onFailure(e);
					}

					@Override
					public void onSuccess(String result) {
						FuiouAccountOpenModel openModel = null;
						try {
							openModel = (FuiouAccountOpenModel) JsonUtil.fromJson(
									result, FuiouAccountOpenModel.class);
						} catch (Exception e) {
						}
						// A parse exception leaves openModel null, which is reported as the busy
						// message; otherwise response_code 1 means success, and any other code
						// passes show_err on.
						if (openModel == null) {
							callBack.onFailure(context.getResources().getString(R.string.serve_busy_text));
						} else if (openModel.getResponse_code() == 1) {
							callBack.onSuccess(openModel);
						} else {
							callBack.onFailure(openModel.getShow_err());
						}
					}
				});
	}

}
