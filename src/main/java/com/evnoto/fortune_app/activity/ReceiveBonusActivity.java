/*
 * Shows the step count and the actual step count handed over by the launching Intent and lets the
 * user start claiming the bonus. initView reads both ints, draws a width-scaled background image
 * behind the layout and fills the two text views. The receive button runs doGetBonus, which posts
 * a get_today_bonus query, starts MyBonusActivity and then SplashActivity, and finishes this
 * screen.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;

public class ReceiveBonusActivity extends BaseActivity {
    private TextView tvStepCount;
    private TextView tvRealSteps;
    private TextView tvReceiving;
    private int steps;      //计步
    private int realSteps;  //实际步数

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setCardBackgroundColor(Color.TRANSPARENT);
        TextView back = (TextView) titleBar.findViewById(R.id.back);
        back.setTextColor(Color.WHITE);
        back.setText(R.string.lingqu_jiangjin);
        Drawable drawable = back.getCompoundDrawables()[0].mutate();
        DrawableCompat.setTint(drawable, Color.WHITE);
        back.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Missing extras fall back to 0, so the labels then read "0步佣金" and an actual step count
        // of 0.
        steps = intent.getIntExtra("steps", 0);// 计步
        realSteps = intent.getIntExtra("realSteps", 0);// 实际步数

        //初始化状态栏背景
        ImageView imageView = new ImageView(this);
        //手动适配
        int width = resources.getDisplayMetrics().widthPixels;
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(ReceiveBonusActivity.this, R.drawable.red_round);
        // Same scaling as the other bonus screen: full screen width, height kept in ratio, e.g. a
        // 360x200 image on a 1080-pixel screen becomes 1080x600.
        int height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        FrameLayout frameLayout = findViewById(android.R.id.content);
        View content = frameLayout.getChildAt(0);
        // Removing and re-adding the content puts the image underneath the layout in the
        // FrameLayout's drawing order.
        frameLayout.removeView(content);
        frameLayout.addView(imageView, width, height);
        imageView.setImageDrawable(drawable);
        frameLayout.addView(content);

        tvStepCount = findViewById(R.id.tv_stepCount);
        tvRealSteps = findViewById(R.id.tv_realSteps);
        tvReceiving = findViewById(R.id.tv_receiving);

        tvStepCount.setText(steps + "步佣金");
        // The step number is turned into text and substituted into the shiji_bushu format string.
        tvRealSteps.setText(getResources().getString(R.string.shiji_bushu, String.valueOf(realSteps)));

        ViewUtil.setListener(clickListener, tvReceiving);
    }

    @Override
    public int getLayoutres() {
        return R.layout.lingjiangjin;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("Range")
        @Override
        public void onClick(View v) {
            // Only the receive button is acted on; any other id falls to default and does nothing.
            switch (v.getId()) {
                case R.id.tv_receiving:
                    doGetBonus();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("Range")
    public void doGetBonus() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("bonus_type", "bonus");
        // Sends the app-wide doubling flag as it stands at the moment of the tap.
        hashtable.put("can_double", FortuneApplication.canDouble);
        RequestUtil.postJson(this, 1912, "get_today_bonus", GsonUtils.toJson(hashtable));
        // Two screens are started in sequence, MyBonusActivity first and SplashActivity second
        // with need_start_demo_list false, and finish() drops this screen from the back stack.
        startActivity(new Intent(this, MyBonusActivity.class));
        Intent intent = new Intent(ReceiveBonusActivity.this, SplashActivity.class);
        intent.putExtra("need_start_demo_list", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }


    @Override
    public String getPosName() {
        return "bonus";
    }

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }
}
