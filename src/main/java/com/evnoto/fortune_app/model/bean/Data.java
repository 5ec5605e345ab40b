package com.evnoto.fortune_app.model.bean;

import org.json.JSONObject;

/**
 * One income row of "get_incomes"; ymd is the day key it was listed under and isFirstDay marks
 * the first row of that day.
 */
public class Data {
    public String money_type;
    public int step_count;
    public String money;
    public String created_at;
    public String ymd;
    public boolean isFirstDay;

    public Data(JSONObject item, JSONObject pagination, String ymd, boolean isFirstDay) {
        money_type = item.optString("money_type");
        step_count = item.optInt("step_count");
        money = item.optString("money");
        created_at = item.optString("created_at");
        this.ymd = ymd;
        this.isFirstDay = isFirstDay;
    }
}
