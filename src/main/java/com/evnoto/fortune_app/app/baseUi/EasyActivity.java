/*
 * Base activity that builds each screen in code and calls the subclass hooks in a fixed order.
 * onCreate makes a vertical LinearLayout holding either a ScrollView or a FrameLayout, inflates
 * getLayoutres() into it when that is non-zero, and sets the wrapper as the content; the title bar
 * is inserted later, in the first onStart. The handler and pendingRequests are the shared state.
 * The handler sends bounds-change messages to onBoundsChange and all other messages to
 * handleMessage. Every put or remove on pendingRequests tells shouldShowDialog whether a request
 * that wants the loading dialog is still open.
 */
package com.evnoto.fortune_app.app.baseUi;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.http.BaseImp;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;

import java.util.HashMap;

/**
 * Activity side of BaseFragment: builds the screen (title bar above the layout, the layout in a
 * ScrollView unless needScroll() is false), owns the main-thread handler, the loading dialog and
 * the request bookkeeping that BaseActivity uses.
 * <p>
 * Order: onCreate runs initOnCreateState, sets the content and binds ButterKnife; the first
 * onStart (after the subclass's onCreate has returned, before its onStart body) runs
 * initTitleBar, initView and doFirstRequest; the first onResume runs onViewVisable.
 */
public abstract class EasyActivity extends AppCompatActivity implements BaseImp {

    /**
     * Null until the first onStart runs initTitleBar.
     */
    public CardView titleBar;
    protected Resources resources;
    public SharedPreferences sharedPreferences;
    /**
     * Built in onCreate as an untitled dialog that holds a ProgressBar on a transparent window.
     * onDestroy dismisses it if it is showing.
     */
    protected Dialog loading_dialog;

    /**
     * Read only once, in onCreate, right after initOnCreateState. setNeedScroll therefore takes
     * effect only when called from that hook.
     */
    private boolean needScroll = true;
    private LinearLayout contentWrapper;
    /**
     * Either the inflated layout root or, when getLayoutres() is 0, the container itself; this is
     * the view passed to initView.
     */
    private View contentView;
    /**
     * One-shot guards, so later onStart and onResume calls do not rerun the setup hooks.
     */
    private boolean viewInitialized;
    private boolean viewVisible;

    /**
     * Main-thread handler. Messages that arrive after the activity stops being alive are dropped,
     * and exceptions from handling are logged, not thrown.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAlive()) {
                return;
            }
            if (msg.what == key_boundchange) {
                // peekData returns null instead of creating an empty Bundle, so a bounds message
                // sent without data is ignored.
                Bundle bundle = msg.peekData();
                if (bundle == null) {
                    return;
                }
                Rect preRect = bundle.getParcelable(key_rect1);
                Rect curRect = bundle.getParcelable(key_rect2);
                if (preRect != null && curRect != null) {
                    onBoundsChange(preRect, curRect);
                }
                // The bundle is cleared after handling, which drops both Rects.
                bundle.clear();
            } else {
                EasyActivity.this.handleMessage(msg);
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                LogUtil.log(e);
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            if (!isAlive()) {
                // The message is never queued, so it goes back to the pool here, and the caller
                // gets false as for a failed send.
                msg.recycle();
                return false;
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    /**
     * Requests sent and not yet answered, by tag. put and remove report to shouldShowDialog
     * whether any TRUE entry remains; clear() does not.
     */
    protected HashMap<Integer, Boolean> pendingRequests = new HashMap<Integer, Boolean>() {
        @Override
        public Boolean put(Integer key, Boolean value) {
            try {
                return super.put(key, value);
            } finally {
                // The finally block runs after the map has changed, so containsValue sees the new
                // state. Example: with {1:true}, put(2,false) still reports true; a later
                // remove(1) then reports false.
                shouldShowDialog(containsValue(true), this, key);
            }
        }

        @Override
        public Boolean remove(Object key) {
            try {
                return super.remove(key);
            } finally {
                // The Object key is rebuilt as an Integer from its text, so only keys whose string
                // form is an integer work here. The call to shouldShowDialog also happens when the
                // key was absent.
                shouldShowDialog(containsValue(true), this, Integer.valueOf(String.valueOf(key)));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        loading_dialog = new Dialog(this);
        // requestWindowFeature has to be called before the dialog's setContentView.
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(new ProgressBar(this));
        loading_dialog.setCanceledOnTouchOutside(false);
        if (loading_dialog.getWindow() != null) {
            loading_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // This hook runs before the container type is chosen, so subclasses can call setNeedScroll
        // inside it, as WebActivity does.
        initOnCreateState();

        // The wrapper (tag3) becomes child 0 of android.R.id.content; initTitleBar adds the bar
        // at its index 0, above the content container (tag4).
        contentWrapper = new LinearLayout(this);
        contentWrapper.setOrientation(LinearLayout.VERTICAL);
        contentWrapper.setId(R.id.tag3);
        FrameLayout container;
        if (needScroll()) {
            ScrollView scrollView = new ScrollView(this);
            // fillViewport lets a short layout stretch to the full height of the scroll view.
            scrollView.setFillViewport(true);
            container = scrollView;
        } else {
            container = new FrameLayout(this);
        }
        container.setId(R.id.tag4);
        contentWrapper.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (getLayoutres() != 0) {
            // The layout is inflated against the container but not attached, so it keeps its own
            // LayoutParams; addView attaches it below.
            contentView = LayoutInflater.from(this).inflate(getLayoutres(), container, false);
            // Screens recolor the root's background through PaintDrawable.getPaint().
            Drawable background = contentView.getBackground();
            if (background == null) {
                contentView.setBackground(new PaintDrawable(Color.TRANSPARENT));
            } else if (background instanceof ColorDrawable) {
                // Drawables other than a ColorDrawable, such as images or shapes, are left as they
                // are.
                contentView.setBackground(new PaintDrawable(((ColorDrawable) background).getColor()));
            }
            container.addView(contentView);
        } else {
            // With no layout, initView receives the container itself and has to add its own views.
            contentView = container;
        }
        setContentView(contentWrapper);
        // Binding happens after setContentView so @BindView fields in the layout resolve. The
        // title bar is not in the tree yet, so its views cannot be bound here.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        // Because of this guard, returning from the background does not rebuild the bar or repeat
        // doFirstRequest.
        if (!viewInitialized) {
            viewInitialized = true;
            initTitleBar();
            initView(contentView);
            doFirstRequest();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!viewVisible) {
            viewVisible = true;
            onViewVisable();
        }
    }

    @Override
    protected void onDestroy() {
        // All posted callbacks and messages are removed first, so queued work cannot reach the
        // views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called once, on the first onResume, after initView.
     */
    public void onViewVisable() {

    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean needScroll() {
        return needScroll;
    }

    @Override
    public void initTitleBar() {
        // The bar is inflated with the wrapper as parent only to get its layout params. Inserting
        // it at index 0 puts it above the container.
        titleBar = (CardView) LayoutInflater.from(this).inflate(R.layout.title_bar, contentWrapper, false);
        // The 2 dp elevation is converted to pixels for the screen density; for example, 2 dp is 6
        // px at density 3.0.
        ViewCompat.setElevation(titleBar, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        contentWrapper.addView(titleBar, 0);
        // Only the back view and the first right icon get the shared listener. Other bar views
        // need listeners of their own.
        ViewUtil.setListener(onClickListener, titleBar.findViewById(R.id.back), titleBar.findViewById(R.id.right_icon1));
        titleBar.setCardBackgroundColor(Color.WHITE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTitleBarClick(v.getId());
        }
    };

    @Override
    public void onTitleBarClick(@IdRes int id) {
        // Only back has a default action. An override that does not call super loses it.
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBoundsChange(@NonNull Rect preRect, @NonNull Rect curRect) {

    }

    @Override
    public void initDataFromAsnycThread() {

    }

    @Override
    public void onNetWorkChange(Intent intent) {

    }

    @Override
    public void show(CharSequence text) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    @Nullable
    public RequestManager getManager() {
        // Once the screen is no longer alive this returns null, so callers must check the result
        // before loading images.
        if (isAlive()) {
            return Glide.with(this);
        }
        return null;
    }
}
