/*
 * Holds one static, mutable debug switch that starts out off.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

public final class DebugFlags {
    public static boolean enabled = false;
}
