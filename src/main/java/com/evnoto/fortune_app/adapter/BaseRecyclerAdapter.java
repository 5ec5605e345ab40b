/*
 * A generic RecyclerView adapter whose data is a List or an object array, with ad slots mixed into
 * the content rows. getItemCount reports three rows more than the data holds, and getItemViewType
 * marks positions 3, 8 and the last one as AD. Subclasses supply layoutId, createViewHolder and
 * refreshView, which onCreateViewHolder and onBindViewHolder call in turn. A separate
 * DataSetObservable tells outside observers of changes, apart from the RecyclerView notifications.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.fortune_app.adapter.holder.BaseRecyclerHolder;

import java.util.List;

/**
 * 这是RecyclerView的通用适配器
 */

public abstract class BaseRecyclerAdapter<DataSetType, DataModel, Holder extends BaseRecyclerHolder> extends
        RecyclerView.Adapter {

    public final static int AD = 0;// 广告位
    public final static int CONTENT = 1;// 内容

    protected Context mContext;
    protected DataSetType mData;
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    protected View itemView;
    protected OnItemClickListener onItemClickListener;//单击事件

    public BaseRecyclerAdapter(Context mContext, DataSetType mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position depends on getItemCount. With 10 rows, positions 3, 8 and 9 are AD;
        // with empty data there are 3 rows and only position 2 is AD.
        if (position != 3 && position != 8 && position != getItemCount()-1) {//广告位
            return CONTENT;
        } else {
            return AD;
        }
    }

    /**
     * The number of ad rows above position; a content row's index in mData leaves them out.
     */
    protected int adRowsAbove(int position) {
        int count = 0;
        // Each earlier position is checked, so the cost grows with position. For position 10 the
        // AD rows 3 and 8 give 2.
        for (int i = 0; i < position; i++) {
            if (getItemViewType(i) == AD) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        refreshView((Holder) holder, position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last inflated view is kept in the shared itemView field, which each new holder
        // overwrites.
        itemView = LayoutInflater.from(mContext).inflate(layoutId(viewType), parent, false);
        return createViewHolder(viewType, itemView);
    }


    @Override
    public int getItemCount() {
        if (null == mData) {
            return 0;
        }
        if (mData instanceof List) {
            return ((List)mData).size() + 3;
        }
        // A non-null mData that is not a List is cast to an object array.
        return ((Object[])mData).length + 3;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyListDataSetChanged() {
        // Only observers added through registerDataSetObserver are told; the RecyclerView is not.
        mDataSetObservable.notifyChanged();
    }

    /**
     * 获取数据集中对应position对应的model。
     *
     * @param position 指定位置，从0开始。
     */
    public DataModel getItem(int position) {
        if (null == mData) {
            return null;
        }
        if (mData instanceof List) {
            // The position goes straight into mData, so it has to be a data index and not an
            // adapter position.
            return ((List<DataModel>)mData).get(position);
        }
        return ((DataModel[])mData)[position];
    }



    /**
     * 提供一个RecyclerView可返回的ViewHolder
     *
     * @param viewType RecyclerView给出的ViewType，可以用于不同的ItemView类型
     * @return 具体的Adapter所对应ViewHolder
     */
    protected abstract Holder createViewHolder(int viewType, View itemView);

    /**
     * 给定一个ViewHolder刷新视图的办法
     *
     * @param holder   RecyclerView给出的ViewHolder
     * @param position 位置
     */
    protected abstract void refreshView(Holder holder, int position);

    /**
     * 返回资源值
     *
     * @return ItemView资源值
     */
    protected abstract int layoutId(int viewType);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int type, int position,int key, Object object);
    }

    public void updateData(DataSetType data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    public void loadMore(DataSetType data) {
        // Data is appended only when it is a List; with null current data nothing is added and
        // nothing is notified.
        if (null != mData ) {
            if (data instanceof List) {
                ((List<DataModel>)mData).addAll((List<DataModel>)data);
            }
            notifyDataSetChanged();
        }
    }
}
