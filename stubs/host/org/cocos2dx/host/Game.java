// Stand-in for the game's native side, the cocos2d-x C++ host that can't run here: Robolectric shadows of
// the JNI callbacks, each printing its call and recording it in calls.
package org.cocos2dx.host;

import org.cocos2dx.sdk_utils.QQLoginUtile;
import org.cocos2dx.sdk_utils.SDKCommonUtils;
import org.cocos2dx.sdk_utils.XiaoMiLoginUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class Game {

	public static final List<String> calls = new ArrayList<>();

	static void call(String line) {
		calls.add(line);
		System.out.println("game: " + line);
	}

	@Implements(QQLoginUtile.class)
	public static class QQ {
		@Implementation
		protected static void qqLoginCallback(String openid, String nickname, String imageUrl) {
			call("qqLoginCallback(" + openid + ", " + nickname + ", " + imageUrl + ")");
		}
	}

	@Implements(XiaoMiLoginUtils.class)
	public static class XiaoMi {
		@Implementation
		protected static void loginCallback(String userId, String userNick, String userIcon) {
			call("loginCallback(" + userId + ", " + userNick + ", " + userIcon + ")");
		}
	}

	@Implements(SDKCommonUtils.class)
	public static class Common {
		@Implementation
		protected static void loginResultCallback(int code) {
			call("loginResultCallback(" + code + ")");
		}
	}
}
