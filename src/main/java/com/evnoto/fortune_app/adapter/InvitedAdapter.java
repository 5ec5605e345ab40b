/*
 * Binds invited-friend rows with an avatar, a rank, a name and a bonus label, in a mode given by
 * the curStatus passed at construction. Mode 0 shows invitation counts and a claim button, whose
 * clicks check can_get_invited_bonus before calling InvitedListener.getMoney. Any other mode shows
 * step counts, hides the button and sends a click anywhere on the row straight to getMoney. The
 * listener and the mode are fixed for the adapter's life.
 */
package com.evnoto.fortune_app.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.model.bean.InvitedListBean;

import java.util.List;

public class InvitedAdapter extends BaseQuickAdapter<InvitedListBean.DataBean, BaseViewHolder> {

    public InvitedAdapter(@Nullable List<InvitedListBean.DataBean> data, InvitedListener listener, int curstatus) {
        super(R.layout.list_item, data);
        this.listener = listener;
        this.curStatus = curstatus;
    }

    InvitedListener listener;

    int curStatus;

    @Override
    protected void convert(BaseViewHolder helper, final InvitedListBean.DataBean item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // Loads the avatar as a circle, with avatar_default as the fallback image.
        ImageLoadUtil.setImageCircle(mContext, item.avatar, R.drawable.avatar_default, ivHead);
        TextView tvRanking = helper.getView(R.id.icon);
        TextView tvGet = helper.getView(R.id.tvGet);
        // The first three positions show medal backgrounds with empty text. Later positions show a
        // 1-based rank on no background, so position 3 shows "4".
        if (helper.getAdapterPosition() == 0) {
            tvRanking.setBackgroundResource(R.drawable.invited_one);
            tvRanking.setText("");
        } else if (helper.getAdapterPosition() == 1) {
            tvRanking.setBackgroundResource(R.drawable.invited_two);
            tvRanking.setText("");
        } else if (helper.getAdapterPosition() == 2) {
            tvRanking.setBackgroundResource(R.drawable.invited_three);
            tvRanking.setText("");
        } else {
            tvRanking.setBackgroundResource(0);
            tvRanking.setText((helper.getAdapterPosition() + 1) + "");
        }
        // Code 1 is shown as claimable and 0 as not claimable; any other value is shown as already
        // claimed.
        if (item.can_get_invited_bonus == 1) {
            tvGet.setText("可领取");
            tvGet.setBackgroundResource(R.drawable.text_commit);
        } else if (item.can_get_invited_bonus == 0) {
            tvGet.setText("不可领取");
            tvGet.setBackgroundResource(R.drawable.text_uncommit);
        } else {
            tvGet.setText("已领取");
            tvGet.setBackgroundResource(R.drawable.text_uncommit);
        }
        // The name "未设置" appears whenever StringUtils.isNull rejects the nickname.
        helper.setText(R.id.tvName, StringUtils.isNull(item.nickname) ? "未设置" : item.nickname);
        if (curStatus == 0) {
            // Zero invitations hides the count rather than showing "0位".
            if (item.invited_counts == 0) {
                helper.getView(R.id.tvNum).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tvNum).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvNum, item.invited_counts + "位");
            }
            tvGet.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.tvNum, item.step_count + "步");
            tvGet.setVisibility(View.GONE);
        }
        if (curStatus == 0) {
            // Each bind sets a new listener, which replaces the one from the view's previous row,
            // so a click acts on the current item.
            tvGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.can_get_invited_bonus == 1) {
                        listener.getMoney(item.id);
                    } else if (item.can_get_invited_bonus == 0) {
                        ToastUtil.show(mContext, "暂时不可领取");
                    } else if (item.can_get_invited_bonus == 2) {
                        ToastUtil.show(mContext, "已领取");
                    }
                }
            });
        } else {
            // In this mode a row click calls getMoney without checking the bonus code.
            helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.getMoney(item.id);
                }
            });
        }

    }

    /**
     * Callbacks to the hosting screen; getMoney gets the clicked item's id.
     */
    public interface InvitedListener {

        public void goFriendData(int id);

        public void getMoney(int id);

    }
}
