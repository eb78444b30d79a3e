package com.jalrirex.util.common;

/**
 * Whether a list item carries a switch (redirect) type. Such items count their click locally at
 * once; the others first report the click to the server.
 */
public class SwitchTypeChecker {

    public static boolean isValid(String switchType) {
        return switchType != null && switchType.trim().length() > 0;
    }

    public static boolean isLocalType(String switchType) {
        return isValid(switchType);
    }

    public static boolean isLinkType(String switchType) {
        return isValid(switchType);
    }
}
