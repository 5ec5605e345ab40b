/*
 * Full-screen ad page with a label that counts down from 5 once per second and closes the page at
 * zero or when the label is tapped. Before closing, both paths open MyBonusActivity only when the
 * interstitial id extra equals one fixed string. The count field is the state shared between
 * successive ticks of the posted runnable, and the back key is swallowed.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;

/**
 * 描述：广告页
 */
public class AdvertiseActivity extends BaseActivity {
    private TextView textCount;
    /**
     * Decremented after each display, so the label shows 5 down to 0 over six ticks, and the page
     * finishes on the tick that shows 0, about 5 s after the first.
     */
    private int count=5;
    @Override
    public void initTitleBar() {

    }

    @Override
    public int getLayoutres() {
        return R.layout.guanggao;
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    @SuppressWarnings("deprecation")
    public void initView(View saveInstanceView) {
        if (getIntent()!=null){
            ADMOB_AD_UNIT_InterstitialAd_ID = getIntent().getStringExtra("ADMOB_AD_UNIT_InterstitialAd_ID");
            ad_unit_name = getIntent().getStringExtra("ad_unit_name");
        }
        // The casts require the root to be a LinearLayout whose first child is a FrameLayout. That
        // frame gets immersive sticky flags, so the status and navigation bars stay hidden and
        // reappear only briefly after a swipe.
        LinearLayout linearLayout = (LinearLayout) saveInstanceView;
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        textCount = (TextView) saveInstanceView.findViewById(R.id.text_count);
        textCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null and length checks come first, so equals is only called on a non-empty
                // id; any other, missing or empty id just closes the page.
                if(ADMOB_AD_UNIT_InterstitialAd_ID != null && ADMOB_AD_UNIT_InterstitialAd_ID.length()>0){
                    if (ADMOB_AD_UNIT_InterstitialAd_ID.equals("ca-app-pub-0000000000000000/0000000000")){
                        startActivity(new Intent(AdvertiseActivity.this,MyBonusActivity.class));
                    }
                }
                finish();
            }
        });

    }

    @Override
    public void onViewVisable() {
        super.onViewVisable();
        // The runnable re-posts itself: each run rebuilds the label, then either finishes at zero
        // or decrements and schedules the next run one second later. removeCallbacks(this) first
        // drops any pending copy of this same instance, so this chain never has two runs queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The three spans build text such as "3s " followed by the houfanhui string. The
                // number is 15sp and "s " is 11sp, both in color_262626; the trailing text is 12sp
                // in color_707070.
                SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder();
                SpannableString countString = new SpannableString(String.valueOf(count));
                SpannableString sString= new SpannableString("s ");
                SpannableString tiaoguo = new SpannableString(getString(R.string.houfanhui));
                countString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.textsize_15sp)),0,countString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                countString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_262626)),0,countString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(countString);
                sString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.textsize_11sp)),0,sString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_262626)),0,sString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(sString);
                tiaoguo.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.textsize_12sp)),0,tiaoguo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tiaoguo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_707070)),0,tiaoguo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(tiaoguo);
                textCount.setText(spannableStringBuilder);
                // Checked before decrementing, so the "0" label is set and the page finishes in
                // the same run.
                if (count ==0){
                    if(ADMOB_AD_UNIT_InterstitialAd_ID != null && ADMOB_AD_UNIT_InterstitialAd_ID.length()>0){
                        if (ADMOB_AD_UNIT_InterstitialAd_ID.equals("ca-app-pub-0000000000000000/0000000000")){
                            startActivity(new Intent(AdvertiseActivity.this,MyBonusActivity.class));
                        }
                    }
                    finish();
                    return;
                }
                count--;
                handler.removeCallbacks(this);
                handler.postDelayed(this,1000);
            }
        });
    }

    /**
     * Back is consumed, so it cannot close the page; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不执行父类点击事件
        return  keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}
