/*
 * Starts the activity of the given class from the given context, with no extras or flags.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.content.Intent;

public class UIManager {
    public static void turnToAct(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
