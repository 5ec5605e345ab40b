// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta); not the real SDK.
package com.tencent.bugly.beta;

/**
 * There is never an upgrade.
 */
public class Beta {

    public static void checkUpgrade() {
    }
}
