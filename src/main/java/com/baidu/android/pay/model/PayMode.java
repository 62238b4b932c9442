/*
 * Describes one payment option: mode code, name, hint text, icon resource, enable flag and an
 * extra number. Constructors chain from mode alone up to all fields, and each setter returns the
 * same object so calls can be chained.
 */
package com.baidu.android.pay.model;

public class PayMode {

    public String mName = null;// 名称
    public String mAssis = null; // 辅助，额外提示
    public int mIconResId; // 图标资源
    public boolean isEnable = false; // 是否可以用
    /**
     * Defaults to false and is set only through setShowAssis, never by a constructor.
     */
    public boolean isShowAssis = false;
    public int mMode;
    public String mNum;

    /**
     * mMode holds one of these codes; MODE_SMS is the value NoBankMode.init checks before choosing
     * an operator by SIM carrier.
     */
    public static final int MODE_SURPLUS = 1; // 余额支付 
    public static final int MODE_FASE_PAY = 4; // 快捷支付
    public static final int MODE_PHONE_CHARGE_CARD = 5; // 话费充值卡
    public static final int MODE_GAME_CHARGE_CARD = 6; // 游戏点卡
    public static final int MODE_SMS = 7;

    /**
     * Card type codes, kept separate from the mode codes above.
     */
    public static final int BANK_TYPE_CREDIT = 1; // 信用卡
    public static final int BANK_TYPE_DEBIT = 2; // 借记卡

    public PayMode(int mode) {
        this.mMode = mode;
    }

    public PayMode(int mode, String name) {
        this(mode);
        mName = name;
    }

    public PayMode(int mode, String name, String assis) {
        this(mode, name);
        mName = name;
        mAssis = assis;
    }

    public PayMode(int mode, String name, String assis, boolean enable,
            int iconResId) {
        this(mode, name, assis);
        isEnable = enable;
        mIconResId = iconResId;
    }

    public PayMode setName(String name) {
        mName = name;
        return this;
    }

    public PayMode setAssis(String assis) {
        mAssis = assis;
        return this;
    }

    public PayMode setIconResId(int iconResId) {
        mIconResId = iconResId;
        return this;
    }

    public PayMode setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public PayMode setShowAssis(boolean showAssis) {
        isShowAssis = showAssis;
        return this;
    }

    public PayMode setNum(String num) {
        mNum = num;
        return this;
    }
    
}
