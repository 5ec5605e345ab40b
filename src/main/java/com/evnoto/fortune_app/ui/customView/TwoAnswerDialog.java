/*
 * Dialog whose whole layout is built in code in onCreate: a white rounded card with a centred
 * message and a row of two equal-width text buttons. Both buttons share the caller's listener and
 * carry the ids R.id.tv_cancel and R.id.tv_confirm, so the listener tells them apart by view id.
 * The dialog itself never dismisses on a click.
 */
package com.evnoto.fortune_app.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.R;

/**
 * Logout confirmation: clicks on its cancel (R.id.tv_cancel) and confirm (R.id.tv_confirm) buttons go to the
 * listener given by the caller, which also dismisses the dialog.
 */
public class TwoAnswerDialog extends Dialog {
    private View.OnClickListener onClickListener;

    public TwoAnswerDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Density is truncated to an int, so dp values scale by whole numbers only, e.g. by 2 at
        // density 2.75.
        int dp = (int) getContext().getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);

        TextView message = new TextView(getContext());
        message.setText("确定退出登录吗？");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(24 * dp, 28 * dp, 24 * dp, 28 * dp);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(R.id.tv_cancel, "取消", "#666666", dp),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(R.id.tv_confirm, "确定", "#3A7BF7", dp),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // The card is fixed at 280dp wide. The window background is then made transparent so only
        // the rounded card shows, not the default dialog frame behind its corners.
        setContentView(root, new LinearLayout.LayoutParams(280 * dp, LinearLayout.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds one text button with the given id, caption and colour. The caller's weight of 1 gives
     * it half the row, and dp is the truncated density passed in from onCreate.
     */
    private TextView button(int id, String text, String color, int dp) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 14 * dp, 0, 14 * dp);
        button.setOnClickListener(onClickListener);
        return button;
    }
}
