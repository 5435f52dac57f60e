// Stand-in for UMeng's share SDK (not served here): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN
}
