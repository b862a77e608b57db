/*
 * Holds one custom permission name as a string constant.
 */
package com.velmenex;

public final class Manifest {
  public static final class permission {
    public static final String velmenex="getui.permission.GetuiService.com.velmenex";
  }
}
