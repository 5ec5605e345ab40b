/*
 * Static helpers for toasts, a shared progress dialog, image-name checks, saving a bitmap to
 * external storage, and storing string lists in SharedPreferences. The toast and dialog helpers
 * keep their state in static fields, so every caller shares one Toast and one ProgressDialog. The
 * list helpers work as a pair: saveArray writes a size entry plus one entry per index under a key,
 * and loadArray reads them back in that order.
 */
package com.evnoto.fortune_app.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TUtils
{

    /**
     * Text of the last toast shown through showToast, used to avoid re-showing an identical
     * message too soon.
     */
    private static String oldMsg;
    protected static Toast toast = null;
    /**
     * Millisecond timestamps used by showToast: twoTime holds the latest call and oneTime the one
     * before it.
     */
    private static long oneTime = 0;
    private static long twoTime = 0;
    /**
     * Global switch checked by showShort, showLong and show; showToast does not read it.
     */
    public static boolean isShow = true;
    /**
     * Directory suffix that saveTempBitmap appends to the external storage root.
     */
    public static String CONTENTS = "/data/";
    private static ProgressDialog progressDialog;

    /**
     * 构造方法
     */
    private TUtils()
    {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 显示短时间的Toast
    public static void showToast(Context context, String s)
    {
        // The first call builds the single shared Toast from the given context; later calls reuse
        // it and only change its text.
        if (toast == null)
        {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else
        {
            twoTime = System.currentTimeMillis();
            // oldMsg is not set on the first call, so the second call always takes the new-text
            // branch and records its text.
            if (s.equals(oldMsg))
            {
                // A repeat of the last text is shown again only when more than Toast.LENGTH_SHORT
                // milliseconds separate it from the previous call.
                if (twoTime - oneTime > Toast.LENGTH_SHORT)
                {
                    toast.show();
                }
            } else
            {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }


    /**
     * 显示短时间的Toast
     *
     * @param context context
     * @param message 需要显示的内容
     */
    public static void showShort(Context context, CharSequence message)
    {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短时间的Toast
     *
     * @param context context
     * @param message 需要显示的内容
     */
    public static void showShort(Context context, int message)
    {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时间的Toast
     *
     * @param context context
     * @param message 需要显示的内容
     */
    public static void showLong(Context context, CharSequence message)
    {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示长时间的Toast
     *
     * @param context context
     * @param message 需要显示的内容
     */
    public static void showLong(Context context, int message)
    {
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示自定义时间的Toast
     *
     * @param context  context
     * @param message  需要显示的内容
     * @param duration 显示时间
     */
    public static void show(Context context, CharSequence message, int duration)
    {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * 显示自定义时间的Toast
     *
     * @param context  context
     * @param message  需要显示的内容
     * @param duration 显示时间
     */
    public static void show(Context context, int message, int duration)
    {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * 判断是否是图片
     *
     * @param fileNamel 文件原始名称
     * @return true为图片格式
     */
    public static boolean isPic(String fileNamel)
    {
        // 正则表达式进行判断
        Pattern p = Pattern.compile("^.+\\.((jpg)|(png)|(jpeg))$", Pattern.CASE_INSENSITIVE);
        // The pattern ignores case and needs at least one character before the dot, so "a.JPG"
        // matches but ".png" and "a.gif" do not.
        Matcher m = p.matcher(fileNamel);
        Log.d("m.matches()", String.valueOf(m.matches()));
        return m.matches();
    }

    /**
     * 保存图
     *
     * @param bitmap  bitmap
     * @param picName 文件名
     */
    public static String saveTempBitmap(Bitmap bitmap, String picName)
    {
        String temp = "";
        // A null bitmap, or a null or empty name, returns an empty string without touching
        // storage.
        if (bitmap != null && picName != null && picName.length() != 0)
        {

            // 创建目录和文件权限
            createWholePermissionFolder(Environment.getExternalStorageDirectory() + TUtils.CONTENTS);

            // The directory is prepared first and its boolean result is ignored; the file is then
            // created or overwritten under the external storage root plus CONTENTS.
            File f = new File(Environment.getExternalStorageDirectory() + TUtils.CONTENTS, picName);
            String filePath = "";
            try (FileOutputStream fos = new FileOutputStream(f))
            {
                // The full path is returned only if JPEG compression at quality 95 succeeds; if
                // compress returns false, filePath stays empty and the caller gets "".
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos))
                {
                    fos.flush();
                    filePath = Environment.getExternalStorageDirectory() + TUtils.CONTENTS + picName;
                }
                temp = filePath;
            } catch (FileNotFoundException e)
            {
                // Any failure while opening or writing the file yields an empty string, so callers
                // test for "" rather than catching exceptions.
                temp = "";
                e.printStackTrace();
            } catch (IOException e)
            {
                temp = "";
                e.printStackTrace();
            } catch (Exception e)
            {
                temp = "";
                e.printStackTrace();
            }
        } else
        {
            return "";
        }
        return temp;
    }

    /**
     * 创建目录和文件权限
     *
     * @param dirPath 路径
     * @return chmod 执行成功时为 true
     */
    public static boolean createWholePermissionFolder(String dirPath)
    {
        boolean result = false;
        try
        {
            File dir = new File(dirPath);
            if (!dir.exists())
            {
                // mkdirs also creates any missing parent directories.
                dir.mkdirs();
            }
            // The File is turned into its path inside the shell command. The method returns true
            // only when chmod exits with status 0; any exception, including an interruption while
            // waiting, leaves the result false.
            Process process = Runtime.getRuntime().exec("chmod 777 " + dir);
            if (process.waitFor() == 0)
            {
                result = true;
            }
        } catch (Exception e)
        {
        }
        return result;
    }

    public static void saveArray(Context mContext, List<String> mArray, String mKey)
    {
        // All lists share the "ingoreList" preferences file. The size is stored under the key plus
        // "_size" and each item under the key plus its index, so key "tags" with two items writes
        // tags_size=2, tags0 and tags1.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("ingoreList", Context.MODE_PRIVATE).edit();
        editor.putInt(mKey + "_size", mArray.size());
        // An empty list stores size 0 and removes only the index-0 item entry.
        if (mArray.size() == 0)
        {
            editor.remove(mKey + 0);
            editor.commit();
        }
        for (int i = 0; i < mArray.size(); i++)
        {
            // Each item is committed separately, so n items means n synchronous writes. Entries
            // beyond the new size, left from a longer earlier save, stay stored, but loadArray
            // stops at the saved size.
            editor.remove(mKey + i);
            editor.putString(mKey + i, mArray.get(i));
            editor.commit();
        }
    }

    public static List<String> loadArray(Context mContext, List<String> mArray, String mKey)
    {
        SharedPreferences mPrefs = mContext.getSharedPreferences("ingoreList", Context.MODE_PRIVATE);
        // The passed list is cleared and refilled in place, and that same instance is returned; a
        // missing index entry is added as null.
        mArray.clear();
        int size = mPrefs.getInt(mKey + "_size", 0);
        for (int i = 0; i < size; i++)
        {
            mArray.add(mPrefs.getString(mKey + i, null));
        }
        return mArray;
    }

    /**
     * 显示自定义进度条
     *
     * @param message 进度条标题
     */
    public static void showProgressDialog(String message, Context context)
    {

        // A single static dialog is reused by later calls from the same screen; another screen gets
        // a new one, built from its own context.
        if (progressDialog == null || progressDialog.getOwnerActivity() != context)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        try
        {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e)
        {
            // If show fails, the dialog is dropped so that the next call builds a new one.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void cancelProgressDialog()
    {
        // This only hides the dialog; the static reference is kept for the next showProgressDialog
        // call to reuse.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

    }

}
