/*
 * Two-button confirmation whose message and both button captions come from the arguments bundle.
 * Cancel calls onBtnCancel and OK calls onBtnClick on the same listener. In both cases any thrown
 * exception is printed, then the dialog dismisses itself, so the listener cannot keep it open.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a cancel and an OK button carrying the given texts. Each button calls its listener method,
 * then the dialog closes itself.
 */
public class ConfirmOkCancelDialog extends DialogFragment {
    private OnBtnClickListener onBtnClickListener;

    /**
     * Null strings are stored as null and show as empty text, since setText treats null as empty.
     */
    public static ConfirmOkCancelDialog newInstance(String message, String okText, String cancelText) {
        ConfirmOkCancelDialog dialog = new ConfirmOkCancelDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("ok", okText);
        args.putString("cancel", cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = DialogViews.panel(getActivity());
        panel.addView(DialogViews.text(getActivity(), getArguments().getString("message"), 15, false));
        // Cancel is built and added before OK, so it sits on the left of the button row in the
        // grey secondary style.
        TextView cancel = DialogViews.button(getActivity(), getArguments().getString("cancel"), false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset listener raises NullPointerException, which this catch swallows; the
                // dialog then simply closes.
                try {
                    onBtnClickListener.onBtnCancel(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        TextView ok = DialogViews.button(getActivity(), getArguments().getString("ok"), true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBtnClickListener.onBtnClick(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        DialogViews.addButtons(panel, cancel, ok);
        return DialogViews.dialog(getActivity(), panel);
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view) throws Exception;

        void onBtnCancel(View view) throws Exception;
    }
}
