/*
 * Single-button dialog that shows a bold title and a larger red bonus text, both taken from the
 * arguments bundle. Its button never dismisses the dialog, so the listener has to close it. A
 * touch outside still cancels it.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and a bonus amount with one button that calls the listener (the callers dismiss the dialog there).
 */
public class ConfirmTitleBonusDialog extends DialogFragment {
    private OnBtnClickListener onBtnClickListener;

    public static ConfirmTitleBonusDialog newInstance(String title, String bonusText) {
        ConfirmTitleBonusDialog dialog = new ConfirmTitleBonusDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("bonus", bonusText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = DialogViews.panel(getActivity());
        panel.addView(DialogViews.text(getActivity(), getArguments().getString("title"), 17, true));
        TextView bonus = DialogViews.text(getActivity(), getArguments().getString("bonus"), 24, true);
        // The opaque red overrides the default dark text colour set by DialogViews.text.
        bonus.setTextColor(0xFFF4483C);
        panel.addView(bonus);
        TextView ok = DialogViews.button(getActivity(), "确定", true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions are printed and swallowed, including the NullPointerException raised
                // when no listener was set, and the dialog stays open either way.
                try {
                    onBtnClickListener.onBtnClick(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        DialogViews.addButtons(panel, ok);
        return DialogViews.dialog(getActivity(), panel);
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view) throws Exception;
    }
}
