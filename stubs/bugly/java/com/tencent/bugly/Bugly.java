// Stand-in for the Bugly SDK (com.tencent.bugly); not the real SDK.
package com.tencent.bugly;

import android.content.Context;

/**
 * No crash reporting and no upgrade checks.
 */
public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
