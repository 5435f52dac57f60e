/*
 * Drives the login helpers from system properties: packages are installed into Robolectric's
 * package manager, account fields go to UMShareAPI and XiaomiOAuthorize, then helper methods are
 * found by name and invoked. settle, also used by LoginTest, drains callbacks after each call.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import org.cocos2dx.sdk_utils.QQLoginUtile;
import org.cocos2dx.sdk_utils.XiaoMiLoginUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * The game's part: starts AppActivity, marks the -Dinstalled packages as installed, signs in the accounts given
 * as qq.*, wechat.* and xiaomi.* properties, then makes each of -Dcalls=name[:tag],... as the game does through JNI.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		for (String name : System.getProperty("installed", "").split(",")) {
			if (!name.isEmpty()) {
				PackageInfo info = new PackageInfo();
				info.packageName = name;
				shadowOf(activity.getPackageManager()).installPackage(info);
			}
		}
		Map<String, Map<String, String>> accounts = new HashMap<>();
		for (String key : System.getProperties().stringPropertyNames()) {
			int dot = key.indexOf('.');
			// Groups by the prefix up to the first dot: qq.openid goes under "qq." as openid; a
			// key without a dot, such as calls, has dot -1 and lands whole under "".
			accounts.computeIfAbsent(key.substring(0, dot + 1), k -> new HashMap<>()).put(key.substring(dot + 1), System.getProperty(key));
		}
		// A platform with no matching properties gets null, which signs it out.
		UMShareAPI.signIn(SHARE_MEDIA.QQ, accounts.get("qq."));
		UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, accounts.get("wechat."));
		XiaomiOAuthorize.signIn(accounts.get("xiaomi."));
		// An unset calls property splits to one empty name, which matches no method.
		for (String call : System.getProperty("calls", "").split(",")) {
			String[] part = call.split(":");
			for (Class<?> c : new Class<?>[] {QQLoginUtile.class, XiaoMiLoginUtils.class}) {
				for (Method m : c.getMethods()) {
					if (m.getName().equals(part[0])) {
						System.out.println("call: " + call);
						// Instance methods run on a fresh XiaoMiLoginUtils; a non-numeric tag
						// throws NumberFormatException.
						m.invoke(Modifier.isStatic(m.getModifiers()) ? null : new XiaoMiLoginUtils(),
								part.length > 1 ? new Object[] {Integer.parseInt(part[1])} : new Object[0]);
						settle();
					}
				}
			}
		}
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			System.out.println(platform + " authorized: " + UMShareAPI.get(activity).isAuthorize(activity, platform));
		}
	}

	// Runs the main looper and waits for the AsyncTasks until the flow has ended.
	public static void settle() {
		// The serial executor runs tasks one at a time in order, so once the release runs, earlier
		// AsyncTasks have finished; their results may post to the main looper, hence the loop.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		do {
			main.idle();
			Semaphore done = new Semaphore(0);
			AsyncTask.SERIAL_EXECUTOR.execute(done::release);
			done.acquireUninterruptibly();
		} while (!main.isIdle());
	}
}
