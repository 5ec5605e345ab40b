/*
 * Forwards each message to the BaseImp in msg.obj. A message whose target is missing or no longer
 * alive is refused when sent and skipped when delivered.
 */
package com.evnoto.fortune_app.app.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evnoto.fortune_app.app.providers.LogProvider;

public class MyHandler extends Handler {
	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj == null) {
			return;
		}
		if (!(msg.obj instanceof BaseImp)) {
			return;
		}
		BaseImp interfaces = (BaseImp) msg.obj;
		if (!interfaces.isAlive()) {
			return;
		}
		interfaces.handleMessage(msg);
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// A rejected message is recycled and false is returned, so the sender sees the send as
		// failed.
		if (!(msg.obj instanceof BaseImp)) {//避免内存泄漏
			msg.recycle();
			return false;
		}
		if (!((BaseImp) msg.obj).isAlive()) {//防止内存泄漏
			msg.recycle();
			return false;
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			// Any exception from the target's handler is logged with the thread name and is not
			// rethrown.
			super.dispatchMessage(msg);
		} catch (Throwable e) {
			LogProvider.print(Thread.currentThread().getName(), "异常!!!", Log.getStackTraceString(e), msg.obj, msg.what);
		}
	}
}
