package com.jalrirex.util.user;

/**
 * Short form of UserManager used by the shake game and the ranking screen: the same store.
 */
public class UserUtil {

    public static boolean isLogin() {
        return UserManager.isLogin();
    }

    public static String getAuth() {
        return UserManager.getAuth();
    }

    public static String getUserId() {
        return UserManager.getUserId();
    }

    public static void setMobile(String mobile) {
        UserManager.saveMobile(mobile);
    }
}
