// Stand-in for the Xiaomi OAuth SDK (not served here): signs in the account given to signIn, issues its tokens
// and answers open API calls from its fields, keyed "<api>.<field>" (profile.userId, phone.phone, ...).
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XiaomiOAuthorize {

	private static Map<String, String> account;
	private static String issuedToken;

	/**
	 * Signs an account in with its fields (null signs it out); no token is issued yet.
	 */
	public static void signIn(Map<String, String> fields) {
		account = fields;
		issuedToken = null;
	}

	public XiaomiOAuthorize setAppId(long appId) {
		return this;
	}

	public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
		return this;
	}

	public XiaomiOAuthorize setScope(int[] scope) {
		return this;
	}

	public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
		return this;
	}

	public XiaomiOAuthorize setNoMiui(boolean noMiui) {
		return this;
	}

	public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
		return this;
	}

	public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
		return () -> {
			signedIn();
			issuedToken = UUID.randomUUID().toString();
			return new XiaomiOAuthResults(issuedToken, UUID.randomUUID().toString(), null);
		};
	}

	public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
		return () -> {
			signedIn();
			return new XiaomiOAuthResults(null, null, UUID.randomUUID().toString());
		};
	}

	public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken, String macKey, String macAlgorithm) {
		return () -> {
			if (issuedToken == null || !issuedToken.equals(accessToken)) {
				throw new XMAuthericationException("invalid access token");
			}
			String api = path.substring("/user/".length()) + ".";
			Map<String, String> data = new HashMap<>();
			account.forEach((key, value) -> {
				if (key.startsWith(api)) {
					data.put(key.substring(api.length()), value);
				}
			});
			return new Gson().toJson(Map.of("result", "ok", "code", 0, "data", data));
		};
	}

	private static void signedIn() throws OperationCanceledException {
		if (account == null) {
			throw new OperationCanceledException("no account signed in");
		}
	}
}
