/*
 * Result screen shown when a scanned code is not a group id. Its one action, tv_again_scan,
 * finishes the activity and returns to ScanActivity, whose onStart restarts the camera and
 * scanning.
 */
package com.evnoto.fortune_app.ui.group;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.constant.key.ProfileKey;

public class ScanGroupFailActivity extends BaseActivity implements ProfileKey, View.OnClickListener {


    @Override
    public int getLayoutres() {
        return R.layout.activity_scan_group_fail;
    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView backTv = titleBar.findViewById(R.id.back);
        // The title text is set through the base title bar's back view, as in the other group
        // screens.
        backTv.setText(R.string.scan_result);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hooks onViewClicked to tv_again_scan in the inflated layout.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_again_scan)
    public void onViewClicked() {
        // Finishing is enough, because ScanActivity did not finish when it opened this screen.
        finish();
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public String getPosName() {
        return "group";
    }

    @Override
    public String getTTAdId() {
        return "943999270";
    }



    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}
