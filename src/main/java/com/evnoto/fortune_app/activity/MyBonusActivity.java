/*
 * Shows a bonus amount and lets the user claim it, in one of two modes picked by the app-wide
 * FortuneApplication.walkModel flag. initView draws a width-scaled background image behind the
 * layout, wires the claim button and posts a query: get_today_bonus in walk mode, cal_gain_bonus
 * otherwise. onResponseSuccess parses the reply into MyBonusModel or FriendBonusModel and writes
 * the amounts into the two text views. A tap posts gain_bonus or grab_friend_bonus, in walk mode
 * sometimes after a doubling dialog, and a successful claim opens MainActivityV2 and closes this
 * screen. The myBonusModel field carries the query reply over to the click handler.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.UIManager;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.FriendBonusModel;
import com.evnoto.fortune_app.model.MyBonusModel;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmBonusDialog;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

public class MyBonusActivity extends BaseActivity {
    TextView tv_money;
    TextView get_money;
    TextView tv_today_money;
    /**
     * Formats amounts with exactly two decimals, e.g. 2.5 becomes "2.50", for the dialog label.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Set only by the TODAY_BONUS reply and null until it arrives, which is why the click handler
     * checks it before reading it.
     */
    MyBonusModel myBonusModel;
    ConfirmBonusDialog confirmBonusDialog;


    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("Range")
    @Override
    public void initView(View view) {
        try {
            // Any exception from registration is swallowed so the rest of the view setup still
            // runs.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        //初始化状态栏背景
        ImageView imageView = new ImageView(this);
        //手动适配
        int width = resources.getDisplayMetrics().widthPixels;
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(MyBonusActivity.this, R.drawable.green_round);
        // Keeps the image's aspect ratio at full screen width, e.g. a 360x200 image on a
        // 1080-pixel screen gets height 200*1080/360 = 600; multiplying before dividing avoids
        // losing precision to integer division.
        int height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
        FrameLayout frameLayout = findViewById(android.R.id.content);
        View content = frameLayout.getChildAt(0);
        // The layout content is taken out and added back after the image so the image is drawn
        // underneath it in the FrameLayout.
        frameLayout.removeView(content);
        frameLayout.addView(imageView, width, height);
        imageView.setImageDrawable(drawable);
        frameLayout.addView(content);


        get_money = (TextView) findViewById(R.id.get_money);
        get_money.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View v) {
                if (FortuneApplication.walkModel) {
                    // The doubling confirmation appears only when both the app-wide flag and the
                    // server's can_double are true. Otherwise, also before the amount has
                    // arrived, the bonus is claimed straight away.
                    if (FortuneApplication.canDouble && myBonusModel != null && myBonusModel.getData() != null && myBonusModel.getData().isCan_double()) {
                        try {
                            // Double.valueOf throws on a money string that is not a number; the
                            // catch below then skips both the dialog and the claim.
                            double total = Double.valueOf(myBonusModel.getData().getMoney());
                            // The check above makes can_double true here, so the label shows half
                            // the total times two, e.g. money "5" gives "2.50 元 X 2".
                            confirmBonusDialog = ConfirmBonusDialog.newInstance(myBonusModel.getData().isCan_double() ? df.format(total / 2) + " 元 X 2" : df.format(total) + " 元 ");
                            confirmBonusDialog.show(getFragmentManager(), "bonus");
                            confirmBonusDialog.setOnBtnClickListener(new ConfirmBonusDialog.OnBtnClickListener() {
                                @Override
                                public void onBtnClick(View view) throws Exception {
                                    // The claim is posted only when the dialog's button is
                                    // pressed, not when the dialog opens.
                                    doGetBonus();
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    } else {
                        doGetBonus();
                    }
                } else {
                    doGetFriendBonus();
                }
            }
        });


        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_today_money = (TextView) findViewById(R.id.tv_today_money);
        // The mode flag picks which query fills the amount views; each reply is handled under its
        // request id in onResponseSuccess.
        if (FortuneApplication.walkModel) {
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("account_id", AppModel.getAppModel().getAccountId());
            hashtable.put("bonus_type", "bonus");
            // Sends the app-wide doubling flag as it stands when the screen is set up.
            hashtable.put("can_double", FortuneApplication.canDouble);
            RequestUtil.postJson(this, Constants.RequestId.TODAY_BONUS, "get_today_bonus", GsonUtils.toJson(hashtable));
        } else {
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("account_id", AppModel.getAppModel().getAccountId());
            hashtable.put("friend_id", FortuneApplication.mFriend_id);
            RequestUtil.postJson(this, Constants.RequestId.cal_gain_bonus, "cal_gain_bonus", GsonUtils.toJson(hashtable));
        }
    }

    @SuppressLint("Range")
    private void doGetBonus() {
        // Clearing the app-wide flag before posting means any later check of it, including another
        // tap on this button, skips the doubling dialog.
        FortuneApplication.canDouble = false;
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("bonus_type", "bonus");
        // The reply comes back to onResponseSuccess under WITHDRAWAL_ONE.
        RequestUtil.postJson(MyBonusActivity.this, Constants.RequestId.WITHDRAWAL_ONE, "gain_bonus", GsonUtils.toJson(hashtable));
    }

    private void doGetFriendBonus() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("friend_id", FortuneApplication.mFriend_id);
        // The reply comes back under grab_friend_bonus and takes the same success path as the
        // walk-mode claim.
        RequestUtil.postJson(MyBonusActivity.this, Constants.RequestId.grab_friend_bonus, "grab_friend_bonus", GsonUtils.toJson(hashtable));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setCardBackgroundColor(Color.TRANSPARENT);
        TextView back = (TextView) titleBar.findViewById(R.id.back);
        back.setTextColor(Color.WHITE);
        if (FortuneApplication.walkModel) {
            back.setText(R.string.wode_jiangjin);
        } else {
            back.setText("好友佣金");
        }
        // mutate() gives the back arrow its own drawable state so tinting it white leaves other
        // users of the same drawable untouched; index 0 is the left compound drawable and must be
        // present.
        Drawable drawable = back.getCompoundDrawables()[0].mutate();
        DrawableCompat.setTint(drawable, Color.WHITE);
        back.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getLayoutres() {
        return R.layout.wodejiangjin;
    }


    @Override
    public void doFirstRequest() {
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] data, @NonNull Bundle param) {
        super.onResponseSuccess(requestCode, data, param);
        switch (requestCode) {
            // Both claim replies share one success path: go to the main screen, toast, and close
            // this activity.
            case Constants.RequestId.WITHDRAWAL_ONE:
            case Constants.RequestId.grab_friend_bonus: {
                UIManager.turnToAct(this, MainActivityV2.class);
                show("领取成功");
                finish();
            }
            break;
            case Constants.RequestId.cal_gain_bonus: {
                // new String(data) decodes the body with the platform default charset.
                String s = new String(data);
                LogUtil.log(s);
                FriendBonusModel friendBonusModel = GsonUtils.fromJson(s, FriendBonusModel.class);
                if (friendBonusModel == null) {
                    // This return leaves the method, so unparsable JSON or a missing data object
                    // leaves the views unchanged.
                    return;
                }
                if (null == friendBonusModel.getData()) return;
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it to that thread otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The today total is filled into the huode_jiangjin format string, while
                        // the balance is shown as the raw money string.
                        tv_today_money.setText(getResources().getString(R.string.huode_jiangjin, friendBonusModel.getData().getToday_total()));
                        tv_money.setText(friendBonusModel.getData().getMoney());
                    }
                });
            }
            break;
            case Constants.RequestId.TODAY_BONUS: {
                String s = new String(data);
                LogUtil.log(s);
                // Kept in the field rather than a local because the claim button's handler reads
                // it later.
                myBonusModel = GsonUtils.fromJson(s, MyBonusModel.class);
                if (myBonusModel == null) {
                    return;
                }
                if (null == myBonusModel.getData()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_today_money.setText(getResources().getString(R.string.huode_jiangjin, myBonusModel.getData().getToday_total()));
                        tv_money.setText(myBonusModel.getData().getMoney());
                    }
                });
            }
            break;
        }
    }

    @Override
    public String getPosName() {
        return "gain_bonus";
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
