package org.cocos2dx.sdk_utils;

/**
 * Gson model of a Xiaomi open API answer; data holds the user's profile fields.
 */
public class ResultData {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Field names must match the JSON keys Gson reads, for example miliaoIcon_120.
	 */
	public static class Data {
		private String userId;
		private String miliaoNick;
		private String miliaoIcon_120;

		public String getUserId() {
			return userId;
		}

		public String getMiliaoNick() {
			return miliaoNick;
		}

		public String getMiliaoIcon_120() {
			return miliaoIcon_120;
		}
	}
}
