package com.pelsanex.pay.mobile.protocol.response;

/**
 * The pay engine's charge-list reply (kept in plat.MyApplication). Its members come with the pay
 * engine; the hall needs only the type.
 */
public class ChargeListResponse {
}
