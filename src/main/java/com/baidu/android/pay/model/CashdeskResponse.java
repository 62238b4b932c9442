package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The cashdesk (40964): the pay modes open to the user (balance, bound cards) and the user, with
 * the answer's version (ETag).
 */
public class CashdeskResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String version;
    public Content content;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        public Pay pay;
        /**
         * This is the nested User below, not com.baidu.android.pay.User. Inside this file the
         * short name means the nested class.
         */
        public User user;
        /**
         * Private with accessors, unlike the public fields around it, and 0 until set.
         */
        private int payType;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }

    public static class Pay implements Serializable {
        private static final long serialVersionUID = 1L;
        public DirectPayBalance balance;
        public EasyPay easypay;
        /**
         * DirectPayPay declares its own nobanksms. That field hides this one, so which field is
         * used depends on the reference's static type.
         */
        public NoBankMode nobanksms;
    }

    public static class EasyPay implements Serializable {
        private static final long serialVersionUID = 1L;
        public String total_amount;
        public DirectPayPostInfo post_info;
        public BondCard[] bind_card_arr;
    }

    /** A bound card: card_type 1 credit, 2 debit. */
    public static class BondCard implements Serializable {
        private static final long serialVersionUID = 1L;
        public int card_type;
        public String account_no;
        public String mobile;
        public String bank_code;
        public String bank_name;
        public String bank_url;
        public String true_name;
    }

    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;
        public String is_login;
        public int is_repaired;
        public String login_name;
        public String display_name;
        public String true_name;
        public int certificate_type;
        public String certificate_code;
        public int no_password_pay_status;
        /**
         * Text, like the other amounts here.
         */
        public String no_password_pay_amount;
        public String is_semi_account;
        public Account account;
    }

    /** The wallet account: what it can pay, in fen. */
    public static class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Text in fen. For example, "1050" is 10.50 yuan.
         */
        public String can_amount;
    }
}
