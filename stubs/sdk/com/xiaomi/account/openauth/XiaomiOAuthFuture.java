// Stand-in for the Xiaomi OAuth SDK (not served here): a pending answer, worked out when it is asked for.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {

	V getResult() throws IOException, OperationCanceledException, XMAuthericationException;
}
