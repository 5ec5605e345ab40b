/*
 * String keys whose values match their own field names exactly, covering name, contact, location,
 * payment, blacklist and timestamp entries of a profile. As interface fields, every one is
 * implicitly public, static and final, so any class can read them without implementing the
 * interface.
 */
package com.evnoto.fortune_app.constant.key;

public interface ProfileKey {
    String country = "country";
    String remark = "remark";
    String realname = "realname";
    String phone = "phone";
    String nickname = "nickname";
    String id = "id";
    String province = "province";
    String city = "city";
    String gender_label = "gender_label";
    String avatar = "avatar";
    String alipay_account = "alipay_account";
    String subscribe_time = "subscribe_time";
    String id_card = "id_card";
    String gender = "gender";
    String updated_at = "updated_at";
    String bank_name = "bank_name";
    String deleted_at = "deleted_at";
    String bank_no = "bank_no";
    String created_at = "created_at";
    String in_blacklist = "in_blacklist";
    String age = "age";
}
