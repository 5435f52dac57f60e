/*
 * Drives QQ and WeChat login through the UMShareAPI library and reports the outcome to native
 * code. init must run first, because it stores the Activity and API instance that every other
 * static method uses. Each login method records its tag and platform, then posts the library call
 * to the UI thread. The shared umAuthListener reports a status through
 * SDKCommonUtils.loginResultCallback: 0 on completion, 1 on error, 2 on cancel, and 3 when WeChat
 * is not installed. It forwards openid, nickname and avatar URL to qqLoginCallback only when all
 * three are present.
 */
package org.cocos2dx.sdk_utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QQLoginUtile {

	private static Activity mContext;//上下文之间的传递
	public static SHARE_MEDIA platform = null;//将要使用的登录平台
	public static UMShareAPI mShareAPI = null;//分享变量
	/**
	 * Set from the param of qqLogin and WechatLogin on each login attempt.
	 */
	public static int tags;
	public static UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Log.d("QQ_Callback_Success", data.toString());
			String openid = data.get("openid");
			String nickname = data.get("screen_name");
			String imageUrl = data.get("profile_image_url");
			// WeChat login starts with doOauthVerify, whose completion may lack profile fields. In
			// that case it requests platform info with this same listener, so onComplete runs a
			// second time with the profile.
			if(openid != null && nickname != null && imageUrl != null){
				SDKCommonUtils.loginResultCallback(0);
				qqLoginCallback(openid, nickname, imageUrl);
			}else{
				if(platform == SHARE_MEDIA.WEIXIN){
					System.out.println("------------wx getInfo star--------");
					mShareAPI.getPlatformInfo(mContext, platform, umAuthListener); 
				}else{
					// Any other platform that lacks a field still reports 0, but no profile
					// reaches native code.
					SDKCommonUtils.loginResultCallback(0);
				}
			}

			System.out.println("-------------------微信微信----------------"+data.toString());
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			System.out.println("---------------Authorize fail");
			SDKCommonUtils.loginResultCallback(1);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			SDKCommonUtils.loginResultCallback(2);
			System.out.println("--------------Authorize cancel");

		}
	};
	/**
	 * All callbacks are empty, so sign-out results are never reported.
	 */
	public static UMAuthListener umSignOutListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {

		}

		@Override
		public void onError(SHARE_MEDIA media, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA media, int action) {

		}
	};

	/**
	 * 初始化ShareAPI
	 */
	public static void init(Activity context){
		mContext = context;
		mShareAPI = UMShareAPI.get(mContext);
	}

	/**
	 * QQ登录
	 */
	public static void qqLogin(int param){
		tags = param;
		platform = SHARE_MEDIA.QQ;
		// The library request always runs on the UI thread, whichever thread called qqLogin.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				mShareAPI.getPlatformInfo(mContext, platform, umAuthListener);
			}
		});
	}

	/**
	 * 取消授权
	 */
	public static void qqSignOut(int param){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// 5 revokes QQ authorization and 6 revokes WeChat authorization only if it is
				// currently authorized; any other value does nothing.
				if(param == 5){
					mShareAPI.deleteOauth(mContext,SHARE_MEDIA.QQ,umSignOutListener);
				}else if(param == 6) {
					if (mShareAPI.isAuthorize(mContext,SHARE_MEDIA.WEIXIN)){
						mShareAPI.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, umSignOutListener);
					}
				}
			}
		});
	}

	/**
	 * 微信登录
	 */
	public static void WechatLogin(int param){
		tags = param;
		// The WeChat package must be installed; otherwise status 3 is posted on the UI thread and
		// no authorization starts.
		if(isAppInstalled("com.tencent.mm")){
			platform = SHARE_MEDIA.WEIXIN;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					System.out.println("------------wx star--------");
					mShareAPI.doOauthVerify(mContext, platform, umAuthListener);
				}
			});
		}else{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKCommonUtils.loginResultCallback(3);
				}
			});
		}

	}

	/**
	 * 检测手机中是否安装微信
	 * @param packageName  微信的包名
	 */
	public static boolean isAppInstalled(String packageName){
		PackageManager manager = mContext.getPackageManager();
		// Flag 0 lists every installed package without extra details; a null list leaves paks
		// empty, so the method returns false.
		List<PackageInfo> packages = manager.getInstalledPackages(0);
		List<String> paks = new ArrayList<String>();
		if(packages!=null){
			for(int i=0;i<packages.size();i++){
				paks.add(packages.get(i).packageName);
			}
		}
		return paks.contains(packageName);
	}

	/**
	 * Implemented in native code; receives the profile fields only after a status of 0 has been
	 * reported.
	 */
	public static native void qqLoginCallback(String openid, String nickname, String imageUrl);
}
