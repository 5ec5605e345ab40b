/*
 * Invitation code prompt built with DialogViews: a bold heading, a single-line EditText prefilled
 * from the "text" argument, and a cancel and an OK button. The entered code reaches the listener
 * through the clicked view's tag rather than a parameter, so the listener reads view.getTag() as a
 * String.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Invitation code input. On confirm the entered code is put in the clicked view's tag, the listener is called
 * with that view, then the dialog closes itself; cancel only closes it.
 */
public class ConfirmDialog extends DialogFragment {
    private OnBtnClickListener onBtnClickListener;

    public static ConfirmDialog newInstance(String text) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = DialogViews.panel(getActivity());
        panel.addView(DialogViews.text(getActivity(), "请输入邀请码", 17, true));
        // Declared final so the click listener below can read the field's text when OK is pressed.
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setHint("邀请码");
        input.setTextColor(Color.parseColor("#333333"));
        input.setHintTextColor(Color.parseColor("#999999"));
        // Prefills the field with the text given to newInstance; a null argument leaves it empty
        // with the hint showing.
        input.setText(getArguments().getString("text"));
        panel.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView cancel = DialogViews.button(getActivity(), "取消", false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        TextView ok = DialogViews.button(getActivity(), "确定", true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before the listener runs, so the listener sees the current input.
                // The text is not trimmed, so spaces the user typed stay in.
                v.setTag(input.getText().toString());
                // Listener exceptions are printed and swallowed, including the
                // NullPointerException raised when no listener was set, so the dialog still
                // closes.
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
    }
}
