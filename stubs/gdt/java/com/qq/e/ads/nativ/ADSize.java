// Stand-in for the GDT ad SDK (com.qq.e); not the real SDK.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * The stand-in's ad view sizes itself to its text.
     */
    public ADSize(int width, int height) {
    }
}
