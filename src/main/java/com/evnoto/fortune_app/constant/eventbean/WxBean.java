/*
 * Holds one public int position, created only via getInstance because the constructor is private.
 */
package com.evnoto.fortune_app.constant.eventbean;

public class WxBean {
    public int pos;

    public static WxBean getInstance(int pos){
        return new WxBean(pos);
    }

    private WxBean(int pos) {
        this.pos = pos;
    }

}
