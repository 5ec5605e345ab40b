/*
 * Holds app-wide compile-time constants: default sizes, values, angles and timings that the inline
 * comments tie to a dial-style view, SDK and app identifiers, share links, and request names with
 * their int ids. Most request names appear twice, once as a String in this class and once as an
 * int with the same constant name inside RequestId. Nothing here has logic; callers read the
 * values directly.
 */
package com.evnoto.fortune_app.constant;

/**
 * 公共常量类
 */
public class Constants {
    public static final int DEFAULT_SIZE = 150; //默认大小
    /**
     * Two distinct banner kinds, content as 0 and ad as 1.
     */
    public static final int BANNER_CONTENT = 0;
    public static final int BANNER_AD = 1; //广告图片
    /**
     * The default value is half the default maximum: 50 of 100.
     */
    public static final int DEFAULT_VALUE = 50; //默认值
    public static final int DEFAULT_MAX_VALUE = 100; //默认最大值
    /**
     * Start angle and sweep together describe one full circle of 360 degrees beginning at 270.
     */
    public static final int DEFAULT_START_ANGLE = 270; //默认起始角度
    public static final int DEFAULT_SWEEP_ANGLE = 360;    //默认刻度盘角度
    public static final int DEFAULT_VALUE_SIZE = 15; //默认计步文字大小
    public static final int DEFAULT_HINT_SIZE = 15; //默认提示文字大小
    public static final int DEFAULT_UNIT_SIZE = 30; //默认单位文字大小
    public static final int DEFAULT_ARC_WIDTH = 15;  //默认弧形宽度
    public static final boolean ANTI_ALIAS= true;   //默认抗锯齿
    public static final int DEFAULT_WAVE_HEIGHT = 40;  //默认波浪高度
    public static final int DEFAULT_ANIM_TIME = 1000; //默认动画时间
    /**
     * Not final, unlike APPID below, so code can reassign it at runtime.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String APPID = "YOUR_APP_ID";
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";
    /**
     * Also not final, so both share links can be replaced at runtime.
     */
    public static String SHARE_WEB_ADDRESS = "https://a.app.qq.com/o/simple.jsp?pkgname=com.evnoto.fortune_app";
    /**
     * Ends with an open code parameter, so an invitation code has to be appended to form a
     * complete link.
     */
    public static String SHARE_INVITED_WEB_ADDRESS = "https://app.example/api/invited_share?code=";
    /**
     * Int code 9006, one above REQUEST_FOR_UPDATE_ADDRESS at 9005 further down; the two values
     * differ.
     */
    public static final int GET_BONUS = 9006;   //接受跳转

    public static final String POS_ID = "pos_id";

    /**
     * String request names start here; most share their constant name with an int in RequestId,
     * e.g. SIGN_IN here and RequestId.SIGN_IN as 0x0032.
     */
    public static final String WX_LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String JPUSH_LOGIN = "jpush_login"; //jpush登录获取token
    public static final String VERIFY_BANKCARD = "verify_bankcard";
    public static final String GET_GROUP_SETTINGS = "get_group_settings";
    public static final String UPDATE_GROUP_SETTING = "update_group_setting";
    public static final String CREATE_GROUP = "create_group";    //创建小组
    public static final String GET_GROUPS = "get_groups";    //获得小组列表
    public static final String GET_JOINED_GROUPS = "get_joined_groups";    //获得加入的小组
    public static final String GET_CREATED_GROUPS = "get_created_groups";    //获得创建的小组
    public static final String GET_GROUP_DETAIL = "get_group_detail";    //获得小组排名详情
    public static final String JOIN_GROUP = "join_group";    //加入小组
    public static final String GAIN_MEMBER_BONUS = "gain_member_bonus";    //领取小组成员积分
    /**
     * The constant name and its value differ: WITHDRAWAL holds gain_bonus.
     */
    public static final String WITHDRAWAL = "gain_bonus";   //提现
    public static final String GET_GROUP_MEMBERS = "get_group_members";    //获得小组成员排名详情
    public static final String GET_GROUP_RANK = "get_group_rank";    //获得小组中自己的排名详情
    public static final String GET_SIGN_RECORDS = "get_sign_records";    //获得签到记录
    /**
     * The only name in this list that contains a slash.
     */
    public static final String UPLOAD_STEPS = "step_count/sync";    //上传步数
    public static final String STEP_RANGE = "step_range";
    public static final String SIGN_IN = "sign_in";    //签到
    public static final String TODAY_BONUS = "get_today_bonus";
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";
    /**
     * Lower-case constants use the value's own spelling as their name, matching the lower-case
     * entries in RequestId.
     */
    public static final String get_invited_list = "get_invited_list";//邀请列表
    public static final String use_invited_code = "use_invited_code";//使用邀请码
    public static final String gain_invited_bonus = "gain_invited_bonus";//领取收益
    public static final String get_friend_step_list = "get_friend_step_list";//获得好友步数
    public static final String get_all_friends = "get_all_friends";//获取所有好友
    public static final String get_operation_status = "get_operation_status";//根据运营状况获取微信登陆状态
    public static final String get_pay_type_status = "get_pay_type_status";//根据运营状况获取上次提现状态
    /**
     * Lower and upper bounds, 5 and 60, for a video duration setting; no unit is given here.
     */
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int VIDEO_DURATION_SETTING_MAX = 60;
    public static final String close_friends = "close_friends";
    public static final int REQUEST_FOR_UPDATE_ADDRESS = 9005;   //更新地址
    public static final String refresh_location = "refresh_location";   //更新地址
    public static final String grab_friend_bonus = "grab_friend_bonus";
    public static final String cal_gain_bonus = "cal_gain_bonus";
    public static final String get_messages = "get_messages";
    public static final String area_list = "area_list";
    /**
     * The whole country has two different ids, 100000 here and 0 as an area id, so a caller must
     * use the one its field expects.
     */
    public static final int WHOLE_NATION_ID = 100000;    //全国id
    public static final int WHOLE_NATION_AREA_ID = 0;    //全国id

    public static final String search_area = "search_area";    //搜索地址
    public static final String get_invited_code = "get_invited_code";
    public static final String get_invited_bonus = "get_invited_bonus";


    /**
     * Interface fields are implicitly public static final, so these are compile-time ints; hex
     * literals are plain numbers, e.g. 0x001B is 27.
     */
    public interface RequestId {
        int REGISTER = 0x0333;
        int VERIFY_BANKCARD = 0x001D;
        int GET_GROUPS = 0x001B; //获得小组列表
        int GET_JOINED_GROUPS = 0x002B; //获得加入的小组列表
        int GET_CREATED_GROUPS = 0x002A; //获得创建的小组列表
        int GET_GROUP_MEMBERS = 0x001A;//获得小组成员排名详情
        int GET_GROUP_RANK = 0x001C;//获得小组中自己的排名详情
        int WX_LOGIN = 0x0999;
        int CREATE_GROUP = 0x002C;//创建小组
        int GAIN_MEMBER_BONUS = 0x001E;//领取小组成员积分接口
        /**
         * WITHDRAWAL_ONE to WITHDRAWAL_TEN add 1 to 10 to 0x0777 (1911), filling 1912 to 1921
         * (0x0778 to 0x0781); no other id listed here falls in that range.
         */
        int WITHDRAWAL = 0x0777;//提现
        int WITHDRAWAL_ONE = WITHDRAWAL + 1;//提现
        int WITHDRAWAL_TWO = WITHDRAWAL + 2;//提现
        int WITHDRAWAL_THREE = WITHDRAWAL + 3;//提现
        int WITHDRAWAL_FOUR = WITHDRAWAL + 4;//提现
        int WITHDRAWAL_FIVE = WITHDRAWAL + 5;//提现
        int WITHDRAWAL_SIX = WITHDRAWAL + 6;//提现
        int WITHDRAWAL_SEVEN = WITHDRAWAL + 7;//提现
        int WITHDRAWAL_EIGHT = WITHDRAWAL + 8;//提现
        int WITHDRAWAL_NINE = WITHDRAWAL + 9;//提现
        int WITHDRAWAL_TEN = WITHDRAWAL + 10;//提现
        int GET_SIGN_RECORDS = 0x0031;//获得签到记录
        int UPLOAD_STEPS = 0x0888;//上传步数
        int STEP_RANGE = 0x0030;
        int SIGN_IN = 0x0032;//签到
        int GET_GROUP_SETTINGS = 0x000A;//获取小组设置
        int UPDATE_GROUP_SETTING = 0x000B;//更新小组设置
        int GET_GROUP_DETAIL = 0x002D;//获取小组详情
        int JOIN_GROUP = 0x002E;//加入小组
        int JPUSH_LOGIN = 0x0029;//jpush登录
        int get_messages = 0x0028;
        int TODAY_BONUS = 0x0444;
        int use_invited_code = 0x0013;
        int gain_invited_bonus = 0x0015;
        int get_friend_step_list = 0x0016;
        int get_all_friends = 0x0017;
        int grab_friend_bonus = 0x0020;
        int cal_gain_bonus = 0x0021;
        int get_invited_code = 0x0022;
        int is_show_ad = 0x0022;
        int get_invited_bonus = 0x0023;
        int close_friends = 0x0019;//陌生人列表
        int get_operation_status = 0x0018;
        int get_pay_type_status = 0x0027;
        /**
         * 获取地址列表
         */
        int area_list = 0x0024;
        /**
         * 搜索地址
         */
        int search_area = 0x0025;
        /**
         * 刷新地址
         */
        int refresh_location = 0x0026;

    }
}
