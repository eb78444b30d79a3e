/*
 * Declares the app's JPush message permission name as a constant string.
 */
package com.garvezo.app;

public final class PushPermissions {
  public static final class MessagePermission {
    public static final String JPUSH_MESSAGE = "com.garvezo.app.permission.JPUSH_MESSAGE";
  }
}
