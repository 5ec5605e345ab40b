/*
 * Generic RecyclerView adapter that keeps its items in a SortedList ordered by the subclass's
 * compare, and paints an empty-state image with an optional caption as the RecyclerView's
 * background while the list has no items. Changes made to the SortedList reach this adapter as
 * notify calls through SortedListAdapterCallback. The registered observer sends inserts, removals,
 * moves and full changes to onDataChange, which posts a redraw of that background. Each row's view
 * type is its layout resource id, so onCreateViewHolder inflates it directly. Row clicks go
 * through ViewHodler.onClick back to the adapter's onItemClick with the item at that row.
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
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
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
import java.util.HashSet;
import java.util.Locale;

/**
 * 万能适配器 , 会自动排序与item 回调 , 添加空布局
 *
 * @param <T>
 */
public abstract class SortAdapter<T> extends RecyclerView.Adapter<SortAdapter.ViewHodler> {
    public HashSet<T> checkedIds = new HashSet<>();
    /**
     * The RecyclerView this adapter is attached to. It is null before onAttachedToRecyclerView and
     * after onDetachedFromRecyclerView, and the background drawing, redraw posts and getActivity
     * all read it.
     */
    private RecyclerView attchView;
    /**
     * Holds every item. It is assigned once in the base constructor and handed out by getData to
     * callers that add, remove or update items directly.
     */
    private SortedList<T> data = null;
    /**
     * 数据发生变化后的 修改
     */
    private Runnable invalidate = new Runnable() {
        @Override
        public void run() {

            if (attchView != null && attchView.getBackground() != null) {
                attchView.invalidateDrawable(attchView.getBackground());
            }
        }
    };

    /**
     * Registered in the constructor, so it sees every notify call the SortedList callback makes on
     * this adapter.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            SortAdapter.this.onDataChange();

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Unlike the other range callbacks, this one does not call onChanged, so content
            // updates to existing items do not reach onDataChange.
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            LogUtil.log(positionStart, itemCount);
            // An insertion can turn an empty list non-empty, so it routes through onChanged to
            // onDataChange.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            LogUtil.log(positionStart, itemCount);
            // A removal can empty the list, which must bring the image back.
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onChanged();

        }
    };
    /**
     * Drawable resource of the empty-state image. The value -1 means none, and the background then
     * draws only its color.
     */
    private int bitmapId = -1;
    /**
     * Added to the attached RecyclerView. When the view leaves its window, this listener drops any
     * pending redraw and frees the decoded empty-state bitmap.
     */
    private final View.OnAttachStateChangeListener stateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        /**
         * 分离的时候 释放背景
         * @param view
         */
        @Override
        public void onViewDetachedFromWindow(View view) {
            view.removeCallbacks(invalidate);

            if (bitmapWeakReference == null) {
                return;
            }
            final Bitmap bitmap = bitmapWeakReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                // Recycling frees the pixel memory now rather than at garbage collection. The
                // reference is then cleared, so the next draw decodes the image again.
                bitmap.recycle();
            }
            bitmapWeakReference = null;

        }
    };
    /**
     * Cache of the decoded empty-state bitmap. It is weak so the collector may reclaim it, in
     * which case draw decodes it again.
     */
    private WeakReference<Bitmap> bitmapWeakReference;
    /**
     * Decoding options shared by every decode; inMutable is set on them in the constructor.
     */
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * background
     */
    private PaintDrawable shapeDrawable = new PaintDrawable(0) {
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Nothing to draw before layout gives the drawable bounds, or when no image was
            // configured.
            if (getBounds().isEmpty())
                return;
            if (bitmapId == -1)
                return;
            // Only an empty list shows the image; with items, the drawable stays a plain color
            // fill.
            if (isEmpty()) {

                final Rect bounds = getBounds();
                // Decode when nothing is cached, and again below when the cached bitmap was
                // collected or recycled by the detach listener.
                if (bitmapWeakReference == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(attchView.getResources(), bitmapId, options);
                    bitmapWeakReference = new WeakReference<>(bitmap);
                }
                Bitmap bitmap = bitmapWeakReference.get();
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmapWeakReference = null;
                    bitmap = BitmapFactory.decodeResource(attchView.getResources(), bitmapId, options);
                    bitmapWeakReference = new WeakReference<>(bitmap);
                }

                final RectF rectF = new RectF(bounds);
                // The image box is the view bounds shrunk on every edge by 30% of the shorter
                // side. For 1000x600 bounds the inset is 180, leaving a 640x240 box in the middle.
                final float inset = Math.min(rectF.width(), rectF.height()) * 0.3f;
                rectF.inset(inset, inset);

                final Matrix matrix = new Matrix();
                final RectF bitmapRectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // CENTER scales the bitmap uniformly to fit the box and centres it. mapRect then
                // replaces rectF with the area the bitmap really covers: a 100x100 bitmap in the
                // 640x240 box becomes 240x240, centred horizontally.
                matrix.setRectToRect(bitmapRectF, rectF, Matrix.ScaleToFit.CENTER);
                matrix.mapRect(rectF, bitmapRectF);

                if (!TextUtils.isEmpty(emptyText)) {
                    Paint paint = getPaint();
                    // The caption is 17sp converted to pixels through the Activity's display
                    // metrics, so this needs the RecyclerView's context to be an Activity.
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getActivity().getResources().getDisplayMetrics()));
                    // The same paint fills the background, so its color is saved here and restored
                    // after the gray text is drawn.
                    final int color = paint.getColor();
                    paint.setColor(Color.GRAY);
                    final Rect textRect = new Rect();
                    paint.getTextBounds(emptyText, 0, emptyText.length(), textRect);
                    // The image moves up by the text height so that image and caption together
                    // stay near the middle. The caption is centred horizontally, with its baseline
                    // 10 px below the image plus three quarters of the text height.
                    rectF.offset(0, -textRect.height());
                    canvas.drawText(emptyText, rectF.centerX() - textRect.centerX(), rectF.bottom + 10 + textRect.height() * 0.75f, paint);
                    paint.setColor(color);
                }
                // A null source rect draws the whole bitmap into the mapped area.
                canvas.drawBitmap(bitmap, null, rectF, null);


            }
        }
    };
    private String emptyText;

    /**
     * SortedList needs tClass to create its typed backing array.
     */
    public SortAdapter(@NonNull Class<T> tClass) {
        registerAdapterDataObserver(observer);
        options.inMutable = true;
        // SortedListAdapterCallback passes each sorted-list change to this adapter as the matching
        // notify call. The three abstract methods decide order, identity, and whether a changed
        // item needs a rebind.
        final SortedListAdapterCallback<T> comparator = new SortedListAdapterCallback<T>(this) {
            @Override
            public int compare(T o1, T o2) {
                return SortAdapter.this.compare(o1, o2);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return SortAdapter.this.areContentsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(T item1, T item2) {
                return SortAdapter.this.areItemsTheSame(item1, item2);
            }

        };

        data = new SortedList<>(tClass, comparator);

    }

    public SortAdapter(@NonNull final Class<T> tClass, @ColorInt int backgroundColor) {
        this(tClass);
        // Sets the fill color of the background drawable that is installed on attach.
        this.shapeDrawable.getPaint().setColor(backgroundColor);
    }

    public SortAdapter(@NonNull final Class<T> tClass, @Nullable String emptyText, @DrawableRes int id) {
        this(tClass);
        // Ids of 0 or below leave bitmapId at -1, so neither an image nor a caption is drawn.
        if (id > 0)
            bitmapId = id;
        this.emptyText = emptyText;
    }

    /**
     * 动态重置
     *
     * @param emptyText
     */
    public final void setEmptyText(@Nullable String emptyText) {
        this.emptyText = emptyText;
        // The caption is drawn only together with an image, so a redraw is posted only when
        // attached and an image is set.
        if (attchView != null && bitmapId != -1) {
            attchView.removeCallbacks(invalidate);
            attchView.post(invalidate);
        }
    }

    /**
     * 数据发生了变化,主动调用data 数据将回调到这里
     */
    public void onDataChange() {
        // While detached there is no view to redraw.
        if (attchView == null)
            return;
        attchView.removeCallbacks(invalidate);
        attchView.post(invalidate);
    }

    public final boolean isEmpty() {
        return data.size() == 0;
    }

    /**
     * 亲手操作数据使用
     *
     * @return
     */
    @NonNull
    public SortedList<T> getData() {
        return data;
    }

    @Override

    public void onBindViewHolder(ViewHodler holder, int position) {
        // Set on every bind. The ViewHodler constructor sets the same listener, and both route to
        // onClick.
        holder.itemView.setOnClickListener(holder);
        bindBean(holder, data.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attchView = recyclerView;
        // Removing first keeps the listener from being added twice if the adapter is attached to
        // the same view again.
        attchView.removeOnAttachStateChangeListener(stateChangeListener);
        attchView.addOnAttachStateChangeListener(stateChangeListener);

        // Replaces whatever background the RecyclerView had with the empty-state drawable.
        attchView.setBackground(shapeDrawable);

        // Without a LayoutManager the RecyclerView lays out no rows, so a warning is logged.
        if (attchView.getLayoutManager() == null) {
            LogUtil.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!你忘记设置 LayoutManager了!!!!");
        }

    }

    public Activity getActivity() {
        if (attchView == null)
            return null;
        // Returns null while detached. The cast throws ClassCastException when the RecyclerView's
        // context is not an Activity.
        return ((Activity) attchView.getContext());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (attchView != null) {
            // Pending redraws are stopped and the background removed before the reference is
            // dropped, so the drawable is no longer drawn on that view.
            attchView.removeCallbacks(invalidate);
            attchView.setBackground(null);
        }
        attchView = null;

    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the layout id returned by getItemViewType, so it is inflated as is.
        return new ViewHodler(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with different layouts get different view types, and RecyclerView only reuses
        // holders between rows of the same layout.
        return getItemViewLayoutId(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 用什么来接收这个item布局
     *
     * @param data
     * @return
     */
    @LayoutRes
    public abstract int getItemViewLayoutId(T data);

    /**
     * 和什么进行比较
     *
     * @param o1
     * @param o2
     * @return
     */
    public abstract int compare(T o1, T o2);

    /**
     * 两个内容是否相同
     *
     * @param oldItem
     * @param newItem
     * @return
     */
    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    /**
     * 两个是否一样
     *
     * @param item1
     * @param item2
     * @return
     */
    public abstract boolean areItemsTheSame(T item1, T item2);

    /**
     * Called on every bind with the item at that row; the row is filled through the holder's
     * chained setters.
     */
    public abstract void bindBean(ViewHodler holder, T data);

    //回调点击事件
    public void onItemClick(View view, T data) {
    }

    /**
     * 万能的holder操作
     */
    public static class ViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHodler(View itemView) {
            super(itemView);
            // Clicks on the row itself reach onClick even before the first bind.
            itemView.setOnClickListener(this);
        }

        /**
         * 设置CheckBox选择 状态
         *
         * @param id
         * @param checked
         * @return
         */
        @NonNull
        public ViewHodler setChecked(@IdRes int id, boolean checked) {
            final CheckBox checkBox = itemView.findViewById(id);
            checkBox.setChecked(checked);
            return this;
        }

        /**
         * Routes clicks on a child view to onClick too, so onItemClick gets that child as its view
         * and the row's item as its data.
         */
        public ViewHodler setClickEvent(int id) {
            itemView.findViewById(id).setOnClickListener(this);
            return this;
        }

        public ViewHodler addText(int id, CharSequence charSequence) {
            final TextView textView = itemView.findViewById(id);
            // The TextView's content description, if set, is used as a prefix.
            textView.setText(
                    new StringBuilder(textView.getContentDescription() == null ? "" : textView.getContentDescription()).append(charSequence)
            );
            return this;
        }

        public ViewHodler setText(int id, CharSequence charSequence) {
            ((TextView) itemView.findViewById(id)).setText(charSequence);
            return this;
        }

        public ViewHodler setHint(@IdRes int id, CharSequence charSequence) {
            ((TextView) itemView.findViewById(id)).setHint(charSequence);
            return this;
        }

        public ViewHodler setText_and_color(int id, CharSequence charSequence, @ColorInt int color) {
            final TextView textView = itemView.findViewById(id);
            textView.setText(charSequence);
            textView.setTextColor(color);
            return this;

        }

        public ViewHodler setVisibility(@IdRes int id, @Flags int visibility) {
            itemView.findViewById(id).setVisibility(visibility);
            return this;
        }

        public ViewHodler setSlected(@IdRes int id, boolean isSlected) {

            itemView.findViewById(id).setSelected(isSlected);
            return this;
        }

        public ViewHodler setEnable(@IdRes int id, boolean isEnable) {
            itemView.findViewById(id).setEnabled(isEnable);
            return this;
        }

        /**
         * drawableRes 0 clears the slot. Only the side named by gravity is set and the other three
         * are cleared. Any other gravity value changes nothing.
         */
        public ViewHodler setTextDrawable(@IdRes int id, @DrawableRes int drawableRes, Rect rect, final int gravity) {
            final Drawable drawable;
            if (drawableRes != 0) {
                drawable = ContextCompat.getDrawable(itemView.getContext(), drawableRes);
                drawable.mutate();
                drawable.setBounds(rect);
            } else {
                drawable = null;
            }

            final TextView textView = (itemView.findViewById(id));
            switch (gravity) {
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

        public ViewHodler setImage(@IdRes int id, Object data) {
            final ImageView imageView = (itemView.findViewById(id));

            final Context context = imageView.getContext();

            if (context != null) {
                // While the host activity is finishing, no load is started and the holder is
                // returned unchanged.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    LogUtil.log("activity 已经消亡");
                    return this;

                }
            }

            // Glide loads whatever data names, such as a URL, file or resource id, and sets the
            // result into the ImageView.
            Glide.with(imageView.getContext())
                    .load(data)
                    .into(imageView);
            return this;
        }

        public ViewHodler setBackGround(@IdRes int id, @DrawableRes int drawable) {

            // 0 removes the background; any other value is read as a drawable resource.
            if (drawable == 0) {
                itemView.findViewById(id).setBackground(null);
            } else
                itemView.findViewById(id).setBackgroundResource(drawable);
            return this;
        }


        public ViewHodler setImage(@IdRes int id, Object data, @DrawableRes int placeholderId, @DrawableRes int errorId) {

            final ImageView imageView = (itemView.findViewById(id));
            Glide.with(imageView.getContext())
                    .load(data)
                    .into(imageView);

            return this;
        }

        public ViewHodler setRoundImage(@IdRes int id, Object data, @DrawableRes int placeholderId, @DrawableRes int errorId) {

            final ImageView imageView = (itemView.findViewById(id));

            Glide.with(imageView.getContext())
                    .load(data)
                    .into(imageView);


            return this;
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or the data changed
            // without a layout pass yet; the click is dropped then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The adapter is reached through the row's parent, which must be a RecyclerView for
            // this cast to hold.
            final RecyclerView parent = (RecyclerView) itemView.getParent();
            if (parent.getAdapter() != null && parent.getAdapter() instanceof SortAdapter) {
                final SortAdapter adapter = (SortAdapter) parent.getAdapter();
                // Reads the item at the row's current position, so it matches the list after any
                // re-sorting.
                adapter.onItemClick(v, (adapter.data.get(getAdapterPosition())));
            } else {
                LogUtil.log(String.format(Locale.CHINA, "adapter不是这个%s 的实现类", SortAdapter.class.getSimpleName()));
            }


        }
    }

    /**
     * Source-only marker with no members, used on setVisibility's value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flags {

    }
}
