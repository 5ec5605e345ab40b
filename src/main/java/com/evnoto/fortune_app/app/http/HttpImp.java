/*
 * A shared main-looper Handler turns posted result messages into onResponseSuccess or
 * onResponseError calls on the HttpImp carried in msg.obj. Each message carries the request code
 * in what, the HTTP status in arg1, and a Bundle with url, data and error_text entries. Results
 * for an object whose isAlive() is false are dropped both when sent and when delivered.
 */
package com.evnoto.fortune_app.app.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.constant.key.SPKey;

import java.nio.charset.StandardCharsets;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * 里面有一个回调
 */
public interface HttpImp extends HttpConstant, Callback ,SPKey{
	boolean isAlive();

	@NonNull
	String baseUrl(int type);

	Handler httpHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			if (!(obj instanceof HttpImp)) {
				return;
			}
			HttpImp imp = (HttpImp) obj;
			// This is checked again because the object may stop being alive between sending and
			// delivery.
			if (!imp.isAlive()) {
				return;
			}
			// A status from 200 to 299 counts as success; for example, 204 goes to
			// onResponseSuccess, while 304 or 500 goes to onResponseError.
			boolean isSuccess = msg.arg1 >= 200 && msg.arg1 < 300;
			Bundle bundle = msg.getData();
			LogProvider.print("请求地址", bundle.getString("url"), msg.arg1, msg.obj);
			if (isSuccess) {
				imp.onResponseSuccess(msg.what, bundle.getByteArray("data"), bundle);
				return;
			}
			imp.onResponseError(msg.what, msg.arg1, bundle.getString("error_text"), bundle);
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			Object obj = msg.obj;
			if (!(obj instanceof HttpImp)) {//避免内存泄漏
				msg.recycle();
				return false;
			}
			if (!((HttpImp) obj).isAlive()) {//防止内存泄漏
				msg.recycle();
				return false;
			}
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

		@Override
		public void dispatchMessage(Message msg) {
			try {
				super.dispatchMessage(msg);
			} catch (Throwable e) {
				Bundle bundle = msg.getData();
				String message;
				// new String throws NullPointerException when there are no data bytes, so the
				// error text is logged instead.
				try {
					message = new String(bundle.getByteArray("data"), StandardCharsets.UTF_8);
				} catch (NullPointerException e1) {
					message = bundle.getString("error_text");
				}
				LogProvider.print("HttpHandler发生异常", Log.getStackTraceString(e), msg.obj, msg.what, message);
			}

		}
	};

	@MainThread
	boolean sendHttpRequest(@NonNull Request.Builder builder);

	void onResponseSuccess(int requestCode, byte[] bytes, @NonNull Bundle extras);

	void onResponseError(int requestCode, int errorCode, String message, @NonNull Bundle extras);

}
