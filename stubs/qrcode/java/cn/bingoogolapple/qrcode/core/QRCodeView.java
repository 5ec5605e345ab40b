/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core.QRCodeView): a replacement written for
 * this project; not the real library.
 * There is no camera here: the preview is a plain dark area with the scan box drawn while spotting,
 * and startCamera/stopCamera only switch that state. Pictures are decoded for real by the subclass
 * (ZXingView, on zxing) through decodeQRCode(path|bitmap), which reports to the Delegate.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        /** The decoded text, or null when the picture holds no readable code. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private boolean mCameraStarted;
    private boolean mSpotting;
    private boolean mShowRect;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Starts the (stand-in) preview. */
    public void startCamera() {
        mCameraStarted = true;
        invalidate();
    }

    /** Stops the preview and spotting, and hides the scan box. */
    public void stopCamera() {
        mCameraStarted = false;
        mSpotting = false;
        mShowRect = false;
        invalidate();
    }

    /** Starts spotting and shows the scan box (starts the preview too). */
    public void startSpotAndShowRect() {
        mCameraStarted = true;
        mSpotting = true;
        mShowRect = true;
        invalidate();
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the picture file on a background thread and reports the result on the main thread. */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    FileInputStream in = new FileInputStream(picturePath);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                deliver(bitmap == null ? null : processBitmapData(bitmap));
            }
        }, "qrcode-decode").start();
    }

    /** Decodes the bitmap on a background thread and reports the result on the main thread. */
    public void decodeQRCode(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(bitmap == null ? null : processBitmapData(bitmap));
            }
        }, "qrcode-decode").start();
    }

    private void deliver(final String result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The text of the code found in the bitmap, or null. Called off the main thread. */
    protected abstract String processBitmapData(Bitmap bitmap);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mCameraStarted) {
            return;
        }
        canvas.drawColor(0xFF202020);
        if (mShowRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
