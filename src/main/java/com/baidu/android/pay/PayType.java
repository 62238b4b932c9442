package com.baidu.android.pay;

import java.io.Serializable;

/**
 * The pay type a caller asks for (custom_paytype): 1 balance, 4 bound card, 5 phone card,
 * 6 game card, 7 SMS.
 */
public class PayType implements Serializable {
    /**
     * Kept at 1L. Changing it stops copies serialized earlier from reading back.
     */
    private static final long serialVersionUID = 1L;
    public int type;
    public String parameter1;
    public String parameter2;

    public int getType() {
        return type;
    }

    public String getParameter2() {
        return parameter2;
    }
}
