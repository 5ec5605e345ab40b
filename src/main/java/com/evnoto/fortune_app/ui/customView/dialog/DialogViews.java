/*
 * Package-private helper with static factories that the dialogs here use to build their UI without
 * layout files. A dialog calls panel, adds text views to it, makes buttons with button, and places
 * them with addButtons last so the row sits at the bottom. It then wraps the panel with dialog.
 * All sizes go through dp, which turns density-independent values into pixels.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the views shared by the dialogs of this package in code: a white rounded panel, texts and buttons.
 */
class DialogViews {

    /**
     * Multiplies by the exact density before truncating, e.g. 20dp at density 2.75 gives 55px and
     * 8dp at density 1.5 gives 12px.
     */
    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Centres each child horizontally, so narrower views such as short text lines sit in the
        // middle of the panel.
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 20);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        return panel;
    }

    static TextView text(Context context, CharSequence text, int sp, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setPadding(0, dp(context, 6), 0, dp(context, 6));
        return view;
    }

    /**
     * A filled blue button (main action) or a grey one (secondary action).
     */
    static TextView button(Context context, CharSequence text, boolean main) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(main ? Color.WHITE : Color.parseColor("#666666"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(main ? "#3A7BF7" : "#F0F0F0"));
        bg.setCornerRadius(dp(context, 20));
        button.setBackground(bg);
        button.setPadding(dp(context, 16), dp(context, 10), dp(context, 16), dp(context, 10));
        return button;
    }

    /**
     * Adds the buttons side by side, equal widths, below the panel's other content.
     */
    static void addButtons(LinearLayout panel, View... buttons) {
        Context context = panel.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttons.length; i++) {
            // Zero width with weight 1 shares the row equally; e.g. two buttons in the 240dp
            // content width of a 280dp panel, less the 12dp gap, get 114dp each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Only buttons after the first get the left margin, so the gaps fall between buttons
            // and none at the row's start.
            if (i > 0) {
                params.leftMargin = dp(context, 12);
            }
            row.addView(buttons[i], params);
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin separates the row from the texts above. The row must be added after them,
        // because addView appends at the bottom of the vertical panel.
        rowParams.topMargin = dp(context, 16);
        panel.addView(row, rowParams);
    }

    /**
     * A title-less dialog with a transparent window showing the panel, 280dp wide.
     */
    static Dialog dialog(Context context, View panel) {
        Dialog dialog = new Dialog(context);
        // Requested before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the panel's rounded corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the panel cancels the dialog, closing it without calling any button
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
