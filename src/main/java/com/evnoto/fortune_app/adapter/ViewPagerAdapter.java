/*
 * Base pager adapter that copies an item list. With two or more items it reports a huge page count
 * so paging wraps around the list. instantiateItem maps each page to an item by modulo and takes
 * views released by destroyItem from a queue, handing them to the subclass's createAndBinddata as
 * convertView. Page clicks reach the subclass's onClick with the item held in the view's tag.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.fortune_app.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private final List<T> data = new ArrayList<>();

    public int getDataCount(){
        return data.size();
    }

    public List<T> getData(){
        return data;
    }

    public ViewPagerAdapter(List<T> data){
        if (data != null && !data.isEmpty()){
            this.data.addAll(data);
        }
    }


    public void destory(){
        data.clear();
        deque.clear();
    }

    @Override
    public int getCount() {
        // Zero or one item is not looped. Three items give Integer.MAX_VALUE pages, and page 7
        // shows item 7 % 3 = 1.
        if (data.size()<2){
            return data.size();
        }
        return Integer.MAX_VALUE;
    }

    private ArrayDeque<View> deque = new ArrayDeque<>();

    @NonNull
    public abstract View createAndBinddata(Context context, @Nullable View convertView, @Nullable T data);

    @Nullable
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final T item = data.get(position % data.size());
        // poll returns null when no destroyed page is queued, so createAndBinddata must then build
        // a new view.
        View child = createAndBinddata(container.getContext(), deque.poll(), item);
        child.setTag(R.id.tag1, item);
        child.setOnClickListener(clickListener);
        container.addView(child);
        return child;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag(R.id.tag1) == null) return;
            Object tag = view.getTag(R.id.tag1);
            // The item is looked up again because destory may have emptied the list; among equal
            // items indexOf returns the first.
            int indexOf = data.indexOf(tag);
            if (indexOf == -1){
                return;
            }
            ViewPagerAdapter.this.onClick(view, data.get(indexOf));
        }
    };

    public abstract void onClick(View view, T t);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        deque.offer(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
