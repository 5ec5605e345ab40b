/*
 * Holds string keys and small fixed int codes: keys such as page_number and group_id, HTTP header
 * names, and numeric codes for paging, withdrawal kinds, payment kinds and group detail views.
 * Everything is a compile-time constant read directly by callers; there is no logic here.
 */
package com.evnoto.fortune_app.constant;

public class MsgKey {
    /**
     * Paging keys; with PAGE_INDEX 1 and PAGE_SIZE_COMMON 20 below, the first page is numbered 1,
     * not 0.
     */
    public static final String PAGE_NUMBER = "page_number";
    public static final String PAGE_SIZE = "page_size";
    public static final String TITLE = "title";
    public static final String CITY = "city";
    public static final String TELPHONE = "telphone";
    public static final String MESSAGE_HINT = "message_hint";
    public static final String Invitation = "Invitation";
    public static final String NAME = "name";
    public static final String IS_LOGIN = "isLogin";
    public static final String ALIPAY_ACCOUNT = "alipay_account";
    public static final String DAYS = "days";
    public static final String GROUP_ID = "group_id";
    public static final String IS_JOIN_GROUP = "is_join_group";
    public static final int PAGE_INDEX = 1;
    public static final int PAGE_SIZE_COMMON = 20;
    public static final String WITHDRAW_TYPE = "withdraw_type";
    /**
     * Withdrawal kinds count up from 1: SENT is 1 and INVITATION is 2.
     */
    public static final int WITHDRAW_TYPE_SENT = 1 ;
    public static final int WITHDRAW_TYPE_INVITATION = WITHDRAW_TYPE_SENT + 1;
    public static final String AREA_ID = "area_id";
    public static final String IS_JUST_SELECT_AREA = "is_just_select_area";
    public static final String AVATAR = "avatar";
    /**
     * 百步
     */
    public static final int GET_BONSE = 2;
    /**
     * 银行账户
     */
    public static final int PAY_TYPE_BANK = 1;
    /**
     * 微信账户
     */
    public static final int PAY_TYPE_WE_CHAT = PAY_TYPE_BANK + 1;
    /**
     * 阿里账户
     */
    public static final int PAY_TYPE_ALI_PAY = PAY_TYPE_BANK + 2;
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String MOBILE = "mobile";
    public static final String FIRST_OPEN = "first_open";
    public static final String RANK = "rank";
    public static final String MODEL = "model";
    /**
     * Authorization here and Accept and Content-Type below are standard HTTP header names, written
     * in their usual form.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String KEYWORDS = "keywords";
    /**
     * 设备步数
     */
    public static final String DEVICE_STEP_COUNT = "device_step_count";
    /**
     * 未同步步数
     */
    public static final String TODAY_STEP_COUNT = "today_step_count";
    /**
     * 返回的金额类型
     */
    public static final String BONUS_TYPE = "bonus_type";
    /**
     * 是否可以双倍
     */
    public static final String Can_double = "can_double";
    /**
     * 请求头内容
     */
    public static final String ACCEPT = "Accept";
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * Key for an account id, in snake case like most keys in this class.
     */
    public static final String ACCOUNT_ID = "account_id";
    public static final String GROUP_DETAIL = "group_detail";
    public static final String GROUP_DETAIL_TYPE = "group_detail_type";
    /**
     * Group detail views count up from 1: RANKING is 1 and BROKERAGE is 2.
     */
    public static final int GROUP_DETAIL_TYPE_RANKING = 1 ;
    public static final int GROUP_DETAIL_TYPE_BROKERAGE = GROUP_DETAIL_TYPE_RANKING + 1;
    public static final String JPUSH_CLICK = "jpush_click";
    public static final String PASSWORD = "password";
    public static final String NICK_NAME = "nickname";
    public static final String CURRENT_ADDRESS = "current_address";
    public static final String NEAREST_ADDRESS = "nearest_address";
    public static final String MAX_STEP_COUNT = "max_step_count";
    public static final String CODE = "code";
    /**
     * These values keep camel and capital case, apiToken and Sign, rather than the snake case most
     * keys here use.
     */
    public static final String API_TOKEN = "apiToken";
    public static final String Sign = "Sign";
    /**
     * The constant name and its value differ: JPUSH_LOGIN_TOKEN holds login_token.
     */
    public static final String JPUSH_LOGIN_TOKEN = "login_token";
}
