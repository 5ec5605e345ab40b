/*
 * A vertical layout that holds a RecyclerView inside a SwipeRefreshLayout for pull-down refresh,
 * with a fixed-height footer below it for pull-up load-more. As a nested scrolling parent it takes
 * the list's unconsumed upward drag at the end of the list and scrolls itself with damping to
 * reveal the footer; on release it snaps back, or at exactly footer height it enters REFRESHING
 * and tells the listener. onScrollChanged maps the scroll offset to one of the four states,
 * reports it to the EventListener and updates the footer text and icon, and endRefreshing animates
 * back to zero through the offsety property. When listener.canLoadMore is false the footer shows
 * only the all-loaded message.
 */
package com.evnoto.fortune_app.ui.customView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.R;

public class PullLayout extends LinearLayout implements NestedScrollingParent, SwipeRefreshLayout.OnChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Footer text and drawable for each state, keyed by the state constants; NORMARL maps to
     * drawable 0, which clears the image.
     */
    private static SparseArray<String> descriptions = new SparseArray<>();
    private static SparseIntArray drawables = new SparseIntArray();

    private static final String LOAD_COMPLETE = "已全部加载完毕";

    /**
     * Damping factor: a drag is scaled by 1 - scrollY / (footer height * 3), so resistance grows
     * and reaches zero at three footer heights.
     */
    private int facotor = 3;

    private int sHeight;

    // 加载更多的状态
    public static final int NORMARL = 1;
    public static final int MOVING = 2;
    public static final int REFRESHING = 3;
    public static final int RELEASE = 4;
    private static final int DURATION = 350;
    private static final int HEIGHT = 50;
    /**
     * -1 until the first scroll change sets one of the state constants.
     */
    private int flag = -1;
    /**
     * Last value set by the animator; the 10101 written by startAniOffset marks that the next
     * value is only a baseline.
     */
    private int offsety;
    private EventListener listener;
    private NestedScrollingParentHelper parentHelper;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView des;
    private ImageView imageView;
    private ObjectAnimator img_rotation;

    static {
        descriptions.put(NORMARL, "");
        drawables.put(NORMARL, 0);
        descriptions.put(MOVING, "上拉加载更多");
        drawables.put(MOVING, R.drawable.pullup_icon_big);
        descriptions.put(REFRESHING, "正在刷新...");
        drawables.put(REFRESHING, R.drawable.refreshing);
        descriptions.put(RELEASE, "释放刷新");
        drawables.put(RELEASE, R.drawable.pulldown_icon_big);
    }

    /**
     * Drives setOffsety through the "offsety" property name, so that setter must keep its name and
     * signature.
     */
    ObjectAnimator animator;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewCompat.setNestedScrollingEnabled(this, true);
        setOrientation(VERTICAL);
        animator = ObjectAnimator.ofInt(this, "offsety", 0, 1);
        animator.setDuration(DURATION);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setOnChildScrollUpCallback(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        refreshLayout.addView(recyclerView);
        addView(refreshLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 20 dp icon converted to pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        container.addView(imageView, new LayoutParams(size, size));

        des = new TextView(context);
        des.setTextSize(15);
        des.setGravity(Gravity.CENTER);
        des.setTextColor(Color.GRAY);

        LayoutParams ipLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin equals the text size in pixels, giving the gap between icon and text.
        ipLayout.leftMargin = (int) des.getTextSize();
        container.addView(des, ipLayout);

        // Placed after the full-height refresh layout, the footer starts just below the visible
        // area and shows only when this layout is scrolled up.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, getsHeight()));
    }

    /**
     * REFRESHING here is the load-more state, so a pull-down refresh cannot start while a
     * load-more is running.
     */
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        //用于检测子view是否可以向上滚动 不可隐藏前刷新
        return flag == REFRESHING;
    }

    @Override
    public void onRefresh() {
        //下拉刷新时通知监听者加载数据
        if (listener != null && recyclerView.getParent() == refreshLayout) {
            listener.onRefresh(refreshLayout, this.recyclerView, this);
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(@NonNull RecyclerView.Adapter adapter, @NonNull RecyclerView.LayoutManager manager) {

        // The layout manager is set before the adapter.
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Footer height in pixels, computed once: 50 dp at density 2.0 gives 100 px.
     */
    private int getsHeight() {
        if (sHeight == 0) {
            sHeight = (int) (HEIGHT * getResources().getDisplayMetrics().density);
        }
        return sHeight;
    }

    private boolean canLoadmore() {
        return listener != null && listener.canLoadMore();
    }

    /**
     * Called by the animator each frame; it scrolls by the change from the previous value. For
     * startAniOffset(-100, 0) the first value -100 is stored as a baseline, then -60 scrolls by
     * -100 - (-60) = -40, and so on until 0, moving scrollY by 100 in total.
     */
    public void setOffsety(int offsety) {
        if (recyclerView.getParent() != refreshLayout) {
            return;
        }
        if (this.offsety == 1010_1) {
            this.offsety = offsety;
            return;
        }
        int dy = this.offsety - offsety;
        this.offsety = offsety;
        //scrollBy 滚动的只是父控件的内容  而不是控件本身
        scrollBy(0, dy);
    }

    /**
     * Call after load-more finishes; it animates the scroll from the footer back to zero.
     */
    public void endRefreshing() {
        if (flag == REFRESHING) {
            //收缩回去
            startAniOffset(-getScrollY(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends both animators so they no longer move a detached view.
        animator.end();
        if (img_rotation != null)
            img_rotation.end();
        super.onDetachedFromWindow();
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical is allowed because the footer logic relies on vertical scroll offsets.
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("操作有毒");
        }
        super.setOrientation(orientation);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only purely vertical nested scrolls are accepted, and none while load-more or pull-down
        // refresh is active.
        if (flag != REFRESHING && !refreshLayout.isRefreshing()) {
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * On release with a footer height of 100: scrollY 60 animates back to 0, exactly 100 starts
     * load-more, and 130 animates back by 30 to rest at 100. If load-more is not possible, any
     * offset animates back to 0.
     */
    @Override
    public void onStopNestedScroll(View target) {
        //松开手指后需要回弹
        int scrollY = getScrollY();
        int height = getsHeight();
        if (scrollY > 0) {
            if (!canLoadmore()) {
                startAniOffset(-scrollY, 0);
                return;
            }
            if (scrollY < height) {
                startAniOffset(-scrollY, 0);
            } else if (scrollY == height) {
                flag = REFRESHING;
                setDes(descriptions.get(flag));
                if (listener != null && recyclerView.getParent() == refreshLayout) {
                    //二次检测来判定当前的事件一再上拉加载的处理器中是否存在
                    //存在就处理
                    listener.onEvent(REFRESHING, this.recyclerView, this);
                }
            } else {
                //结束滚动后需要回弹去超过部分
                startAniOffset(height - scrollY, 0);
            }
        }
    }

    /**
     * Stops the running animation and icon spin, then animates from from to to; the marker makes
     * the first frame a baseline, so the scroll moves by from - to in total.
     */
    void startAniOffset(int from, int to) {
        animator.cancel();
        if (img_rotation != null)
            img_rotation.end();

        //用于标识动画还没开始
        offsety = 1010_1;
        animator.setIntValues(from, to);
        animator.start();
    }

    /**
     * Only upward overscroll reveals the footer. With a 100 px footer the limit is 300; at scrollY
     * 150 the rate is 0.5, so a 20 px drag scrolls 10 px, and truncation keeps the scroll below
     * three footer heights.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            float height = getsHeight() * facotor;
            float rate = 1 - getScrollY() / height;
            dyUnconsumed *= rate;
            scrollBy(0, (int) dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While the footer is showing, a downward drag hides it before the list itself scrolls,
        // clamped at zero: scrollY 30 with dy -50 consumes only -30.
        int scrollY = getScrollY();
        if (scrollY > 0 && dy < 0) {
            //一般是因为超过时才会触发
            if (scrollY + dy < 0) {
                dy = -scrollY;
            }
            consumed[1] = dy;
            scrollBy(0, dy);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are never consumed and are left to the child.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * When load-more is not possible, shows the all-loaded text and the success icon and leaves
     * the spin alone; otherwise shows the given text with the drawable for the current state and
     * spins the icon only while REFRESHING. The rotation animator is created once, one turn per
     * second, repeating; a null interpolator makes it linear.
     */
    private void setDes(CharSequence des) {
        this.des.setText(!canLoadmore() ? LOAD_COMPLETE : des);
        setDrawable(canLoadmore() ? drawables.get(flag) : R.drawable.refresh_succeed);
        if (img_rotation == null) {
            img_rotation = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0, 360);
            img_rotation.setDuration(1000);

            img_rotation.setInterpolator(null);
            img_rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!canLoadmore()) return;
        if (flag == REFRESHING) {
            img_rotation.start();
        } else {
            img_rotation.end();
        }
    }

    private void setDrawable(@DrawableRes int drawable) {
        imageView.setImageResource(drawable);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without load-more the footer text is set to the all-loaded message only if it is not
        // already showing, and the state is left unchanged.
        if (!canLoadmore()) {
            if (!TextUtils.equals(des.getText(), LOAD_COMPLETE))
                setDes(null);
            return;
        }
        // State from the scroll with a 100 px footer: 0 is NORMARL, 40 is MOVING, 120 is RELEASE,
        // and exactly 100 is REFRESHING while the snap-back animation runs or RELEASE while the
        // finger is still dragging.
        int sy = getScrollY();
        int flag = this.flag;
        if (sy == getsHeight()) {
            if (animator.isRunning()) {
                this.flag = REFRESHING;
            } else
                this.flag = RELEASE;
        } else if (sy > getsHeight()) {
            this.flag = RELEASE;
        } else if (sy < getsHeight() && sy > 0) {
            this.flag = MOVING;
        } else {
            this.flag = NORMARL;
        }
        if (listener != null && recyclerView.getParent() == refreshLayout) {
            listener.onEvent(this.flag, this.recyclerView, this);
        }
        // The listener hears every scroll change, but the footer is refreshed only when the state
        // differs from the one saved in the local flag.
        if (flag != this.flag) {
            setDes(descriptions.get(this.flag));
        }
    }

    /**
     * Callbacks from the layout: onEvent gets the state on each scroll change and when load-more
     * starts, onRefresh comes from the pull-down gesture, and canLoadMore is queried on each
     * scroll change and release, so it is called often.
     */
    public interface EventListener {
        //phase 加载更多所处的状态
        void onEvent(@FLAGS int phase, RecyclerView root, PullLayout self);

        void onRefresh(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, PullLayout pullLayout);

        //是否能加载更多
        boolean canLoadMore();
    }

    /**
     * Limits the phase argument to the four state constants for annotation checks.
     */
    @IntDef(value = {NORMARL, MOVING, REFRESHING, RELEASE})
    public @interface FLAGS {

    }
}
