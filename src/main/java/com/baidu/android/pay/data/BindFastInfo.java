package com.baidu.android.pay.data;

import com.baidu.android.pay.model.BankInfo;

import java.io.Serializable;

/**
 * The card being bound, from the first bind step to the second: its bank, number, holder, phone,
 * validity and CVV2 for a credit card, whether to keep it bound, and the SMS code.
 */
public class BindFastInfo implements Serializable {
    /**
     * Every field is Serializable, BankInfo included. A field of a type that is not Serializable
     * would make serializing fail with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;
    private BankInfo mBankInfo;
    private String mBankCard;
    private String mPhone;
    private String mName;
    private String mIdCard;
    private String mYear;
    private String mMonth;
    private String mCvv;
    private boolean mBindCard;
    /**
     * A public field, with no accessor pair like the other fields, so it is read and written
     * directly.
     */
    public String mSmsVCode;

    public BankInfo getmBankInfo() {
        return mBankInfo;
    }

    public void setmBankInfo(BankInfo bankInfo) {
        mBankInfo = bankInfo;
    }

    public String getmBankCard() {
        return mBankCard;
    }

    public void setmBankCard(String bankCard) {
        mBankCard = bankCard;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String phone) {
        mPhone = phone;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmIdCard() {
        return mIdCard;
    }

    public void setmIdCard(String idCard) {
        mIdCard = idCard;
    }

    public String getmYear() {
        return mYear;
    }

    public void setmYear(String year) {
        mYear = year;
    }

    public String getmMonth() {
        return mMonth;
    }

    public void setmMonth(String month) {
        mMonth = month;
    }

    /**
     * The CVV2 can be set, but this class has no getter for it.
     */
    public void setmCvv(String cvv) {
        mCvv = cvv;
    }

    public boolean isBindCard() {
        return mBindCard;
    }

    public void setBindCard(boolean bindCard) {
        mBindCard = bindCard;
    }
}
