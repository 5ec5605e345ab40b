/*
 * Byte-level helpers: encode a Bitmap as PNG bytes, download a URL body, read an InputStream or a
 * slice of a file into an array, and parse an int with a fallback. Failures are logged or printed
 * and turned into null or a default value instead of being thrown, so callers must check for null.
 * getHtmlByteArray passes its stream to inputStreamToByte, which also absorbs the null stream it
 * receives when the response is not OK.
 */
package com.evnoto.fortune_app.app.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatUtil
{

    private static final String TAG = "SDK_Sample.Util";
    private static final int MAX_DECODE_PICTURE_SIZE = 1280 * 720 * 3;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 10 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 10, output);
        // Recycling happens after compression has already written the encoded bytes into output,
        // so the returned array stays valid.
        if (needRecycle)
        {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] getHtmlByteArray(final String url)
    {
        URL htmlUrl = null;
        InputStream inStream = null;
        try
        {
            htmlUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)htmlUrl.openConnection();
            // Only an HTTP 200 response supplies a stream; any other status, a malformed URL or an
            // I/O failure leaves inStream null.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // A null stream makes inputStreamToByte fail inside its try block and return null, so the
        // whole call then returns null.
        byte[] data = inputStreamToByte(inStream);

        return data;

    }

    public static byte[] inputStreamToByte(InputStream is)
    {
        try{
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until end of stream; the stream is not closed here.
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Any exception, including one from a null stream, ends in null.
        return null;
    }

    public static byte[] readFromFile(final String fileName, int offset, int len) {
        if (fileName == null) {
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }

        // A len of -1 means the whole file length; it passes the later bounds check only when
        // offset is 0.
        if (len == -1) {
            len = (int) file.length();
        }

        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        // A 100-byte file with offset 90 and len 20 gives 110 > 100 and returns null, while offset
        // 90 with len 10 reads the last ten bytes.
        if (offset + len > (int) file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] b = null;
        try {
            RandomAccessFile in = new RandomAccessFile(fileName, "r");
            b = new byte[len]; // 创建合适文件大小的数组
            in.seek(offset);
            in.readFully(b);
            in.close();

        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }
        // If opening or reading fails after the array is created, that array is still returned and
        // may be only partly filled.
        return b;
    }

    public static int parseInt(String str, int defValue) {
        int value = defValue;
        try {
            // Null or empty input keeps the default, and any parse failure, such as "12a" or an
            // out-of-range number, also returns the default.
            if (str != null && str.length() > 0) {
                value = Integer.parseInt(str);
            }
        } catch (Exception e) {
            // ignore e;
        }

        return value;
    }

}
