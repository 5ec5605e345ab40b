/*
 * Generic RecyclerView adapter base that keeps its own item list, updates it from new lists with
 * targeted change notifications, and paints an empty-state image and text as the RecyclerView
 * background. refreshData chooses between a full replace, an in-place content refresh and a single
 * insert or removal, using the subclass's isItemSame and isContentSame. The adapter's own data
 * observer redraws the background drawable after changes, and that drawable draws the image only
 * while the list is empty. onAttachedToRecyclerView must run before the empty state can show,
 * since it stores the RecyclerView that drawing, resource loading and getActivity rely on.
 * ViewHodler offers chained view setters and sends clicks back to onItemClick.
 */
package com.evnoto.fortune_app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnoto.fortune_app.app.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 *
 * RecyclerView 的 adapter 所有适配器类都继承这个类
 * 封装了Checkbox
 */

public abstract class MyAdapter<T> extends RecyclerView.Adapter<MyAdapter.ViewHodler> {

    /**
     * Backing list shown by the RecyclerView; getData returns this same list, and each change made
     * inside this class is followed by a matching notify call so positions stay in step with the
     * view.
     */
    private final List<T> data = new ArrayList<>();

    /**
     * 这是选中的数据!!!!!
     * 可能是 id 或者nane 这个是逻辑上的
     */
    public HashSet<T> checkedIds = new HashSet<>();


    /**
     * Source-only marker with no listed values, placed on the visibility argument of
     * setVisibility; it does no checking of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flags {
    }

    /**
     * 空页面的背景的id
     */

    private int bitmapId = -1;

    /**
     * 绑定的 RecyclerView
     */
    private RecyclerView attchView;

    /**
     * 空界面 中间的图片的原始Bitmap 的弱引用
     * 这个图片id 的类型是 @DrawableRes 的
     */
    private WeakReference<Bitmap> bitmapWeakReference;

    /**
     * 空界面图片下面的文字
     */
    private String emptyText;

    /**
     * 实例化,注册数据观察者
     */
    public MyAdapter() {
        // Field initializers run before this body, so observer and options already exist here. The
        // observer is registered on the adapter itself so that inserts, removals, moves and full
        // changes re-run onDataChange and redraw the empty-state background.
        registerAdapterDataObserver(observer);
        // Bitmaps decoded for the empty-state image are mutable.
        options.inMutable = true;
    }

    /**
     * @param color 背景的颜色
     */
    public MyAdapter(@ColorInt int color) {
        this();
        // The colour goes on the drawable's single paint, which fills the whole RecyclerView
        // background and is also reused for the empty-state text.
        shapeDrawable.getPaint().setColor(color);
    }

    /**
     * @param emptyText 空页面的文字
     * @param id        空页面背景的图片资源
     */
    public MyAdapter(@Nullable String emptyText, @DrawableRes int id) {
        this();
        // Ids of zero or below leave bitmapId at -1, which makes the empty-state drawing skip both
        // the image and the text.
        if (id > 0) {
            bitmapId = id;
        }
        this.emptyText = emptyText;
    }

    /**
     * 判断列表是否为空
     *
     * @return
     */
    public final boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * 比較内容如果不一致就刷新那個item
     *
     * @param newData
     */
    private void comprarecontent(List<T> newData) {
        // Walks the current list and swaps in any item whose content differs from the one at the
        // same index in newData, notifying only that position. newData must be at least as long as
        // the current list, so callers use it only once both lists have the same size and the same
        // items by isItemSame.
        ListIterator<T> oldList = data.listIterator();
        while (oldList.hasNext()) {
            T oldItem = oldList.next();
            // nextIndex() minus one is the index of the item just returned by next().
            int nextIndex = oldList.nextIndex() - 1;
            T newItem = newData.get(nextIndex);
            if (!isContentSame(oldItem, newItem)) {
                oldList.set(newItem);
                notifyItemChanged(nextIndex);
            }
        }
    }

    /**
     * 刷新数据
     *
     * @param newData 最好拿这个不为null的集合
     */
    public void refreshData(@Nullable List<T> newData) {
        // Selection is reset on every refresh, including the empty case; replaceData and addMore
        // leave it untouched.
        checkedIds.clear();
        if (newData == null || newData.isEmpty()) {
            data.clear();
            notifyDataSetChanged();
            return;
        }

        // Nothing is shown yet, so there is nothing to animate.
        if (data.isEmpty()) {
            replaceData(newData);
            return;
        }
        // Path choice: equal sizes compare item by item; a size difference of exactly one tries a
        // single insert or removal; anything else replaces everything. Example: 5 old and 6 new
        // items go to compareData, 5 and 8 go to replaceData.
        boolean sizeSame = data.size() == newData.size();
        if (sizeSame) {
            // Both lists are non-empty here, so the loop runs at least once and this false is
            // always overwritten before it is checked.
            boolean itemSame = false;
            for (int i = 0; i < data.size(); i++) {
                T oldItem = data.get(i);
                T newItem = newData.get(i);
                //比较每一个的数据
                itemSame = isItemSame(oldItem, newItem);
                if (!itemSame) {
                    LogUtil.log("数量相同但是equals  false", oldItem, newItem);
                    break;
                }
            }
            if (!itemSame) {
                replaceData(newData);
                return;
            }
            LogUtil.log("size相同,id相同");
            // Same identities in the same order, so only changed content is refreshed.
            comprarecontent(newData);

        } else {
            if (Math.abs(newData.size() - data.size()) == 1) {
                compareData(newData);

            } else {

                replaceData(newData);
            }
        }
    }


    /**
     * 比较数据项
     * 这个方法假定,你的原数据和新的数据有一个要相差一条数据
     * newData：新加载的数据
     */
    private void compareData(List<T> newData) {
        // Finds the one position where an item was added or removed by matching a common prefix
        // and a common suffix, applies that single change to data with the matching notify call,
        // then refreshes content. If the two scans do not meet it falls back to replaceData. Both
        // lists are non-empty when refreshData calls this.
        int index = 0;
        ListIterator<T> old = data.listIterator();
        ListIterator<T> newdata = newData.listIterator();
        boolean removing = data.size() > newData.size();
        int min = Math.min(data.size(), newData.size());
        //从前往后找
        while (old.hasNext() && newdata.hasNext()) {
            if (!isItemSame(old.next(), newdata.next())) {
                break;
            } else {
                // index counts the matched leading items, read from the shorter list's iterator:
                // newData when removing, data when inserting.
                if (removing) {
                    index = newdata.nextIndex();
                } else {
                    index = old.nextIndex();
                }
            }

        }
        LogUtil.log("从前往后", index);
        // The whole shorter list matched as a prefix, so the extra item is the last one. Example:
        // old [A,B], new [A,B,C] gives index 2 equal to min, and C is appended at 2.
        if (index == min) {
            if (removing) {
                data.remove(index);
                notifyItemRemoved(index);
            } else {
                data.add(newData.get(index));
                notifyItemInserted(index);
            }
            comprarecontent(newData);
            return;
        }

        // The forward scan may stop partway; both iterators are moved to their ends so the
        // backward scan starts from the last items.
        while (old.hasNext()) {
            old.next();
        }


        while (newdata.hasNext()) {
            newdata.next();
        }

        LogUtil.log(old.hasPrevious(), newdata.hasPrevious());

        // lastindex ends one before the first item of the shorter list's matching tail; with no
        // match it stays at that list's last index.
        int lastindex = min - 1;
        while (old.hasPrevious() && newdata.hasPrevious()) {
            if (!isItemSame(old.previous(), newdata.previous())) {
                break;
            } else {

                if (removing) {
                    lastindex = newdata.previousIndex();
                } else {
                    lastindex = old.previousIndex();
                }


            }
        }
        // -1 means the whole shorter list matched as a suffix, so the change is at position 0.
        // Example: old [X,A,B], new [A,B]: B and A match from the back, lastindex goes 0 then -1,
        // and X is removed.
        if (lastindex == -1) {
            if (removing) {
                data.remove(0);
                notifyItemRemoved(0);
            } else {
                data.add(0, newData.get(0));
                notifyItemInserted(0);
            }
            comprarecontent(newData);
            return;
        }
        LogUtil.log("从后往前数", lastindex);
        // Otherwise the prefix and suffix counts must add up to the shorter size (the tail starts
        // at index) for a single change at index; any other result falls back to a full replace.
        if (lastindex + 1 == index) {
            // Example: old [A,B,C], new [A,C]: the prefix gives index 1, the suffix match on C
            // gives lastindex 0, so B at 1 is removed.
            if (removing) {
                data.remove(index);
                notifyItemRemoved(index);
            } else {
                data.add(index, newData.get(index));
                notifyItemInserted(index);
            }
            comprarecontent(newData);
            return;
        }

        // Example: old [A,B,C], new [A,D]: index is 1, the backward scan fails on C and D at once,
        // lastindex stays 1, and 2 is not 1, so everything is replaced.
        replaceData(newData);

    }


    /**
     * 替换数据
     *
     * @param newData 新的数据
     */
    public void replaceData(List<T> newData) {
        // Clears before copying and sends one full-change notification with no per-item animation.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }


    /**
     * 加载更多
     *
     * @param data
     */
    public void addMore(@Nullable List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.data.addAll(data);
        // The start position is the old size. Example: 10 items plus 5 new ones notifies the range
        // (10, 5).
        notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    /**
     * 获得数据
     *
     * @return
     */
    @NonNull
    public List<T> getData() {
        // Returns the live backing list, not a copy; changes made through it are not notified by
        // this class.
        return data;
    }

    /**
     * 数据需要重新绑定了
     *
     * @param viewHodler
     */
    @Override
    public void onBindViewHolder(final ViewHodler viewHodler, int position) {

        // The holder itself handles clicks and looks up the bound item when the click happens, not
        // at bind time.
        viewHodler.itemView.setOnClickListener(viewHodler);
        bindBean(viewHodler, data.get(position));
    }

    /**
     * Recycles the cached empty-state bitmap when the RecyclerView leaves the window; the draw
     * code decodes it again when it finds it recycled or collected.
     */
    private View.OnAttachStateChangeListener stateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {

            //回收资源
            if (bitmapWeakReference == null) {

                return;
            }
            if (bitmapWeakReference.get() == null) {
                return;
            }

            if (bitmapWeakReference.get().isRecycled()) {
                return;
            }
            bitmapWeakReference.get().recycle();

        }
    };

    private BitmapFactory.Options options = new BitmapFactory.Options();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attchView = recyclerView;
        // Removing first keeps the listener registered only once if the adapter is attached again.
        attchView.removeOnAttachStateChangeListener(stateChangeListener);
        attchView.addOnAttachStateChangeListener(stateChangeListener);

        // This background drawable is what paints the empty state, so it can show only after the
        // adapter is attached.
        attchView.setBackground(shapeDrawable);


        if (attchView.getLayoutManager() == null) {
            LogUtil.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!你忘记设置 LayoutManager了!!!!");
        }

    }


    /**
     * Background of the attached RecyclerView: fills with the paint colour, then, only when the
     * list is empty and an image id was given, draws the image centred in the middle area with the
     * optional text under it.
     */
    private PaintDrawable shapeDrawable = new PaintDrawable(Color.TRANSPARENT) {
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);


            if (getBounds().isEmpty()) {
                return;
            }

            if (bitmapId == -1) {
                return;
            }

            if (!isEmpty()) {
                return;
            }

            Rect bounds = getBounds();


            // The decoded image is only weakly held, so it is decoded again when it has been
            // collected or recycled on detach.
            if (bitmapWeakReference == null || bitmapWeakReference.get() == null || bitmapWeakReference.get().isRecycled()) {


                Bitmap childBitmap = BitmapFactory.decodeResource(attchView.getResources(), bitmapId, options);
                bitmapWeakReference = new WeakReference<>(childBitmap);
            }

            Bitmap childBitmap = bitmapWeakReference.get();

            RectF rectF = new RectF(bounds);


            // Keeps the image in the middle 40% of the shorter side. Example: 1000x2000 bounds
            // inset by 300 on each side leave a 400x1400 box.
            float inset = Math.min(rectF.width(), rectF.height()) * 0.3f;
            rectF.inset(inset, inset);


            Matrix matrix = new Matrix();
            RectF src = new RectF(0, 0, childBitmap.getWidth(), childBitmap.getHeight());
            // Fits the image inside the box keeping its aspect ratio; mapRect then turns rectF
            // into the exact drawn area. Example: a 200x100 bitmap in the 400x1400 box scales by 2
            // to 400x200, centred vertically.
            matrix.setRectToRect(src, rectF, Matrix.ScaleToFit.CENTER);

            matrix.mapRect(rectF, src);

            if (!TextUtils.isEmpty(emptyText)) {

                Paint paint = getPaint();
                // getPaint is the same paint that fills the background, so gray is set for the
                // text only and the old colour is put back afterwards; otherwise the next draw
                // would fill the background gray.
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, getActivity().getResources().getDisplayMetrics()));
                int color = paint.getColor();
                paint.setColor(Color.GRAY);
                Rect txt = new Rect();

                paint.getTextBounds(emptyText, 0, emptyText.length(), txt);
                // The image moves up by the text height to make room; the text baseline then sits
                // 10 px plus three quarters of the text height below the image, centred
                // horizontally on it.
                rectF.offset(0, -txt.height());
                //如果越界 会吧矩形往上移动 使他处于顶格状态,但是仍然 越界.就越好处理,就不处理了.判断是否要处理?
                //如果非垂直居中就相反了,拿不到绘制出来的text 的高度?
                //这就不批判了,如果用户有这种操作就 需要判断了.让两者都处于可见区域.但是图片就显示不全了 所有没必要

                canvas.drawText(emptyText, rectF.centerX() - txt.centerX(), rectF.bottom + 10 + 0.75f * txt.height(), paint);
                paint.setColor(color);

            }

            // A null source rect and paint draw the whole bitmap scaled into rectF.
            canvas.drawBitmap(childBitmap, null, rectF, null);


        }
    };

    /**
     * 获取所在的 Activity
     *
     * @return
     */
    public Activity getActivity() {


        // Null when no RecyclerView is attached; otherwise the RecyclerView's context is cast,
        // which assumes it is an Activity.
        if (attchView == null) {
            return null;
        }
        return (Activity) attchView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the empty-state background and the stored view, so getActivity returns null after
        // this.
        attchView.setBackground(null);
        attchView = null;

    }

    /**
     * Hook with an empty body, called by ViewHodler.onClick with the clicked view and the item at
     * the holder's current position.
     */
    public void onItemClick(View view, T t) {

    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is a layout resource id, because getItemViewType returns getItemViewLayoutId,
        // so it can be inflated directly.
        return new ViewHodler(LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false));

    }

    /**
     * 拿到item 的类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Each distinct layout id is its own view type, which is how several layouts share one
        // adapter.
        return getItemViewLayoutId(data.get(position));
    }


    /**
     * 拿到多布局的 id
     *
     * @return
     */
    @LayoutRes
    public abstract int getItemViewLayoutId(T t);


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 当前的item的数据和另一个期望的item的数据是否equelts  一般是id
     */
    public abstract boolean isItemSame(T oldItem, T newItem);

    /**
     * 当前的item的数据和另一个期望的item的数据是否有一部分信息相等
     */
    public abstract boolean isContentSame(T oldItem, T newItem);


    /**
     * Hook with an empty body, run from the observer after every full change, insert, removal or
     * move.
     */
    public void onDataChange() {

    }

    /**
     * Observer on this adapter's own notifications. Inserts, removals and moves all end in
     * onChanged, which calls onDataChange and invalidates the background so the empty-state
     * drawing follows the item count; item content changes only log.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        /***
         * Called when the entire data set has changed.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            onDataChange();
            if (attchView != null) {
                if (attchView.getBackground() != null) {
                    attchView.invalidateDrawable(attchView.getBackground());
                }
            }

        }

        /**
         * Called when items have been changed.
         *
         * @param positionStart
         * @param itemCount
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            LogUtil.log();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            LogUtil.log();
            onChanged();
        }

        /**
         * Called when an item range is removed.
         *
         * @param positionStart
         * @param itemCount
         */
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            LogUtil.log();
            onChanged();
        }

        /**
         * Called when an item range is moved.
         *
         * @param fromPosition
         * @param toPosition
         * @param itemCount
         */
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onChanged();
        }
    };

    /**
     * 绑定数据
     *
     * @param viewHodler
     * @param t
     */

    public abstract void bindBean(ViewHodler viewHodler, T t);

    /**
     * Holder with chained setters that look up child views by id on each call; it also serves as
     * the click listener for the row and for any child passed to setClickEvent.
     */
    public static class ViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHodler(View itemView) {
            super(itemView);

        }

        /**
         * The view with this id must be a CheckBox or the cast fails.
         */
        public ViewHodler setChecked(@IdRes int id, boolean checked) {
            ((CheckBox) itemView.findViewById(id)).setChecked(checked);
            return this;
        }

        public ViewHodler setClickEvent(int id) {

            // Clicks on this child reach onClick with the child as the view, while the item passed
            // is still the one for the whole row.
            itemView.findViewById(id).setOnClickListener(this);
            return this;
        }

        public ViewHodler addText(int id, CharSequence text) {
            TextView textView = itemView.findViewById(id);
            CharSequence charSequence = textView.getContentDescription();
            // The view's content description is put in front of the text. A null description adds
            // nothing.
            textView.setText(new StringBuilder(charSequence == null ? "" : charSequence).append(text));
            return this;
        }


        public ViewHodler setText(int id, CharSequence text) {

            ((TextView) itemView.findViewById(id)).setText(text);
            return this;
        }

        public ViewHodler setHint(@IdRes int id, CharSequence text) {

            ((TextView) itemView.findViewById(id)).setHint(text);
            return this;
        }

        public ViewHodler setText_and_color(int id, CharSequence text, @ColorInt int color) {
            TextView textView = itemView.findViewById(id);
            textView.setText(text);
            textView.setTextColor(color);
            return this;
        }

        public ViewHodler setVisibility(@IdRes int viewId, @Flags int visibility) {
            itemView.findViewById(viewId).setVisibility(visibility);
            return this;
        }

        public ViewHodler setSlected(@IdRes int viewId, boolean selected) {
            itemView.findViewById(viewId).setSelected(selected);
            return this;
        }

        public ViewHodler setEnable(@IdRes int viewId, boolean enabled) {
            itemView.findViewById(viewId).setEnabled(enabled);
            return this;
        }


        public ViewHodler setTextDrawable(@IdRes int id, @DrawableRes int res, Rect rect, int gravity) {
            Drawable drawable = null;
            // A res of 0 leaves drawable null, which clears the chosen side. setCompoundDrawables
            // uses the drawable's own bounds, so the given rect sets its drawn size.
            if (res != 0) {
                drawable = ContextCompat.getDrawable(itemView.getContext(), res);
                drawable.mutate();
                drawable.setBounds(rect);
            }
            TextView textView = itemView.findViewById(id);
            /**
             * 按方向设置图片
             */
            switch (gravity) {
                // Each case sets one side and sets the other three to null; gravity values other
                // than these four change nothing.
                case Gravity.TOP:
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case Gravity.LEFT:
                    textView.setCompoundDrawables(drawable, null, null, null);
                    break;
                case Gravity.RIGHT:
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case Gravity.BOTTOM:
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
            }


            return this;

        }

        public ViewHodler setImage(@IdRes int id, Object url) {
            ImageView imageView = itemView.findViewById(id);
            Context context = imageView.getContext();
            // Skips the load when the holder's context is an Activity that is finishing.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {

                    LogUtil.log("activity 已经消亡");
                    return this;
                }

            }

            Glide.with(imageView.getContext()).load(url).into(imageView);
            return this;
        }

        public ViewHodler setBackGround(@IdRes int id, @DrawableRes int backgroundRes) {

            // 0 removes the background instead of loading a resource.
            if (backgroundRes == 0) {
                itemView.findViewById(id).setBackground(null);
            } else {
                itemView.findViewById(id).setBackgroundResource(backgroundRes);
            }
            return this;
        }

        public ViewHodler setImage(@IdRes int id, Object url, @DrawableRes int placeholder, @DrawableRes int error) {
            ImageView imageView = itemView.findViewById(id);


            Glide.with(imageView.getContext()).load(url).into(imageView);
            return this;
        }

        public ViewHodler setRoundImage(@IdRes int id, Object url, @DrawableRes int placeholder, @DrawableRes int error) {
            ImageView imageView = itemView.findViewById(id);


            Glide.with(imageView.getContext()).load(url).into(imageView);
            return this;
        }


        @Override
        public void onClick(View v) {

            MyAdapter adapter = null;

            // NO_POSITION means the holder is no longer tied to an item, so the click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The static holder has no adapter field, so it reaches the adapter through the parent
            // RecyclerView and reads the item from its current data; any other adapter type only
            // logs.
            RecyclerView recyclerView = (RecyclerView) itemView.getParent();
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof MyAdapter) {
                adapter = (MyAdapter) recyclerView.getAdapter();
            } else {
                LogUtil.log(String.format(Locale.CHINA, "adapter不是这个%s 的实现类", MyAdapter.class.getSimpleName()));
                return;
            }


            adapter.onItemClick(v, adapter.getData().get(getAdapterPosition()));

        }
    }
}
