/*
 * Wires the UMeng social SDK for sharing to QQ, QQ Zone, WeChat chat and WeChat moments.
 * configPlatforms registers one handler per target with the SDK. setShareContent reads the title,
 * text, image URL and user name from preferences and gives the controller four platform-specific
 * content objects that share one title, link, text and image. performShare then asks that same
 * controller to post to one chosen platform and only logs the start and the result code.
 */
package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;

/**
 * UMeng 分享相关
 */

public class UMShare {

	/**
	 * 配置分享平台参数
	 * 
	 * @param context
	 * @param mController
	 */
	public static void configPlatforms(Activity context,
			UMSocialService mController) {

		// ///////////////////////QQ////////////////////////////

		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, qqAppId,
				qqAppKey);
		// QQ and QQ Zone are registered as two separate handlers built from the same id and key.
		qqSsoHandler.addToSocialSDK();

		// 设置支持QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
				qqAppId, qqAppKey);
		qZoneSsoHandler.addToSocialSDK();

		// ///////////////////////微信////////////////////////////

		String wxId = "YOUR_WX_APP_ID";
		String wxSecret = "YOUR_WX_APP_SECRET";

		// 添加微信支持
		UMWXHandler wxHandler = new UMWXHandler(context, wxId, wxSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, wxId, wxSecret);
		// The same id and secret build a second WeChat handler, and setToCircle(true) is what
		// makes this one target moments rather than chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 分享内容设置
	 * 
	 * @param context
	 * @param controller
	 */
	public static void setShareContent(Context context,
			UMSocialService controller) {

		// Each preference read supplies its own default, so missing values still yield a title and
		// a text.
		String title = PreferenceUtils.getString(context,
				"share_title", "随心分期");
		String name = PreferenceUtils.getString(context,
				"user_name", "");
		// The stored user name becomes bytes in the platform default charset and is then encoded
		// by the package's Base64 helper.
		name= Base64.encode(name.getBytes());
		// Uri.encode escapes any reserved characters in the encoded name so it can sit safely as
		// the f query parameter of the link.
		String targetUrl = Const.SERVER_API_URL_PRE + Const.SERVER_H5_URL_MID + "/flow-vest?f="+Uri.encode(name);
		String text = PreferenceUtils.getString(context,
				"share_content", "随心分期，年轻人的备用钱包");
		UMImage image = null;
		// A missing or empty share_img_url falls back to the ic_logo bitmap; otherwise the stored
		// string goes to UMImage unchanged. One image object is reused for all four platforms.
		if (TextUtils.isEmpty(PreferenceUtils.getString(context,
				"share_img_url", ""))) {
			Bitmap bitmap = ImageUtil.readBitMap(context, R.mipmap.ic_logo);
			image = new UMImage(context, bitmap);
		} else {
			image = new UMImage(context, PreferenceUtils.getString(context,
					"share_img_url", ""));
		}

		/**
		 * 微信分享内容设置
		 */
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareContent(text);
		weixinContent.setShareMedia(image);
		// Each platform gets its own content subclass, so the controller receives four
		// setShareMedia calls in turn, one per type.
		controller.setShareMedia(weixinContent);
		/**
		 * 微信朋友圈分享
		 */
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(text);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareMedia(image);
		controller.setShareMedia(circleMedia);

		/**
		 * QQ
		 */
		QQShareContent qqShareContent = new QQShareContent();
		// 设置分享标题
		qqShareContent.setTitle(title);

		// 设置分享内容跳转URL
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareContent(text);
		qqShareContent.setShareMedia(image);
		controller.setShareMedia(qqShareContent);

		/**
		 * QQ空间
		 */
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享标题
		qzone.setTitle(title);
		qzone.setTargetUrl(targetUrl);
		qzone.setShareContent(text);
		qzone.setShareMedia(image);
		controller.setShareMedia(qzone);
	}

	/**
	 * 直接分享到对应平台
	 * 
	 * @param context
	 * @param controller
	 * @param platform
	 *            -如SHARE_MEDIA.SINA
	 */
	public static void performShare(Context context,
			UMSocialService controller, SHARE_MEDIA platform) {
		try {
			// The listener only logs; onComplete reports eCode without branching on it, so callers
			// learn nothing of success or failure.
			controller.postShare(context, platform, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					// 这里可以弹出一个对话框提醒用户正在post
					LogUtil.i("UMShare", "onStart()");
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					LogUtil.i("UMShare", "onComplete()-->platform:" + platform
							+ "; eCode:" + eCode);
				}
			});
		} catch (Exception e) {
			// Any exception from postShare is printed and swallowed, so nothing propagates to the
			// caller.
			e.printStackTrace();
		}
	}

}
