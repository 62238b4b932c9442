package com.baidu.android.pay;

/**
 * Marker of the wallet's agents and screens; it names no constant.
 */
public interface Constants {
}
