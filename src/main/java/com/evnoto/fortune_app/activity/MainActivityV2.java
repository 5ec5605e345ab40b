/*
 * Hosts four tabs in a bottom navigation bar, each a BaseFragment held in mFragmentList at indices
 * 0 to 3 (motion, step group, wallet, mine). Both onCreate and the navigation listener go through
 * switchFragment, which hides the old tab, adds the new one under tag "flag"+index on first show,
 * and records it in mLastShowFragment. That index is saved as "currentIndex". After re-creation,
 * leftover tagged fragments are removed and fresh instances are shown at the saved index. An
 * intent with "jpush_click" set jumps to the Mine tab. Startup also requests runtime permissions,
 * registers a JPush alias and asks Bugly's Beta module for an upgrade check.
 */
package com.evnoto.fortune_app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.fragment.MineFragment;
import com.evnoto.fortune_app.fragment.MotionFragment;
import com.evnoto.fortune_app.fragment.WalletFragment;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.ui.group.StepGroupFragment;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.permission.AndPermission;

import org.jetbrains.annotations.NotNull;

public class MainActivityV2 extends BaseActivity {

    private BottomNavigationView navigation;
    private MotionFragment mMotionFragment;
    private StepGroupFragment mStepGroupFragment;
    private WalletFragment mWalletFragment;
    private MineFragment mMineFragment;
    private BaseFragment[] mFragmentList;
    /**
     * Index into mFragmentList of the visible tab; starts at 0 and is rewritten by every
     * switchFragment call.
     */
    private int mLastShowFragment = 0;
    /**
     * Tab index read from a saved Bundle; -1 means nothing was restored, so onCreate falls back to
     * tab 0.
     */
    private int currentIndex = -1;
    @Override
    public String getPosName() {
        return null;
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_main_v2;
    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras leaves the current tab as it is.
        if(intent.getExtras() == null) return;
        boolean isJpush = intent.getExtras().getBoolean("jpush_click", false);
        if(isJpush){
            // When the tab fragments were never built, the startup steps run first so the switch
            // has a list to index into.
            if(mFragmentList == null || mFragmentList.length == 0){
                initPermission();
                initJpushAlias();
                initNavigation();
                initFragments();
                // Simulates a tap on the Mine item, so the navigation listener switches to index 3
                // as if the user had tapped it.
                View btn = findViewById(R.id.navigation_mine);
                btn.performClick();
            }else{
                View btn = findViewById(R.id.navigation_mine);
                btn.performClick();
            }
        }
    }

    @Override
    public void initView(View view) {
        initPermission();
        initJpushAlias();
        initNavigation();
        Beta.checkUpgrade();
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments must exist before switchFragment runs. If the wallet tab was open when state
        // was saved, currentIndex is 2 and the call becomes switchFragment(0, 2); on a fresh start
        // it is switchFragment(0, 0).
        initFragments(savedInstanceState);
        switchFragment(mLastShowFragment, currentIndex != -1 ? currentIndex : 0);
    }

    private void initNavigation(){
        navigation = findViewById(R.id.navigation);
        MainActivityV2 activity = this;
        // Each branch switches only when the chosen tab differs from the visible one. Returning
        // true marks the item selected; an unknown id returns false.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_motion:
                    if(activity.mLastShowFragment != 0) {
                        activity.switchFragment(activity.mLastShowFragment, 0);
                        activity.mLastShowFragment = 0;
                    }
                    return true;
                case R.id.navigation_step_group:
                    if(activity.mLastShowFragment != 1) {
                        activity.switchFragment(activity.mLastShowFragment, 1);
                        activity.mLastShowFragment = 1;
                    }
                    return true;
                case R.id.navigation_wallet:
                    if(activity.mLastShowFragment != 2) {
                        activity.switchFragment(activity.mLastShowFragment, 2);
                        activity.mLastShowFragment = 2;
                    }else if(activity.mWalletFragment != null){
                        activity.mWalletFragment.getIncomes();
                    }
                    return true;
                case R.id.navigation_mine:
                    if(activity.mLastShowFragment != 3) {
                        activity.switchFragment(activity.mLastShowFragment, 3);
                        activity.mLastShowFragment = 3;
                    }
                    return true;
            }
            return false;
        });
    }

    private void initJpushAlias(){
        // The account id is both the JPush sequence number and part of the alias: id 42 registers
        // alias "account_42" with sequence 42.
        JPushInterface.setAlias(this, AppModel.getAppModel().getAccountId(), "account_"+ AppModel.getAppModel().getAccountId());
    }

    /**
     * Array positions here are the tab indices used by switchFragment, the listener and the "flag"
     * tags.
     */
    private void initFragments(){
        mMotionFragment = new MotionFragment();
        mStepGroupFragment = new StepGroupFragment();
        mWalletFragment = new WalletFragment();
        mMineFragment = new MineFragment();
        mFragmentList = new BaseFragment[]{mMotionFragment, mStepGroupFragment, mWalletFragment, mMineFragment};
    }

    private void initFragments(Bundle savedInstance){
        // The fragment manager can still hold earlier fragments under "flag0" to "flag3". They are
        // removed so the fresh instances built below are not shown beside them.
        if (savedInstance != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mMotionFragment = (MotionFragment) getSupportFragmentManager().findFragmentByTag("flag0");
            mStepGroupFragment = (StepGroupFragment) getSupportFragmentManager().findFragmentByTag("flag1");
            mWalletFragment = (WalletFragment) getSupportFragmentManager().findFragmentByTag("flag2");
            mMineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("flag3");
            if(mMotionFragment != null) ft.remove(mMotionFragment);
            if(mStepGroupFragment != null) ft.remove(mStepGroupFragment);
            if(mWalletFragment != null) ft.remove(mWalletFragment);
            if(mMineFragment != null) ft.remove(mMineFragment);
            ft.commitAllowingStateLoss();
            currentIndex = savedInstance.getInt("currentIndex");
        }
        initFragments();
    }

    /**
     * hideIndex is the tab to hide and showIndex the tab to show. Both must be 0..3, and mFragmentList must
     * already exist. A tab is added on first show under the tag that initFragments(Bundle) looks
     * up. refresh runs only while FortuneApplication.isShowAD is nonzero.
     */
    public void switchFragment(int hideIndex, int showIndex) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mFragmentList[hideIndex]);
        // refresh is called before the add below, so it also reaches a tab that is not yet
        // attached.
        if(FortuneApplication.isShowAD!=0) mFragmentList[showIndex].refresh();
        if(!mFragmentList[showIndex].isAdded()) ft.add(R.id.frame_content, mFragmentList[showIndex], "flag"+showIndex);
        // Hide, add and show go out in one transaction. commitAllowingStateLoss lets it commit
        // even after state was saved.
        ft.show(mFragmentList[showIndex]).commitAllowingStateLoss();
        mLastShowFragment = showIndex;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that initFragments(Bundle) reads back.
        outState.putInt("currentIndex", mLastShowFragment);
    }

    @Override
    public void recreate() {
        // Removes all four tab fragments before re-creation. Any exception here, such as from a
        // null mFragmentList, is swallowed, so super.recreate still runs.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : mFragmentList) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        super.recreate();
    }


    private void initPermission() {
        String[] permissions = getPermissions();
        // The request starts only when at least one listed permission is missing; the grant and
        // denial callbacks change no state.
        if (!AndPermission.hasPermissions(this,permissions)){
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onGranted(granted -> {
                            })
                    .onDenied(denied -> {
                        String showMsg = denied.get(0);
                    }).start();
        }
    }

    private String[] getPermissions() {
        // Android 8.0 and later also ask for REQUEST_INSTALL_PACKAGES, the only entry not in both
        // lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //特定权限针对sdk版本检测
            return new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA};
        }
    }
}
