/*
 * Builds debug log text and writes all of it at error level under TAG through Log.e. log and
 * intent2String prefix each line with the current thread name and with the calling class and
 * method, read from the fourth stack frame. intent2String hands extras formatting to
 * bundle2String, and printCursor makes one log call per row. Every method except bundle2String
 * returns at once when LOGGABLE is false, and no method here changes that flag.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 自定义日志打印工具
 */
public class LogUtil {

    public static final String TAG = "hanze";
    /**
     * The logging methods check this first; bundle2String ignores it because it only returns text.
     */
    private static boolean LOGGABLE = true;

    private LogUtil() {
    }

    /**
     * 打印当前线程的堆栈
     */
    public static void logStack() {
        if (!LOGGABLE)
            return;
        // The trace starts with the frames of getStackTrace itself, so the dump shows those above
        // the real caller.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder message = new StringBuilder("当前线程:   " + Thread.currentThread().getName());
        // Each frame goes on its own CRLF-ended line, so the whole trace is one log entry.
        message.append("\r\n");
        for (StackTraceElement element : elements) {
            message.append(element);
            message.append("\r\n");
        }
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * @param cursor      The cursor whose contents are to be dumped
     * @param isAutoClose 是否自动关闭
     */
    public static void printCursor(@Nullable Cursor cursor, boolean isAutoClose) {
        // The finally block also runs on every early return, so with isAutoClose the cursor is
        // closed even when logging is off or the cursor is empty.
        try {
            if (!LOGGABLE)
                return;
            if (cursor == null) {
                log(" cursor isNull");
                return;
            }
            if (cursor.isClosed()) {
                log("cursor  isClose");
                return;
            }
            if (cursor.getCount() == 0) {
                log("cursor  isEmpty!");
                return;
            }
            // The position is saved and restored so a caller partway through iterating keeps its
            // row; -1 means before the first row, where moveToNext already starts.
            int oldPos = cursor.getPosition();
            if (oldPos != -1) {
                cursor.moveToPosition(-1);
            }
            while (cursor.moveToNext()) {
                log(DatabaseUtils.dumpCurrentRowToString(cursor));
            }
            cursor.moveToPosition(oldPos);
        } finally {
            if (isAutoClose){
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 打印
     *
     * @param message 可变参数,对于 可转字符串的对象或者String[] 字符串数组 使用,
     *                对于 Throwable 对象则为 打印堆栈  ,系统代为自动转换
     */
    public static void log(@NonNull Object... message) {
        if (!LOGGABLE)
            return;
        // The parts are joined in argument order, e.g. log("a", null, new String[]{"x","y"}) gives
        // "... a ，null ，[x, y]".
        StringBuilder msg = new StringBuilder();
        msg.append("当前线程:  ").append(Thread.currentThread().getName());
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // stackIndex = 3: log方法的调用者
        if (stack != null && stack.length >= 4) {
            // If log is reached through another helper method, this frame names that helper
            // instead of the real caller.
            StackTraceElement element = stack[3];
            msg.append(" | ").append(element.getClassName()).append(" | ").append(element.getMethodName()).append("  ");
        }
        //下面开始组装msg内容
        boolean isFirst = true;   // 是不是 第一次
        for (Object s : message) {
            if (isFirst) {
                isFirst = false;
            } else {
                msg.append(" ，");
            }
            if (s == null) {
                msg.append("null");
                continue;
            }
            Class<?> clazz = s.getClass();
            // Only String[] is expanded; other arrays such as int[] go to String.valueOf and print
            // as type and hash.
            if (clazz.isArray() && clazz.getComponentType().equals(String.class)) {   //如果是字符串数组 单独处理
                msg.append(Arrays.toString(((String[]) s)));
            } else if (s instanceof Throwable) {
                // A Throwable adds its whole stack trace text, causes included.
                msg.append(Log.getStackTraceString(((Throwable) s)));
            } else {
                msg.append(String.valueOf(s));
            }
        }
        Log.e(TAG, msg.toString());
    }

    /**
     * 打印 intent 详情
     *
     * @param intent
     */
    public static void intent2String(@NonNull Intent intent) {
        if (!LOGGABLE)
            return;
        StringBuilder msg = new StringBuilder();
        msg.append("当前线程:  ").append(Thread.currentThread().getName());
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // stackIndex = 3: intent2String方法的调用者
        if (stack != null && stack.length >= 4) {
            StackTraceElement element = stack[3];
            msg.append(" | ").append(element.getClassName()).append(" | ").append(element.getMethodName()).append("  ");
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        Bundle extras = intent.getExtras();
        Set<String> categories = intent.getCategories();
        if (!TextUtils.isEmpty(action)) {
            msg.append("action :  ").append(action).append(" ;  ");
        }
        if (data != null) {
            msg.append("data :  ").append(data).append(" ;  ");
        }
        if (categories != null) {
            msg.append("categrories :   ").append(categories).append("  ;  ");
        }
        // bundle2String is always appended, so an intent with no extras ends in " bundle  isNull".
        msg.append(bundle2String(extras));
        Log.e(TAG, msg.toString());
    }


    /**
     * 将 bundle 转string
     *
     * @param extras
     * @return
     */
    public static String bundle2String(@Nullable Bundle extras) {
        // Returns text without checking LOGGABLE. Example: extras {a=1, b=null} give "[ a  :  1 ;
        // b  :  null   ]", with entries in the bundle's key-set order.
        if (extras == null) {
            return " bundle  isNull";
        }
        if (extras.isEmpty()) {
            return " bundle  isEmpty";
        }
        StringBuilder builder = new StringBuilder();
        List<String> msgs = new ArrayList<>();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            String condition = String.valueOf(key) + "  :  " + String.valueOf(extras.get(key));
            msgs.add(condition);
        }
        return String.valueOf(builder.append("[ ").append(TextUtils.join(" ; ", msgs.toArray())).append("   ]"));
    }

    /**
     * 打印简单日志
     *
     * @param object
     */
    public static void simpleLog(Object object) {
        if (LOGGABLE) {
            // Logs the value alone, without the thread or caller prefix.
            Log.e(TAG, String.valueOf(object));
        }
    }
}
