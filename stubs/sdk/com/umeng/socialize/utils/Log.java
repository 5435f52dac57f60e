// Stand-in for UMeng's share SDK (not served here): its log, handed on to Android's.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
