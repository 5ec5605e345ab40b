/*
 * Carries one public int position, set at creation through the static getInstance factory, since
 * the constructor is private.
 */
package com.evnoto.fortune_app.constant.eventbean;

public class UploadStepsBean {

    public int pos;
    public static UploadStepsBean getInstance(int pos){
        return new UploadStepsBean(pos);
    }

    private UploadStepsBean(int pos) {
        this.pos = pos;
    }

}
