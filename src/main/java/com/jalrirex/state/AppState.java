package com.jalrirex.state;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * The image loading listener shared by the app (CustomApplication.appState); it keeps the default
 * behaviour of SimpleImageLoadingListener.
 */
public class AppState extends SimpleImageLoadingListener {

}
