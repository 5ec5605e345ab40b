/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.adapter.GridListAdapter), forked form:
 * a replacement written for this project; not the real library.
 */
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaaach.citypicker.R;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

/** A grid of city names; a tap hands the city to InnerListener.dismiss. */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.GridViewHolder> {

    private final Context mContext;
    private List<City> mData = new ArrayList<>();
    private InnerListener mInnerListener;

    public GridListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<City> data) {
        mData = data == null ? new ArrayList<City>() : data;
        notifyDataSetChanged();
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cp_grid_item_layout, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        final City city = mData.get(position);
        holder.name.setText(city.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mInnerListener != null && pos != RecyclerView.NO_POSITION) {
                    mInnerListener.dismiss(pos, mData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GridViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_grid_item_name);
        }
    }
}
