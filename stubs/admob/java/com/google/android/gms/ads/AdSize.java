// Stand-in for the AdMob SDK (com.google.android.gms.ads); not the real SDK.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * The stand-in's ad view sizes itself to its text.
     */
    public AdSize(int width, int height) {
    }
}
