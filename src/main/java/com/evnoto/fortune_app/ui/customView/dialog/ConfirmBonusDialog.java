/*
 * Dialog fragment whose amount text travels in the arguments bundle, which the fragment keeps when
 * it is recreated; the listener is a plain field and is not kept. onCreateDialog builds the panel
 * through DialogViews with a heading, a large red amount and one main button.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bonus confirmation showing the amount text (e.g. "1.50 元 X 2"). Its button calls the listener, then the
 * dialog closes itself.
 */
public class ConfirmBonusDialog extends DialogFragment {
    private OnBtnClickListener onBtnClickListener;

    public static ConfirmBonusDialog newInstance(String amountText) {
        ConfirmBonusDialog dialog = new ConfirmBonusDialog();
        Bundle args = new Bundle();
        args.putString("amount", amountText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = DialogViews.panel(getActivity());
        panel.addView(DialogViews.text(getActivity(), "恭喜获得佣金", 16, false));
        TextView amount = DialogViews.text(getActivity(), getArguments().getString("amount"), 24, true);
        // The FF alpha byte makes the red fully opaque; a colour int without it would draw
        // transparent.
        amount.setTextColor(0xFFF4483C);
        panel.addView(amount);
        TextView ok = DialogViews.button(getActivity(), "领取", true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the listener is printed and swallowed so dismiss still runs.
                // A listener that was never set raises NullPointerException here, which this catch
                // handles the same way.
                try {
                    onBtnClickListener.onBtnClick(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        DialogViews.addButtons(panel, ok);
        return DialogViews.dialog(getActivity(), panel);
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view) throws Exception;
    }
}
