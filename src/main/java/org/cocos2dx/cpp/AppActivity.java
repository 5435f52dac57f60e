/*
 * Activity whose creation hands itself to QQLoginUtile.init and then XiaoMiLoginUtils.init.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.sdk_utils.QQLoginUtile;
import org.cocos2dx.sdk_utils.XiaoMiLoginUtils;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QQLoginUtile.init(this);
		XiaoMiLoginUtils.init(this);
	}
}
