/*
 * Declares the contract a screen implements on top of the HTTP callbacks. It covers layout, title
 * bar, view setup, the first request, worker-thread loading, main-thread messages, network changes
 * and dialog state, along with shared request codes and extra keys.
 */
package com.evnoto.fortune_app.app.http;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.evnoto.fortune_app.R;

import java.util.ArrayList;
import java.util.Map;

public interface BaseImp extends HttpImp {
	int REQUEST_CODE_1 = 11;
	int REQUEST_CODE_2 = 12;
	int REQUEST_CODE_3 = 13;
	int REQUEST_CODE_5 = 15;
	int REQUEST_CODE_6 = 16;
	int REQUEST_CODE_7 = 17;
	/**
	 * Keyed View tags must use resource ids, so these keys point at R.id entries.
	 */
	int key_tag1 = R.id.tag1;
	int key_tag2 = R.id.tag2;
	int key_tag3 = R.id.tag3;
	int key_tag4 = R.id.tag4;
	int key_tag5 = R.id.tag5;
	String Key_title = "title";
	String Key_right_text = "right_text";
	/**
	 * This evaluates to the simple class name "ArrayList", and Key_Cv and Key_Bundle likewise
	 * become "ContentValues" and "Bundle".
	 */
	String Key_ArrayList1 = ArrayList.class.getSimpleName();
	String Key_ArrayList_2 = "ArrayList2";
	String Key_obj1 = "obj1";
	String Key_obj2 = "obj2";
	String key_right_icon = "right_icon";
	String Key_Cv = ContentValues.class.getSimpleName();
	String Key_Bundle = Bundle.class.getSimpleName();
	String key_rect1 = "rect1";
	String key_rect2 = "rect2";
	int key_boundchange = -10987;

	@LayoutRes
	int getLayoutres();

	void onBoundsChange(@NonNull Rect preRect, @NonNull Rect curRect);

	/**
	 * This runs off the main thread, so implementations must not touch views here.
	 */
	@WorkerThread
	void initDataFromAsnycThread();//耗时操作请放这里面.优化启动速度

	void initTitleBar();

	void initOnCreateState();

	void initView(View contentView);

	/**
	 * 第一次请求数据
	 */
	void doFirstRequest();

	void show(CharSequence text);

	void onTitleBarClick(@IdRes int resId);

	/**
	 * MyHandler forwards messages here only while isAlive() is true.
	 */
	@MainThread
	void handleMessage(@NonNull Message msg);

	/**
	 * This may be null, so callers must check it before loading images through it.
	 */
	@Nullable
	RequestManager getManager();

	void onNetWorkChange(Intent intent);

	/**
	 * @param showDialog       当前更改的值 true的话则是需要显示Dialog
	 * @param res_val          当前组装的所有记录 一定不为null
	 * @param id_request_Dialog 当前变更的id
	 */
	void shouldShowDialog(boolean showDialog, @NonNull Map<Integer, Boolean> res_val, @NonNull Integer id_request_Dialog);
}
