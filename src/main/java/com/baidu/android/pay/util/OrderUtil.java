/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.android.pay.util;

public class OrderUtil {
}
