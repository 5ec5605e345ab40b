package com.evnoto.fortune_app.model.bean;

import org.json.JSONObject;

/**
 * One withdrawal row of "get_withdraw_records"; ymd is the day key it was listed under and
 * isFirstDay marks the first row of that day.
 */
public class Recorder {
    public String money;
    public String created_at;
    public String ymd;
    public boolean isFirstDay;

    public Recorder(JSONObject item, JSONObject pagination, String ymd, boolean isFirstDay) {
        money = item.optString("money");
        created_at = item.optString("created_at");
        this.ymd = ymd;
        this.isFirstDay = isFirstDay;
    }
}
