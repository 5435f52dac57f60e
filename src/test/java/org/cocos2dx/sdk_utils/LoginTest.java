/*
 * Checks what each login path reports to the game, as recorded in Game.calls, and the
 * authorization UMShareAPI is left with. Tests sign accounts in, call a QQLoginUtile or
 * XiaoMiLoginUtils entry point, then settle before asserting.
 */
package org.cocos2dx.sdk_utils;

import static org.cocos2dx.cpp.GameExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.host.Game;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * QQ profile fields, also used as the WeChat account.
	 */
	private static final Map<String, String> QQ = Map.of("openid", "o1", "screen_name", "Ann", "profile_image_url", "a.png");
	/**
	 * Keys are "<api>.<field>": profile.* answers the profile call, phone.* the phone call.
	 */
	private static final Map<String, String> MI = Map.of("profile.userId", "u4", "profile.miliaoNick", "Mia", "profile.miliaoIcon_120", "m.png", "phone.phone", "138");
	private AppActivity activity;

	@Before
	public void start() {
		// UMShareAPI, XiaomiOAuthorize and Game.calls are static and outlive each test, so every
		// platform is signed out and calls cleared first.
		UMShareAPI.signIn(SHARE_MEDIA.QQ, null);
		UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, null);
		XiaomiOAuthorize.signIn(null);
		Game.calls.clear();
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	/**
	 * Without this package, WeChat login reports 3, as wechatMissingGivesThree shows.
	 */
	private void installWechat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private String authorized() {
		UMShareAPI api = UMShareAPI.get(activity);
		return api.isAuthorize(activity, SHARE_MEDIA.QQ) + " " + api.isAuthorize(activity, SHARE_MEDIA.WEIXIN);
	}

	@Test
	public void qqSignIn() {
		UMShareAPI.signIn(SHARE_MEDIA.QQ, QQ);
		QQLoginUtile.qqLogin(1);
		settle();
		// The result code 0 comes before the profile callback.
		assertEquals(List.of("loginResultCallback(0)", "qqLoginCallback(o1, Ann, a.png)"), Game.calls);
	}

	@Test
	public void wechatSignInVerifiesThenFetchesTheProfile() {
		installWechat();
		UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, QQ);
		QQLoginUtile.WechatLogin(1);
		settle();
		assertEquals(List.of("loginResultCallback(0)", "qqLoginCallback(o1, Ann, a.png)"), Game.calls);
	}

	@Test
	public void wechatMissingGivesThree() {
		UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, QQ);
		QQLoginUtile.WechatLogin(1);
		settle();
		assertEquals(List.of("loginResultCallback(3)"), Game.calls);
	}

	@Test
	public void signOutRemovesTheTaggedPlatformOnly() {
		installWechat();
		UMShareAPI.signIn(SHARE_MEDIA.QQ, QQ);
		UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, QQ);
		QQLoginUtile.qqLogin(1);
		QQLoginUtile.WechatLogin(1);
		// Per these assertions, tag 7 clears neither platform, 6 clears WeChat and 5 clears QQ.
		QQLoginUtile.qqSignOut(7);
		settle();
		// Both logins must have completed, since only a completed answer marks a platform
		// authorized.
		assertEquals("true true", authorized());
		QQLoginUtile.qqSignOut(6);
		settle();
		assertEquals("true false", authorized());
		QQLoginUtile.qqSignOut(5);
		settle();
		assertEquals("false false", authorized());
	}

	@Test
	public void xiaomiSignInEndsInLoginCallback() {
		XiaomiOAuthorize.signIn(MI);
		XiaoMiLoginUtils.getToken(1);
		settle();
		// A Xiaomi success sends only the profile, with no loginResultCallback.
		assertEquals(List.of("loginCallback(u4, Mia, m.png)"), Game.calls);
	}

	@Test
	public void xiaomiQueriesAnswerFromTheAccountAndACodeFetchesNoProfile() {
		XiaomiOAuthorize.signIn(MI);
		XiaoMiLoginUtils.getToken(1);
		settle();
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured because these queries print their answers; finally restores the
		// console even if a call throws.
		System.setOut(new PrintStream(out, true));
		try {
			new XiaoMiLoginUtils().getUserPhoneNumber();
			settle();
			new XiaoMiLoginUtils().getCode();
			settle();
		} finally {
			System.setOut(console);
		}
		// {"phone":"138"} comes from phone.phone; "{code=" is how an OAuth code result prints,
		// having no access token.
		assertTrue(out.toString().contains("{\"phone\":\"138\"}") && out.toString().contains("{code="));
		// The single entry is getToken's loginCallback; the phone and code queries add nothing.
		assertEquals(1, Game.calls.size());
	}

	@Test
	public void qqErrorAndCancelGiveTheirCodes() {
		// onError called directly gives 1; qqLogin with QQ signed out gets a cancel, giving 2.
		QQLoginUtile.umAuthListener.onError(SHARE_MEDIA.QQ, 0, new Exception());
		QQLoginUtile.qqLogin(1);
		settle();
		assertEquals(List.of("loginResultCallback(1)", "loginResultCallback(2)"), Game.calls);
	}

	@Test
	public void qqAnswerWithoutAllProfileFieldsGivesNoProfile() {
		// Without profile_image_url only code 0 is reported.
		UMShareAPI.signIn(SHARE_MEDIA.QQ, Map.of("openid", "o1", "screen_name", "Ann"));
		QQLoginUtile.qqLogin(1);
		settle();
		assertEquals(List.of("loginResultCallback(0)"), Game.calls);
	}

	@Test
	public void xiaomiWithoutAccountOrIssuedTokenReportsCancelOrError() {
		// No account is signed in, so the token request is cancelled: 2.
		XiaoMiLoginUtils.getToken(1);
		settle();
		XiaomiOAuthorize.signIn(MI);
		XiaoMiLoginUtils.getToken(1);
		settle();
		// Signing in again drops the issued token, so the profile call is refused: 1.
		XiaomiOAuthorize.signIn(MI);
		XiaoMiLoginUtils.getUserProfile();
		settle();
		assertEquals(List.of("loginResultCallback(2)", "loginCallback(u4, Mia, m.png)", "loginResultCallback(1)"), Game.calls);
	}
}
