package com.evnoto.fortune_app.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base holder for BaseRecyclerAdapter. Binding here runs the subclass's *_ViewBinding, so the
 * subclasses' @BindView fields are set once their constructor has called super.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
