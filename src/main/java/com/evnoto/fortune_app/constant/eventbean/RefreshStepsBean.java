/*
 * Wraps one public int position; instances are made only through getInstance, because the
 * constructor is private.
 */
package com.evnoto.fortune_app.constant.eventbean;

public class RefreshStepsBean {
    public int pos;

    public static RefreshStepsBean getInstance(int pos){
        return new RefreshStepsBean(pos);
    }

    private RefreshStepsBean(int pos) {
        this.pos = pos;
    }
}
