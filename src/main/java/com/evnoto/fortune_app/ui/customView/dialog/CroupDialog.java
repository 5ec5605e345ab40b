/*
 * Configurable one-button dialog. The three newInstance overloads all end in the four-argument
 * one, which fills in an empty content, a null button text and showContent false where these are
 * missing. onCreateDialog adds the title only when it is non-empty and the content only when
 * show_content is set. The button reads "确定" when no button text was given.
 */
package com.evnoto.fortune_app.ui.customView.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Group dialog: a title (hidden when empty), a content text shown when showContent is true, and one button
 * ("确定" unless a text is given) that calls the listener (the callers dismiss the dialog there).
 */
public class CroupDialog extends DialogFragment {
    private OnBtnClickListener onBtnClickListener;

    public static CroupDialog newInstance(String title) {
        // Passes null as the button text so the default caption is used; the content is empty and
        // hidden anyway.
        return newInstance(title, "", null, false);
    }

    public static CroupDialog newInstance(String title, String content, boolean showContent) {
        return newInstance(title, content, null, showContent);
    }

    public static CroupDialog newInstance(String title, String content, String buttonText, boolean showContent) {
        CroupDialog dialog = new CroupDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("button", buttonText);
        args.putBoolean("show_content", showContent);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout panel = DialogViews.panel(getActivity());
        if (!TextUtils.isEmpty(args.getString("title"))) {
            panel.addView(DialogViews.text(getActivity(), args.getString("title"), 17, true));
        }
        // Content is skipped unless show_content is true, even when the content string is
        // non-empty.
        if (args.getBoolean("show_content")) {
            panel.addView(DialogViews.text(getActivity(), args.getString("content"), 14, false));
        }
        String buttonText = args.getString("button");
        // Only null falls back to the default caption; an empty string gives a blank button.
        TextView ok = DialogViews.button(getActivity(), buttonText == null ? "确定" : buttonText, true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no try/catch and no dismiss here. The listener is called directly, so
                // it must be set, and closing the dialog is up to it.
                onBtnClickListener.onBtnClick(v);
            }
        });
        DialogViews.addButtons(panel, ok);
        return DialogViews.dialog(getActivity(), panel);
    }

    public interface OnBtnClickListener {
        void onBtnClick(View view);
    }
}
