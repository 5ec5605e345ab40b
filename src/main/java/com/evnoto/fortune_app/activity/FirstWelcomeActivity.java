/*
 * First-launch welcome screen that pages through four full-screen images and shows the join button
 * only on the last page. A tap on join queues message 1 on a private Handler, and after a short
 * delay that message opens SplashActivity with a transition and finishes this screen. Back and
 * Home key events are consumed, so the pages and the join button are the way forward. The
 * activity's own handleMessage override is empty; the switch is driven only by mHandler.
 */
package com.evnoto.fortune_app.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.UIManager;

import java.util.ArrayList;
import java.util.List;

public class FirstWelcomeActivity extends BaseActivity {
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The page order follows this array, and its last index decides where the join button appears.
     */
    final int[] imgs = {R.mipmap.ic_launch_one, R.mipmap.ic_launch_two, R.mipmap.ic_launch_three,R.mipmap.ic_launch_fore};

    @Override
    public int getLayoutres() {
        return R.layout.activity_first_welcome;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void doFirstRequest() {

    }

    /**
     * Created with the no-argument constructor, this Handler uses the looper of the thread that
     * builds the activity, so message 1 is handled on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the only case; other message codes are ignored.
                case 1:
                    UIManager.turnToAct(FirstWelcomeActivity.this, SplashActivity.class);
                    overridePendingTransition(R.anim.translate_in, R.anim.translate_in);
                    // finish runs after the transition is set so this screen leaves the back stack
                    // and cannot be returned to.
                    finish();
                    break;
            }
        }
    };

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initView(View view) {
        tvJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                Login();
            }
        });
        firstLaunch();
    }

    public void Login() {
        // The switch to SplashActivity runs 100 ms after the tap, through message 1. A second tap
        // within that time replaces the pending message rather than adding one.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the event as handled, so these keys never reach the default
        // handling that would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void firstLaunch() {
        ImageAdapter adapter = new ImageAdapter(this, imgs);
        // The listener is set before the adapter; page 0 is not sent to onPageSelected at the
        // start, so the join button keeps its layout visibility until the user swipes.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // With four images, only page 3 shows the button; paging back to an earlier page
                // hides it again.
                if (page == imgs.length-1) {
                    tvJoin.setVisibility(View.VISIBLE);
                } else {
                    tvJoin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setAdapter(adapter);
    }

    /**
     * All page views are built up front, one per image, and reused: instantiateItem adds the
     * stored view and destroyItem removes that same view.
     */
    public static class ImageAdapter extends PagerAdapter {
        Context context;
        List<ImageView> imageViews;

        public void init(int[] imgs) {
            // A new list is made on each call, so calling init again replaces the pages instead of
            // adding to them.
            imageViews = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                imageView.setImageResource(imgs[i]);
                imageViews.add(imageView);
            }
        }

        public ImageAdapter(Context context, int[] imgs) {
            this.context = context;
            init(imgs);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; it stays in the list so it can be added again when the
            // page comes back.
            container.removeView(imageViews.get(position));
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }
}
