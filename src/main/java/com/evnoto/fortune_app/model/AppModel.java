/*
 * Keeps values for the current user in one process-wide instance, stored in a string-to-object map
 * under fixed keys. Each setter puts a value under its key. Each getter reads that key back,
 * checks the value's runtime type and returns a default when the key is missing or holds another
 * type: false, 0, null or an empty string. String setters ignore null or empty input, so a stored
 * string can be replaced only by a non-empty one, or dropped with remove or clear.
 */
package com.evnoto.fortune_app.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AppModel {

    private Context mContext;

    /**
     * Created lazily by getAppModel, and the constructor is private, so this is the only instance.
     */
    private static AppModel instance;

    private AppModel() {
        // The map is built here, so no accessor needs a null check on it.
        mArgs = new HashMap<>();
    }

    /**
     * Synchronized on the class, so two threads arriving together cannot both see null and build
     * separate models.
     */
    public static synchronized AppModel getAppModel() {
        if (null == instance) {
            instance = new AppModel();
        }
        return instance;
    }

    /**
     * Drops one key, and the matching getter then returns its default; remove("nickname") makes
     * getNickName return "".
     */
    public void remove(String key) {
        mArgs.remove(key);
    }

    private HashMap<String, Object> mArgs;

    public void setIsLogin(boolean isLogin) {
        mArgs.put("isLogin", isLogin);
    }

    public boolean isLogin() {
        Object obj = mArgs.get("isLogin");
        // A missing key yields null, which fails instanceof, so a model where login was never set
        // reads as false.
        if (obj instanceof Boolean) {
            return (boolean) obj;
        } else {
            return false;
        }
    }

    public void setAccountId(int account_id) {
        mArgs.put("account_id", account_id);
    }

    public int getAccountId() {
        Object obj = mArgs.get("account_id");
        // Auto-boxing in setAccountId stores an Integer, so this check passes after any set; with
        // no id set it returns 0.
        if (obj instanceof Integer) {
            return (int) obj;
        } else {
            return 0;
        }
    }

    public void setUserPhone(String userPhone) {
        // Empty or null input returns early, so an earlier phone number stays in place.
        if (TextUtils.isEmpty(userPhone)) {
            return;
        }
        mArgs.put("telphone", userPhone);
    }

    public String getUserPhone() {
        Object obj = mArgs.get("telphone");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            // This getter returns null when nothing is stored, while the other string getters
            // return "", so callers need a null check here.
            return null;
        }
    }

    public void setNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        mArgs.put("nickname", nickName);
    }

    public String getNickName() {
        Object obj = mArgs.get("nickname");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }

    public void setAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        mArgs.put("avatar", avatar);
    }

    public String getAvatar() {
        Object obj = mArgs.get("avatar");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }

    public void setBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        mArgs.put("birthday", birthday);
    }

    public String getBirthday() {
        Object obj = mArgs.get("birthday");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }

    /**
     * Removes every key at once; afterwards isLogin is false, getAccountId is 0 and getUserPhone
     * is null.
     */
    public final void clear() {
        mArgs.clear();
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public void setGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        mArgs.put("gender", gender);
    }

    public String getGender() {
        Object obj = mArgs.get("gender");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }

    public void setApiToken(String apiToken) {
        // An empty token is dropped like any other empty string, so getApiToken returns "" until a
        // non-empty token has been set.
        if (TextUtils.isEmpty(apiToken)) {
            return;
        }
        mArgs.put("apiToken", apiToken);
    }

    public String getApiToken() {
        Object obj = mArgs.get("apiToken");
        if (obj instanceof String) {
            return (String) obj;
        } else {
            return "";
        }
    }
}
