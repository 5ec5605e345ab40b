/*
 * Fragment on BaseFragment that supplies only a layout resource and fixed ad placement name and
 * id, with null for the other ad id. Every lifecycle and callback hook here is empty, so the
 * layout is shown without binding views, handling messages or sending a first request.
 */
package com.evnoto.fortune_app.fragment;

import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;

import java.util.Map;

public class NewFragment extends BaseFragment {
    @Override
    public void onBoundsChange(@NonNull Rect bounds, @NonNull Rect newBounds) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public int getLayoutres() {
        return R.layout.fragment_motino;
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void shouldShowDialog(boolean updateTime, @NonNull Map<Integer, Boolean> defaultDialogs, @NonNull Integer id) {

    }

    @Override
    public String getPosName() {
        return "home_ads";
    }

    @Override
    public String getPosId() {
        return "2010897128074590";//广告位id
    }

    @Override
    public String getTTAdId() {
        return null;
    }
}
