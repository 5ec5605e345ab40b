/*
 * Bitmap helpers plus Glide loading shortcuts. A Bitmap can be turned into JPEG Base64 bytes and
 * back. readBitmapFromFile decodes a file in two passes: setBitmapOption first reads only the
 * image bounds to pick a sample size, then the pixels are decoded. The result goes to
 * rotationBitmap, which reads the EXIF orientation through getExifRotation and turns the image
 * through rotation. The load overloads show the first entry of a comma-separated URL string, using
 * one resource as both placeholder and error image.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ImageUtils {

    /**
     * Compresses at JPEG quality 100 and encodes without line breaks, matching the NO_WRAP
     * decoding in base642Bitmap. Any exception, such as one from a null bitmap, gives null.
     */
    public static byte[] bitmap2Base64(Bitmap bitmap) {
        try {
            // 将Bitmap转换成Base64字节
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
            byte[] bytes = bStream.toByteArray();
            bytes = Base64.encode(bytes, Base64.NO_WRAP);
            bStream.flush();
            bStream.close();
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Undoes bitmap2Base64; BitmapFactory returns null when the decoded bytes are not an image.
     */
    public static Bitmap base642Bitmap(byte[] base64, BitmapFactory.Options op) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, op);
    }

    public static Bitmap base642Bitmap(byte[] base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * rWidth and rHeight are the wanted size in pixels, and a zero for either keeps the default
     * sample size of 4. Any failure is printed, and whatever bitmap was assigned so far is
     * returned, null if decoding never finished.
     */
    public static Bitmap readBitmapFromFile(Context context, String filePath,
                                            int rWidth, int rHeight) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);

            // Bounds are read from the path in a separate pass, so the stream opened above is
            // still at its start for the real decode.
            BitmapFactory.Options options = setBitmapOption(context, filePath, rWidth, rHeight);
            bitmap = BitmapFactory.decodeStream(bis, null, options);
            // 获取图片旋转角
            bitmap = rotationBitmap(bitmap, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != fis) {
                    fis.close();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return bitmap;
    }

    private static BitmapFactory.Options setBitmapOption(Context c, String filePath,
                                                         int rWidth, int rHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = c.getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 4;
        // The sample size is the integer average of both ratios. A 4000x3000 file asked for at
        // 1000x750 gives (4 + 4) / 2 = 4. An 800x600 file asked for at 1000x750 gives 0, which
        // BitmapFactory treats like 1.
        if (!(srcWidth == 0) && !(srcHeight == 0) && !(rWidth == 0) && !(rHeight == 0)) {
            int widthRatio = srcWidth / rWidth;
            int heightRatio = srcHeight / rHeight;
            options.inSampleSize = (widthRatio + heightRatio) / 2;
        }
        options.inJustDecodeBounds = false;
        return options;
    }

    private static Bitmap rotationBitmap(Bitmap bitmap, String filePath) {
        int rotation = getExifRotation(filePath);
        if (rotation != 0 && bitmap != null) {
            bitmap = rotation(bitmap, rotation);
        }
        return bitmap;
    }

    private static int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int angle = 0;
            // 读取图片中相机方向信息
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values map to an angle. Flipped or transposed orientations
            // and unknown values fall through to 0, as does any failure to read the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    angle = 0;
                    break;
            }
            return angle;

        } catch (Exception ex) {
            return 0;
        }

    }

    private static Bitmap rotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        // Rotates about the bitmap's centre; createBitmap with filtering on builds the turned
        // copy, whose width and height swap for 90 and 270 degrees.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);
        try {
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), m, true);
            // The source is recycled only when a new bitmap came back, so callers must not reuse
            // the bitmap they passed in. On OutOfMemoryError the unrotated original is returned.
            if (rotated != null && rotated != bm) {
                try {
                    bm.recycle();
                } catch (OutOfMemoryError e) {
                }
                bm = rotated;
            }
        } catch (OutOfMemoryError e) {
        }
        return bm;
    }

    public static void load(Context context, String url, ImageView iv, int errorResId) {
        // A value such as "a.jpg,b.jpg" loads only "a.jpg"; a URL without a comma, or null, goes
        // to Glide unchanged.
        if (url != null && url.indexOf(",") != -1) {
            String[] split = url.split(",");
            Glide.with(context).load(split[0]).placeholder(errorResId)
                    .error(errorResId).into(iv);
        } else {
            Glide.with(context).load(url).placeholder(errorResId)
                    .error(errorResId).into(iv);
        }
    }

    /**
     * Same URL selection as the overload above, with DiskCacheStrategy.ALL added to the request.
     */
    public static void load(Context context, String url, ImageView iv, int errorResId, boolean isOriginal) {
        if (url != null && url.indexOf(",") != -1) {
            String[] split = url.split(",");
            Glide.with(context).load(split[0]).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(errorResId)
                    .error(errorResId).into(iv);
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(errorResId)
                    .error(errorResId).into(iv);
        }
    }
}
