package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The order fields that the gateway hands out with a pay mode, to be posted back with the pay.
 */
public class DirectPayPostInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field is text, amounts and counts included, so each value is posted back exactly as it
     * was received.
     */
    public String reqip;
    public String post_noise_value;
    public String sign;
    public String buyer_login_name;
    public String buyer_user_id;
    public String pay_type;
    public String service;
    public String ret_url;
    public String amount;
    public String count;
    public String trans_need_to_pay;
    public String every_amount_tpl;
    public String every_order_no;
    public String first_sp_id_tpl;
    public String first_seller_login_name;
    public String first_seller_user_id;
    public String recv_type;
    public String deposit_amount;
    public String mobile_lock_idt;
    public String mobile_amount;
    public String noise_value;
}
