/*
 * Defines fixed string ids for ad placements as public constants, one per screen or ad format,
 * plus a second group marked by its Chinese comment whose names end in TT_ID. No code here reads
 * or checks them; each value is passed on exactly as written.
 */
package com.evnoto.fortune_app.app.utils;

public class PositionId {
    /**
     * Splash and banner ids come first, then per-screen ids: two for home, then login, person,
     * cash, share, packet, account, password and bonus screens.
     */
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    public static final String HOME_POS_ID = "YOUR_HOME_POS_ID";
    public static final String HOME_POS_ID2 = "YOUR_HOME_POS_ID2";
    public static final String LOGIN_POS_ID ="YOUR_LOGIN_POS_ID";
    public static final String PERSON_POS_ID = "YOUR_PERSON_POS_ID";
    public static final String CASH_POS_ID = "YOUR_CASH_POS_ID";
    public static final String SHARE_POS_ID = "YOUR_SHARE_POS_ID";
    public static final String MYPACKET_POS_ID = "YOUR_MYPACKET_POS_ID";
    public static final String ACCOUNT_POS_ID = "YOUR_ACCOUNT_POS_ID";
    public static final String PASSWORD_POS_ID = "YOUR_PASSWORD_POS_ID";
    public static final String MYBONUS_POS_ID = "YOUR_MYBONUS_POS_ID";
    public static final String RECBONUS_POS_ID = "YOUR_RECBONUS_POS_ID";
    public static final String BonusRules_POS_ID = "YOUR_BONUS_RULES_POS_ID";
    /**
     * Native, video, content, interstitial and unified ad formats follow; the reward-video pair
     * differs only in the SUPPORT_H or UNSUPPORT_H suffix, and the unified interstitial pair in
     * LARGE_SMALL versus ONLY_SMALL.
     */
    public static final String NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
    public static final String NATIVE_VIDEO_POS_ID = "YOUR_NATIVE_VIDEO_POS_ID";
    public static final String CONTENT_AD_POS_ID = "YOUR_CONTENT_AD_POS_ID";
    public static final String NATIVE_UNIFIED_VERTICAL_POS_ID = "YOUR_NATIVE_UNIFIED_VERTICAL_POS_ID";
    public static final String REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H = "YOUR_REWARD_VIDEO_AD_POS_ID_UNSUPPORT_H";
    public static final String REWARD_VIDEO_AD_POS_ID_SUPPORT_H = "YOUR_REWARD_VIDEO_AD_POS_ID_SUPPORT_H";
    public static final String INTERTERISTAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String NATIVE_UNIFIED_POS_ID = "YOUR_NATIVE_UNIFIED_POS_ID";
    public static final String NATIVE_EXPRESS_POS_ID = "YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String NATIVE_EXPRESS_SUPPORT_VIDEO_POS_ID = "YOUR_NATIVE_EXPRESS_SUPPORT_VIDEO_POS_ID";
    public static final String UNIFIED_BANNER_POS_ID = "YOUR_UNIFIED_BANNER_POS_ID";
    public static final String UNIFIED_INTERSTITIAL_ID_LARGE_SMALL = "YOUR_UNIFIED_INTERSTITIAL_ID_LARGE_SMALL";
    public static final String UNIFIED_INTERSTITIAL_ID_ONLY_SMALL = "YOUR_UNIFIED_INTERSTITIAL_ID_ONLY_SMALL";



    /**
     * 字节跳动广告
     */
    public static final String STEPS_LIST_BANNER_TT_ID = "YOUR_STEPS_LIST_BANNER_TT_ID";//步数记录banner
    /**
     * Each TT id carries a trailing note naming its screen and ad style, banner, interstitial or
     * native; HOME_TT_ID is the only one without a note.
     */
    public static final String STEPS_RANKING_BANNER_TT_ID = "YOUR_STEPS_RANKING_BANNER_TT_ID";//步数排行banner
    public static final String MESSAGE_BANNER_TT_ID = "YOUR_MESSAGE_BANNER_TT_ID";//消息banner
    public static final String ALL_FRIEND_TT_ID = "YOUR_ALL_FRIEND_TT_ID";//所有好友插屏
    public static final String GROUP_INTERACTION_TT_ID = "YOUR_GROUP_INTERACTION_TT_ID";//组队插屏
    public static final String GROUP_TT_ID = "YOUR_GROUP_TT_ID";//组队banner
    public static final String GET_BONUS_TT_ID = "YOUR_GET_BONUS_TT_ID";//提现插屏
    public static final String RECEIVE_BONUS_TT_ID = "YOUR_RECEIVE_BONUS_TT_ID";//提现列表插屏
    public static final String WALLET_TT_ID = "YOUR_WALLET_TT_ID";//钱包插屏
    public static final String STEPS_LIST_TT_ID = "YOUR_STEPS_LIST_TT_ID";//步数记录插页原生
    public static final String HOME_TT_ID = "YOUR_HOME_TT_ID";
    public static final String MINE_TT_ID = "YOUR_MINE_TT_ID";//我的插页原生
    public static final String CHECK_IN_INTERACTION_TT_ID = "YOUR_CHECK_IN_INTERACTION_TT_ID";//签到
}
