package com.caltetra.qfq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name made of the push service prefix plus this application ID.
   */
  public static final class permission {
    public static final String qfq = "getui.permission.GetuiService.com.xssd.qfq";
  }
}
