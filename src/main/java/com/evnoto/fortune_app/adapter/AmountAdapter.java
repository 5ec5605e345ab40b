/*
 * Binds each amount option of a payment list to a TagImageTextView that shows the amount with a "¥
 * " prefix and an optional tag. The item's isover_balance flag chooses between an enabled style
 * and a greyed one, and isSelect then splits the enabled style into a selected and an unselected
 * look.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.PayTypeStatusModel;
import com.evnoto.fortune_app.ui.customView.TagImageTextView;

public class AmountAdapter extends BaseQuickAdapter<PayTypeStatusModel.DataBean.AmountListBean, BaseViewHolder> {

    private Context mContext;

    public AmountAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayTypeStatusModel.DataBean.AmountListBean item) {
        TagImageTextView amountText = helper.getView(R.id.tiv_amount);
        // The tag colour is white on every bind, so only the tag background differs between
        // enabled and greyed rows.
        amountText.setTagColor(mContext.getResources().getColor(R.color.white));
        amountText.setText("¥ " + item.getAmount());
        if (item.isfirst()){
            amountText.setTag(mContext.getString(R.string.shouciketi));
        }else {
            // A recycled view needs the empty tag, or a row that once showed the shouciketi tag
            // would keep it.
            amountText.setTag("");
        }
        //判断是否可用
        if (item.isover_balance()){
            //判断选中或者未选中
            if (item.isSelect()){
                amountText.setTextColor(mContext.getResources().getColor(R.color.white));
                amountText.setTextBackGround(R.drawable.bg_deep_blue_gradation_3);
            }else {
                amountText.setTextBackGround(R.drawable.bg_white_stroke_3);
                amountText.setTextColor(mContext.getResources().getColor(R.color.word_37));
            }
            amountText.setTagBackGround(R.drawable.bg_red_gradation_9);
        }else {
            amountText.setTextBackGround(R.drawable.bg_f5_stroke_3);
            amountText.setTextColor(mContext.getResources().getColor(R.color.color_c9c9c9));
            amountText.setTagBackGround(R.drawable.bg_grey_gradation_9);
        }

    }

}
