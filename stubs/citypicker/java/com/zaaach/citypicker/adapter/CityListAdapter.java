/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.adapter.CityListAdapter), forked form:
 * a replacement written for this project; not the real library.
 * Row 0 whose section is "最近…" shows the location line and a grid of the nearest cities, row 1
 * whose section is "热门…" shows a grid of the hot cities, every other row is one city.
 */
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaaach.citypicker.R;
import com.zaaach.citypicker.adapter.decoration.GridItemDecoration;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NEAREST = 10;
    private static final int VIEW_TYPE_HOT = 11;
    private static final int VIEW_TYPE_DEFAULT = 12;
    private static final int SPAN_COUNT = 3;

    private final Context mContext;
    private List<City> mData;
    private final List<City> mHotData;
    private final List<City> mNearestData;
    private int mLocateState;
    private LocatedCity mLocatedCity;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    private boolean mStateChanged;
    private boolean mAutoLocate;
    private boolean mAutoLocateDone;

    public CityListAdapter(Context context, List<City> data, List<City> hotData, List<City> nearestData, int locateState) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<City>() : data;
        this.mHotData = hotData == null ? new ArrayList<City>() : hotData;
        this.mNearestData = nearestData == null ? new ArrayList<City>() : nearestData;
        this.mLocateState = locateState;
    }

    /** When true, InnerListener.locate() is called once when the location row is first shown while locating. */
    public void autoLocate(boolean auto) {
        mAutoLocate = auto;
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public void updateData(List<City> data) {
        this.mData = data == null ? new ArrayList<City>() : data;
        notifyDataSetChanged();
    }

    /** Stores the location result; the row is redrawn now if visible, else by refreshLocationItem. */
    public void updateLocateState(LocatedCity location, int state) {
        mLocatedCity = location;
        mLocateState = state;
        mStateChanged = true;
        refreshLocationItem();
    }

    /** Redraws the location row after a state change, once the list shows its top. */
    public void refreshLocationItem() {
        if (mStateChanged && isNearestRow(0)
                && (mLayoutManager == null || mLayoutManager.findFirstVisibleItemPosition() == 0)) {
            mStateChanged = false;
            notifyItemChanged(0);
        }
    }

    /** Scrolls so that the first city of the section starting with index is at the top. */
    public void scrollToSection(String index) {
        if (TextUtils.isEmpty(index) || mLayoutManager == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            String section = mData.get(i).getSection();
            if (section != null && section.startsWith(index)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private boolean isNearestRow(int position) {
        return position == 0 && mData.size() > 0 && mData.get(0).getSection().startsWith("最近");
    }

    private boolean isHotRow(int position) {
        return position == 1 && mData.size() > 1 && mData.get(1).getSection().startsWith("热门");
    }

    @Override
    public int getItemViewType(int position) {
        if (isNearestRow(position)) {
            return VIEW_TYPE_NEAREST;
        }
        if (isHotRow(position)) {
            return VIEW_TYPE_HOT;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_DEFAULT) {
            return new DefaultViewHolder(inflater.inflate(R.layout.cp_list_item_default_layout, parent, false));
        }
        GridViewHolder holder = new GridViewHolder(inflater.inflate(R.layout.cp_list_item_grid_layout, parent, false));
        holder.adapter.setInnerListener(mInnerListener);
        holder.adapter.setData(viewType == VIEW_TYPE_NEAREST ? mNearestData : mHotData);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            final City city = mData.get(position);
            final DefaultViewHolder h = (DefaultViewHolder) holder;
            h.name.setText(city.getName());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = h.getAdapterPosition();
                    if (mInnerListener != null && pos != RecyclerView.NO_POSITION) {
                        mInnerListener.dismiss(pos, mData.get(pos));
                    }
                }
            });
            return;
        }
        GridViewHolder h = (GridViewHolder) holder;
        h.adapter.setInnerListener(mInnerListener);
        if (getItemViewType(position) == VIEW_TYPE_HOT) {
            h.location.setVisibility(View.GONE);
            h.adapter.setData(mHotData);
            return;
        }
        h.adapter.setData(mNearestData);
        h.location.setVisibility(View.VISIBLE);
        h.location.setOnClickListener(null);
        switch (mLocateState) {
            case LocateState.SUCCESS:
                h.location.setText(mLocatedCity == null ? "" : mLocatedCity.getName());
                h.location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInnerListener != null && mLocatedCity != null) {
                            mInnerListener.dismiss(0, mLocatedCity);
                        }
                    }
                });
                break;
            case LocateState.FAILURE:
                h.location.setText(R.string.cp_locate_failed);
                h.location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLocateState = LocateState.LOCATING;
                        notifyItemChanged(0);
                        if (mInnerListener != null) {
                            mInnerListener.locate();
                        }
                    }
                });
                break;
            default:
                h.location.setText(R.string.cp_locating);
                if (mAutoLocate && !mAutoLocateDone && mInnerListener != null) {
                    mAutoLocateDone = true;
                    mInnerListener.locate();
                }
                break;
        }
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final TextView location;
        final GridListAdapter adapter;

        GridViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            location = (TextView) itemView.findViewById(R.id.cp_list_item_location);
            RecyclerView grid = (RecyclerView) itemView.findViewById(R.id.cp_list_item_grid);
            grid.setNestedScrollingEnabled(false);
            grid.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT, RecyclerView.VERTICAL, false));
            int space = context.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            grid.addItemDecoration(new GridItemDecoration(SPAN_COUNT, space));
            adapter = new GridListAdapter(context);
            grid.setAdapter(adapter);
        }
    }
}
