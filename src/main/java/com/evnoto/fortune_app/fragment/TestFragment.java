/*
 * Fragment that builds its content in code and logs network and view-state events. initView adds a
 * centered text view showing the fragment's tag, and that view logs the instance state it saves
 * and restores. doFirstRequest sends a GET with request code 5. The response callbacks let the
 * base class run first, then log the request code with either the error or the body length.
 */
package com.evnoto.fortune_app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;

import java.util.Map;

public class TestFragment extends BaseFragment {

    @Override
    public int getLayoutres() {
        // Returning 0 names no layout resource; the visible content comes from the text view added
        // in initView.
        return 0;
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getTTAdId() {
        return null;
    }

    @Override
    public void onResponseError(int requestCode, int code, String err_msg, @NonNull Bundle bundle) {
        super.onResponseError(requestCode, code, err_msg, bundle);
        LogUtil.log(requestCode,code,err_msg);
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] data, @NonNull Bundle bundle) {
        super.onResponseSuccess(requestCode, data, bundle);
        // The body is decoded with the platform default charset and its character count is logged,
        // so multi-byte text logs fewer than data.length.
        LogUtil.log(requestCode,new String(data).length(),"????????????????");
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds, @NonNull Rect newBounds) {

    }


    @Override
    public void initOnCreateState() {

    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    /**
     * The root view passed in must be a FrameLayout, or the cast when adding the child throws. The
     * text view fills it, MATCH_PARENT for both sizes.
     */
    @Override
    public void initView(View view) {
        // The anonymous subclass only adds logging; each override calls super first, so save and
        // restore behave as in AppCompatTextView.
        TextView textView = new AppCompatTextView(view.getContext()){
            @Override
            public void onRestoreInstanceState(Parcelable state) {
                super.onRestoreInstanceState(state);
                LogUtil.log(state);
            }

            @Override
            protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
                super.dispatchRestoreInstanceState(container);
                LogUtil.log(container);
            }

            @Override
            public Parcelable onSaveInstanceState() {
                Parcelable state = super.onSaveInstanceState();
                LogUtil.log(state);
                return state;
            }
        };
        // The framework saves and restores view state keyed by id, so without an id the logging
        // overrides above would never run. generateViewId avoids clashing with resource ids.
        textView.setId(View.generateViewId());
        textView.setText(getTag());
        textView.setGravity(Gravity.CENTER);
        ((FrameLayout) view).addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void shouldShowDialog(boolean updateTime, @NonNull Map<Integer, Boolean> defaultDialogs, @NonNull Integer id) {

    }

    @Override
    public void doFirstRequest() {
        // Logs a label with whatever RequestUtil.get returns; code 5 is the requestCode later seen
        // in onResponseSuccess or onResponseError.
        LogUtil.log("发送请求",RequestUtil.get( this, 5,"http://www.xinhuanet.com/mil/news_mil.xml",null));
    }
}
