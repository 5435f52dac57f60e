package org.cocos2dx.sdk_utils;

/**
 * Calling the native method before the game's native library is loaded throws
 * UnsatisfiedLinkError.
 */
public class SDKCommonUtils {

	/**
	 * Hands a login result code to the game: 0 complete, 1 error, 2 cancel, 3 WeChat missing.
	 */
	public static native void loginResultCallback(int code);
}
