/*
 * Scans a group QR code with the camera and opens that group's detail screen. The decoded text
 * must be a decimal group id; it is sent with the account id in a get_group_detail request, and
 * the group id from the reply is passed to GroupDetailActivity before this screen finishes. Text
 * that does not parse opens ScanGroupFailActivity on top, and returning here runs onStart, which
 * restarts the camera and spotting. The scanner view is looked up in initView, started in onStart,
 * stopped in onStop and released in onDestroy.
 */
package com.evnoto.fortune_app.ui.group;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.GroupDetailModel;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Hashtable;
import java.util.List;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Found by id in initView rather than bound by ButterKnife; the lifecycle methods depend on
     * it.
     */
    private QRCodeView mZbarview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    boolean flashlightFlag = false;

    @Override
    public int getLayoutres() {
        return R.layout.activity_scan;
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        scanPrepare();
    }

    @Override
    protected void onStop() {
        // The camera is released before the base class stops, matching the restart in onStart.
        mZbarview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZbarview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The shared title bar is hidden because this layout has its own toolbar with
        // tvToolbarTitle.
        titleBar.setVisibility(View.GONE);
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as scan feedback.
        vibrator.vibrate(200);
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] body, @NonNull Bundle headers) {
        super.onResponseSuccess(requestCode, body, headers);
        String jSon = new String(body);
        switch (requestCode) {
            case RequestId.GET_GROUP_DETAIL:
                // An empty reply ends here without navigating, leaving this screen open.
                if (TextUtils.isEmpty(jSon)) {
                    return;
                }
                GroupDetailModel model = GsonUtils.fromJson(jSon, GroupDetailModel.class);
                // Navigation uses the id from the server's data, not the scanned text.
                goToGroupDetail(model.getData());
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        try {
            // For example, "42" requests group 42, while "abc" or "9999999999" (beyond int range)
            // throws NumberFormatException and leads to the fail screen.
            getGroupDetail(Integer.parseInt(result));
        } catch (Exception e) {
            goToScanFial();
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /*
     * 重启开启扫描逻辑
     * */
    public void scanPrepare() {
        // The camera starts first, then spotting, which shows the scan frame; both repeat on each
        // onStart.
        mZbarview.startCamera();
        mZbarview.startSpotAndShowRect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(View view) {
        mZbarview = findViewById(R.id.zbarview);
        mZbarview.setVisibility(View.VISIBLE);
        // This activity receives scan results and camera callbacks through the QRCodeView.Delegate
        // methods.
        mZbarview.setDelegate(this);
        // The camera permission is requested only when missing. A grant starts scanning, which
        // onStart could not do without it; the denied callback is empty.
        if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            scanPrepare();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                        }
                    })
                    .start();
        }
        tvToolbarTitle.setText(getString(R.string.scan_group_code));
        // The toolbar's navigation icon closes the scanner.
        toolbar.setNavigationOnClickListener(view1 -> finish());
    }

    @Override
    public void doFirstRequest() {

    }

    private void getGroupDetail(int groupid) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        // The scanned id is sent as an Integer value in the parameter table.
        params.put("group_id", groupid);
        RequestUtil.get(this, RequestId.GET_GROUP_DETAIL, "get_group_detail", params);
    }

    private void goToGroupDetail(GroupDetailModel.DataBean dataBean) {
        startActivity(new Intent(this, GroupDetailActivity.class).putExtra("group_id", dataBean.getId()));
        // Finishing removes the scanner from the back stack, so pressing back from the detail
        // screen skips it.
        finish();
    }

    private void goToScanFial() {
        // The scanner stays below the fail screen so the user can come back and scan again.
        startActivity(new Intent(this, ScanGroupFailActivity.class));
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
