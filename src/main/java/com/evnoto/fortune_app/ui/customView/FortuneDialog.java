/*
 * Shows the dialog_fortune layout at full width, centered horizontally, and lets it be dismissed
 * by the back key or a touch outside. The single listener from the caller is wired to both the
 * close image and the receiving text, so the caller tells the two apart by the clicked view.
 */
package com.evnoto.fortune_app.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.fortune_app.R;

public class FortuneDialog extends Dialog {
    private View.OnClickListener onClickListener;

    public FortuneDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_fortune);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // setAttributes applies the changed width and height to the window.
        window.setAttributes(layoutParams);
    }

    /**
     * The views are looked up here, after onCreate has set the content view, and the listeners are
     * set again each time the dialog starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvReceiving = findViewById(R.id.tv_receiving);
        ivClose.setOnClickListener(onClickListener);
        tvReceiving.setOnClickListener(onClickListener);
    }
}
