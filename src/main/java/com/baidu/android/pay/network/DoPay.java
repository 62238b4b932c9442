/*
 * Declares the payment entry points. Each specific method takes one payment method's fields plus
 * the Handler that receives the reply. doPay is the general form, taking a numeric type and a
 * DoPayReq.PayParam. The PAY_TYPE_ constants are the types doPay switches on and the type value
 * reported back with a result.
 */
package com.baidu.android.pay.network;

import android.os.Handler;

public interface DoPay {
    /**
     * No constant has the value 2 or 3. DoPayReq reports both bind types as PAY_TYPE_FAST on
     * success.
     */
    public final static int PAY_TYPE_SURPLUS = 1;
    public final static int PAY_TYPE_FAST = 4;
    public final static int PAY_TYPE_PHONE_CARD = 5;
    public final static int PAY_TYPE_GAME_CARD = 6;
    public final static int PAY_TYPE_SMS = 7;
    public final static int PAY_TYPE_BIND_CREDIT = 20;
    public final static int PAY_TYPE_BIND_DEPOSIT = 21;

    /**
     * When isAvoidPW is false, DoPayReq sends payPW encrypted, or a SafePay string if it is empty.
     */
    public void banacePay(String payType,
                          String authCode,
                          boolean isAvoidPW,
                          String payPW, Handler handler);

    public void creditBindAndPay(String payType,
                                 String authCode,
                                 String credit,
                                 String endTime,
                                 String checkCode,
                                 String phoneNum,
                                 String haveBonded,
                                 String name,
                                 String smsCode,
                                 Handler handler);

    public void depositBindAndPay(String payType,
                                  String authCode,
                                  String deposit,
                                  String IDCard,
                                  String name,
                                  String phoneNum,
                                  String smsCode,
                                  String haveBonded,
                                  Handler handler);

    /**
     * payType selects the branch, and only the PayParam fields of that branch are read; the rest
     * may stay null.
     */
    public void doPay(int payType,
                      String values,
                      String authCode,
                      DoPayReq.PayParam payParam, Handler handler);

    /**
     * In DoPayReq the credit argument becomes the card number and the deposit argument is sent as
     * card_type.
     */
    public void fastPay(String payType,
                        String authCode,
                        String credit,
                        String deposit,
                        boolean isAvoidPW,
                        String phoneNo,
                        String smsCode,
                        String name,
                        String payPw,
                        Handler handler);

    /**
     * In DoPayReq inputMoney is sent as the charge card type and price as the card amount;
     * phoneCardPay and smsPay map them the same way.
     */
    public void gameCardPay(String payType,
                            String authCode,
                            String inputMoney,
                            String cardNo,
                            String cardPw,
                            String price,
                            Handler handler);

    public void phoneCardPay(String payType,
                             String authCode,
                             String inputMoney,
                             String cardNo,
                             String cardPw,
                             String price, Handler handler);

    public void smsPay(String payType,
                       String authCode,
                       String inputMoney,
                       String price,
                       Handler handler);
}
