package com.baidu.android.pay.model;

/**
 * The pay modes of a direct-pay order: the cashdesk's balance and bound cards, and the no-card
 * modes (phone card, game card, SMS).
 */
public class DirectPayPay extends CashdeskResponse.Pay {
    private static final long serialVersionUID = 1L;
    public NoBankMode pcard;
    public NoBankMode yxcard;
    /**
     * This is a separate field from Pay.nobanksms. Through a DirectPayPay reference this one is
     * used; through a Pay reference the inherited one is.
     */
    public NoBankMode nobanksms;
}
