/*
 * Builds a Bundle describing one share (its shareType code plus the texts, image URL and tracking
 * fields that type uses) and shows PopupWindowShare at the bottom of the calling Activity's
 * window. The overloads differ only in the type and keys they set; the prize and plain-text
 * overloads put Constants.shareTag as the action. ShareCallback receives the result from a
 * platform. On success it logs the content and platform name to MATool with its stored page and
 * action, and every outcome posts a toast to the main thread.
 */
package com.jalrirex.util.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalrirex.api.Constants;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.view.popupwindow.PopupWindowShare;
import com.ocean.util.AppTool;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Opens the share popup (PopupWindowShare) at the bottom of the calling screen with the bundle of
 * one share type, and reports finished shares to MATool.
 */
public class ShareHelper {

    /** Brand shown in 【】 before shared texts and as their title. */
    public static String appName = Constants.appName;

    /**
     * Codes stored under "shareType" to tell the popup which kind of share it shows.
     */
    private static final int TYPE_TEXT_IMAGE = 1001;
    private static final int TYPE_TEXT = 1002;
    private static final int TYPE_GOODS = 1004;

    private static void show(Context context, Bundle bundle) {
        PopupWindowShare popup = new PopupWindowShare(bundle, null);
        // With a non-Activity context the popup is built but never shown, so the call does nothing
        // visible.
        if (context instanceof Activity) {
            // The decor view spans the whole window, so BOTTOM with zero offsets pins the popup to
            // the screen's lower edge.
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM,
                    0, 0);
        }
    }

    /** Text and image share (type 1001): the title first, then the text. */
    public static void share(Context context, String text, String imgUrl, String title,
            String pageName, String action) {
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", TYPE_TEXT_IMAGE);
        // The title is stored under the key "videoTitle" for every text-and-image share.
        bundle.putString("videoTitle", title);
        bundle.putString("text", text);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        show(context, bundle);
    }

    public static void shareContent(Context context, String url, String imgUrl, String title,
            String pageName, String action) {
        // The URL is passed as the share text, so it is what the user shares.
        share(context, url, imgUrl, title, pageName, action);
    }

    /** Prize share (type 1004). */
    public static void share(Context context, String goodName, String pageName, String imgUrl,
            String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", TYPE_GOODS);
        bundle.putString("goodName", goodName);
        bundle.putString("goodsId", goodsId);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("pageName", pageName);
        bundle.putString("action", Constants.shareTag);
        show(context, bundle);
    }

    /** Plain text share (type 1002). */
    public static void share(Context context, String text, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", TYPE_TEXT);
        bundle.putString("text", text);
        bundle.putString("pageName", pageName);
        bundle.putString("action", Constants.shareTag);
        show(context, bundle);
    }

    public static void shareWeekPrize(Context context, String title, String pageName) {
        // The weekly prize reuses the plain-text share, with the title as the text.
        share(context, title, pageName);
    }

    public static String formatShareText(String text) {
        // With appName "News" and text "hi", this gives "【News】hi"; null text leaves just the
        // bracketed brand.
        return "【" + appName + "】" + (text == null ? "" : text);
    }

    /** The URL to share; it is called on the main thread, so it stays unchanged. */
    public static String shortenUrl(String url) {
        return url == null ? "" : url;
    }

    /**
     * Reports a finished share to MATool and toasts the result. ShareSDK calls back off the main
     * thread, so the toasts are posted to it.
     */
    public static class ShareCallback implements PlatformActionListener {
        private Context context;
        private String content;
        private String pageName;
        private String action;
        /**
         * Bound to the main looper when the callback is created, so toasts can be posted from
         * whatever thread ShareSDK uses.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        public ShareCallback(Context context, String content, String pageName, String action) {
            this.context = context;
            this.content = content;
            this.pageName = pageName;
            this.action = action;
        }

        private void toast(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppTool.tsMsg(context, msg);
                }
            });
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String detail = "";
            try {
                // The detail has the form {"content":"...","platform":"<name>"}. If building it
                // fails, the log is still sent with an empty detail.
                JSONObject jo = new JSONObject();
                jo.put("content", content == null ? "" : content);
                jo.put("platform", platform == null ? "" : platform.getName());
                detail = jo.toString();
            } catch (Exception e) {
                detail = "";
            }
            // Only a completed share is logged; onError and onCancel just show a toast.
            MATool.getInstance().sendActionLog(context, pageName, action, detail);
            toast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            toast("分享已取消");
        }
    }
}
