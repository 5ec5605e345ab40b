// Stand-in for the JPush SDK (cn.jpush.android.api); not the real SDK.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the alias and tags in memory; a given callback hears success (0) in a later main-thread
 * message. Nothing is pushed.
 */
public class JPushInterface {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        tags = new HashSet<>(newTags);
        if (callback != null) {
            final String currentAlias = alias;
            final Set<String> currentTags = new HashSet<>(tags);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, currentAlias, currentTags);
                }
            });
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
