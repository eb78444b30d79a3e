package com.jalrirex.util;

import android.app.Activity;

/**
 * The page in front (class name and when it came to the front) for the players, and the resume
 * position handed to the audio service. BaseActivity already reports page views to MATool, so
 * nothing is sent from here.
 */
public class PageTracker {

    /** Resume position in ms for on-demand audio. */
    public static int playPosition = 0;
    /** Resume position in ms for live audio. */
    public static int position = 0;

    public static String currentPage = null;
    public static long resumeTime = 0L;

    public static void track(Activity activity) {
        currentPage = activity.getClass().getName();
        resumeTime = System.currentTimeMillis();
    }

    public static void onResume(Activity activity) {
        track(activity);
    }

    /** Whether two stream URLs name the same stream: equal after trimming and without ?query. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return stripQuery(a).equals(stripQuery(b));
    }

    private static String stripQuery(String url) {
        String s = url.trim();
        int q = s.indexOf('?');
        return q >= 0 ? s.substring(0, q) : s;
    }
}
