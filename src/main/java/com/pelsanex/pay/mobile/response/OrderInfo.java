package com.pelsanex.pay.mobile.response;

/**
 * The pay engine's pricing reply (kept in plat.MyApplication). Its members come with the pay
 * engine; the hall needs only the type.
 */
public class OrderInfo {
}
