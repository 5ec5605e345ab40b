/*
 * Binds message rows in one common style: title, content, a fixed hint icon, a detail marker for
 * linked messages, and a shortened creation time.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.DateTimeUtils;
import com.evnoto.fortune_app.model.MessageModel;

public class MessageAdapter extends BaseQuickAdapter<MessageModel.DataBean.MessagesBean, BaseViewHolder> {
    private Context mContext;

    public MessageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel.DataBean.MessagesBean item) {
        LinearLayout ll_common = helper.getView(R.id.ll_common);
        LinearLayout ll_cash = helper.getView(R.id.ll_cash);
        helper.setText(R.id.tv_title, item.getTitle());
        // Every row hides the cash layout and shows the common one, so a recycled view never keeps
        // the other layout.
        ll_cash.setVisibility(View.GONE);
        helper.setText(R.id.tv_common, item.getContent());
        ll_common.setVisibility(View.VISIBLE);
        helper.setImageResource(R.id.iv_hint, R.mipmap.ic_blue_hint);
        // An is_link of 1 shows the detail marker; any other value hides it.
        if (item.getIs_link() == 1) {
            helper.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_detail).setVisibility(View.GONE);
        }
        try {
            // Reformats created_at from yyyy-MM-dd HH:mm:ss to MM.dd HH:mm. If that throws, the
            // stack trace is printed and the time view keeps its earlier text.
            helper.setText(R.id.tv_message_time, DateTimeUtils.getInstance().getDateToDate("yyyy-MM-dd HH:mm:ss", "MM.dd HH:mm", item.getCreated_at()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
