/*
 * Runs Xiaomi account OAuth and passes the user's profile to native code. init must set the
 * Activity first. getToken posts an access-token request to the UI thread, and
 * waitAndShowFutureResult blocks on each request future in an AsyncTask. showResult scans the text
 * of every result: text containing "accessToken" triggers a profile request, and text containing
 * "miliaoNick" is parsed with Gson and sent to loginCallback. The static results field keeps the
 * latest token, which every open-API call reads, so a token must arrive before those calls.
 */
package org.cocos2dx.sdk_utils;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XiaoMiLoginUtils {

	private final static String TAG = "XiaoMiLoginUtils";

	private static Activity mContext;

	/**
	 * Read through getAppId for both the authorize request and every open-API call.
	 */
	private static final Long appId = 0L;
	private static final String redirectUri = "http://xiaomi.com";
	/**
	 * Stays null until a token result arrives in onPostExecute; the callOpenApi methods
	 * dereference it, so they need a prior successful getToken.
	 */
	static XiaomiOAuthResults results;
	static int mTag;

	public static void init(Activity context){
		mContext = context;
	}

	/**
	 * 获取用户登录的token
	 */
	public static void getToken(int param){
		mTag = param;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIRunnable();
			}
		});
	}

	/**
	 * Builds a token request with null scope, cookies not kept, the no-MIUI flag off and the
	 * confirmation screen not skipped.
	 */
	public static void UIRunnable() {
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.setAppId(getAppId())
				.setRedirectUrl(getRedirectUri())
				.setScope(null)
				.setKeepCookies(getTryKeepCookies())
				.setNoMiui(getNoMiui())
				.setSkipConfirm(false)
				.startGetAccessToken(mContext));
	}

	public void getCode() {
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.setAppId(getAppId())
				.setRedirectUrl(getRedirectUri())
				.setScope(null)
				.setKeepCookies(getTryKeepCookies())
				.setNoMiui(getNoMiui())
				.setSkipConfirm(false)
				.startGetOAuthCode(mContext));
	}

	/**
	 * 获取用户信息
	 */
	public static void getUserProfile() {
		// The response text goes through showResult, where a "miliaoNick" match leads to the
		// native login callback.
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.callOpenApi(mContext, getAppId(), "/user/profile",
						results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm()));
	}

	public void getRelationList() {
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.callOpenApi(mContext, getAppId(), "/user/relation",
						results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm()));
	}

	public void getUserOpenID() {
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.callOpenApi(mContext, getAppId(), "/user/openidV2",
						results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm()));
	}

	public void getUserPhoneNumber() {
		waitAndShowFutureResult(new XiaomiOAuthorize()
				.callOpenApi(mContext, getAppId(), "/user/phone",
						results.getAccessToken(), results.getMacKey(), results.getMacAlgorithm()));
	}

	private static <V> void waitAndShowFutureResult(final XiaomiOAuthFuture<V> future) {
		new AsyncTask<Void, Void, V>() {
			// Holds the exception caught on the background thread so onPostExecute, on the UI
			// thread, can report it.
			Exception e;

			@Override
			protected void onPreExecute() {
				showResult("waiting for Future result...");
			}

			@Override
			protected V doInBackground(Void... params) {
				try {
					return future.getResult();
				} catch (IOException e) {
					this.e = e;
				} catch (OperationCanceledException e) {
					this.e = e;
				} catch (XMAuthericationException e) {
					this.e = e;
				}
				// Null on any caught failure; onPostExecute then tells failure apart from an empty
				// result by checking e.
				return null;
			}

			@Override
			protected void onPostExecute(V result) {
				if (result != null) {
					// Only token results replace results, so open-API responses keep the stored
					// token.
					if (result instanceof XiaomiOAuthResults) {
						results = (XiaomiOAuthResults) result;
					}
					showResult(result.toString());
				} else if (e != null) {
					// Cancellation maps to 2, and IO or authentication errors map to 1. A null
					// result with no exception reports no status.
					SDKCommonUtils.loginResultCallback(e instanceof OperationCanceledException ? 2 : 1);
					showResult(e.toString());
				} else {
					showResult("done and ... get no result :(");
				}
			}
		}.execute();
	}

	private static void showResult(String result) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
		StringBuilder sb = new StringBuilder()
				.append("result:")
				.append(simpleDateFormat.format(new Date(System.currentTimeMillis()))).append("\n")
				.append(result);
		// Example chain: the token result's text contains accessToken, so getUserProfile starts a
		// second task. Its response text returns here, and the miliaoNick branch parses it. The
		// waiting message sent from onPreExecute matches neither key.
		if (result.contains("accessToken")) {
			getUserProfile();
		}

		if(result.contains("miliaoNick")){
			System.out.println("-bzn--in-"+result);
			Gson gson = new Gson();
			// The whole result text must be JSON whose data object supplies the user id, nickname
			// and 120 icon read below.
			ResultData resultData = gson.fromJson(result, ResultData.class);
			String userId = resultData.getData().getUserId();
			String userNick = resultData.getData().getMiliaoNick();
			String userIcon_120 = resultData.getData().getMiliaoIcon_120();
			System.out.println("-bzn--in-"+userId+"-"+userNick+"-"+userIcon_120);
			loginCallback(userId,userNick,userIcon_120);
		}
		System.out.println("-bzn-"+result);
	}

	private static Long getAppId() {
		return appId;
	}

	private static String getRedirectUri() {
		return redirectUri;
	}

	private static boolean getTryKeepCookies() {
		return false;
	}

	private static boolean getNoMiui() {
		return false;
	}

	/**
	 * Implemented in native code; called only from the miliaoNick branch of showResult.
	 */
	private static native void loginCallback(String userId,String userNick,String userIcon);
}
