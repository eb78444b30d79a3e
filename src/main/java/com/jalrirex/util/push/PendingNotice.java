package com.jalrirex.util.push;

import com.jalrirex.model.ActionMenuStruct;

/**
 * A push tapped while the home screen was not in front. The receiver sets it before starting the
 * app; the headline tab opens it once and clears it.
 */
public class PendingNotice {

    private static ActionMenuStruct notice = null;

    public static synchronized void setPending(ActionMenuStruct ps) {
        notice = ps;
    }

    public static synchronized ActionMenuStruct getNotice() {
        return notice;
    }

    public static synchronized void clearNotice() {
        notice = null;
    }
}
