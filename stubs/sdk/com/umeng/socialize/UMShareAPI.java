// Stand-in for UMeng's share SDK (not served here): signs in the accounts given to signIn, as if the player
// had signed in to QQ or WeChat on this device, and answers at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMShareAPI {

	private static final UMShareAPI instance = new UMShareAPI();
	private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();
	private static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

	public static UMShareAPI get(Context context) {
		return instance;
	}

	/**
	 * Signs an account in for a platform with its fields (null signs it out); it is not yet authorized.
	 */
	public static void signIn(SHARE_MEDIA platform, Map<String, String> fields) {
		accounts.put(platform, fields);
		authorized.remove(platform);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 2, accounts.get(platform), listener);
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> account = accounts.get(platform);
		Map<String, String> token = null;
		if (account != null) {
			token = new HashMap<>();
			token.put("openid", account.get("openid"));
			token.put("access_token", UUID.randomUUID().toString());
		}
		answer(platform, 0, token, listener);
	}

	private static void answer(SHARE_MEDIA platform, int action, Map<String, String> data, UMAuthListener listener) {
		if (data == null) {
			listener.onCancel(platform, action);
			return;
		}
		authorized.add(platform);
		listener.onComplete(platform, action, new HashMap<>(data));
	}

	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return authorized.contains(platform);
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		authorized.remove(platform);
		listener.onComplete(platform, 1, new HashMap<>());
	}
}
