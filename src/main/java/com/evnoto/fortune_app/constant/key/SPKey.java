/*
 * Key strings; nickname, avatar and gender share their values with the matching ProfileKey
 * constants.
 */
package com.evnoto.fortune_app.constant.key;

public interface SPKey {
    String NICK_NAME = "nickname";
    String AVATAR = "avatar";
    String ACCOUNT_ID = "account_id";
    String API_TOKEN = "apiToken";
    String GENDER = "gender";

}
