// Stand-in for the Xiaomi OAuth SDK (not served here): an access token with its MAC key, or an OAuth code.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {

	private final String accessToken;
	private final String macKey;
	private final String code;

	XiaomiOAuthResults(String accessToken, String macKey, String code) {
		this.accessToken = accessToken;
		this.macKey = macKey;
		this.code = code;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getMacKey() {
		return macKey;
	}

	public String getMacAlgorithm() {
		return "HmacSHA1";
	}

	@Override
	public String toString() {
		return accessToken == null ? "XiaomiOAuthResults{code=" + code + "}"
				: "XiaomiOAuthResults{accessToken=" + accessToken + ", macKey=" + macKey + ", macAlgorithm=" + getMacAlgorithm() + "}";
	}
}
