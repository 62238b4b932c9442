package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The direct-pay order (40964): the pay modes open to it, the user, its transactions and seller.
 */
public class DirectPayContent implements Serializable {
    private static final long serialVersionUID = 1L;
    public DirectPayPay pay;
    /**
     * Reuses the cashdesk's user type, so both answers share one User shape.
     */
    public CashdeskResponse.User user;
    /**
     * May be null. AbstractPayActivity shows only trans[0]'s goods name and the seller's display
     * name.
     */
    public More more;

    public static class More implements Serializable {
        private static final long serialVersionUID = 1L;
        public Trans[] trans;
        public Seller seller;
    }

    public static class Trans implements Serializable {
        private static final long serialVersionUID = 1L;
        public String goods_name;
        public String order_no;
    }

    public static class Seller implements Serializable {
        private static final long serialVersionUID = 1L;
        public String seller_display_name;
    }
}
