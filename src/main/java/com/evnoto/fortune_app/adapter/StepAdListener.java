/*
 * Callbacks StepAdapter fires when its banner ad is shown or clicked.
 */
package com.evnoto.fortune_app.adapter;

public interface StepAdListener {
    void onAdLoaded();

    void onAdClicked();
}
