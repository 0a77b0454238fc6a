/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.obroza.app_happybuy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.obroza.app_happybuy.permission.JPUSH_MESSAGE";
  }
}
