package com.jalrirex.util.image;

import android.os.Handler;
import android.os.Looper;

import com.garvezo.app.CustomApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ocean.util.ObjTool;

/**
 * Warms the image disk cache with one image. It may be called from a worker thread: the load is
 * started on the main thread (as ImageLoader requires) and runs in the background; a failure is
 * ignored.
 */
public class ImagePreloader {

    public static void preload(final String url) {
        if (!ObjTool.isNotNull(url)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageLoader.getInstance().loadImage(url, CustomApplication.cacheOnlyImageOptions,
                            new SimpleImageLoadingListener());
                } catch (Exception e) {
                    // A thumbnail that cannot be fetched is simply not cached.
                }
            }
        });
    }
}
