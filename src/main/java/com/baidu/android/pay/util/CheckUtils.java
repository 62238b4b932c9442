package com.baidu.android.pay.util;

import android.text.TextUtils;

import com.baidu.android.pay.cache.exception.CacheException;

/**
 * Checks of what the user types before it is sent, and of the gateway's errors.
 */
public final class CheckUtils {
    /** The account has no pay password set up: it can't pay here. */
    private static final int CODE_NOT_REPAIRED = 2122;

    private CheckUtils() {
    }

    /** The caller's sign param must name the order: throws when it lacks one of its keys. */
    public static void checkParams(String params) {
        for (String key : new String[] {"sp_no=", "order_no=", "total_amount=", "sign="}) {
            // The "&" before both sides only matches a key at the start of a param. So
            // "a=1&order_no=2" passes and "my_order_no=2" fails. Null or empty params throw for
            // sp_no=.
            if (TextUtils.isEmpty(params) || !("&" + params).contains("&" + key)) {
                throw new IllegalArgumentException("sign param lacks " + key);
            }
        }
    }

    public static boolean isShowExitDialog(CacheException error) {
        // Only 2122 calls for the exit dialog.
        return error.getErrorCode() == CODE_NOT_REPAIRED;
    }

    /** A credit card's CVV2: the 3 digits at the end of its back. */
    public static boolean isBandCardEndAvailable(String cvv2) {
        return !TextUtils.isEmpty(cvv2) && cvv2.matches("\\d{3}");
    }

    /** A card number of 15 to 19 digits. */
    public static boolean isBandCardAvailable(String cardNo) {
        // Spaces must be taken out first: "6222 0212 3456 7890" fails.
        return !TextUtils.isEmpty(cardNo) && cardNo.matches("\\d{15,19}");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileAvailable(String mobile) {
        // Surrounding spaces fail, so trim first.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    /** An ID card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIDcardAvailable(String id) {
        return !TextUtils.isEmpty(id) && id.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** A name of 2 to 20 characters, without digits. */
    public static boolean isUserNameAvailable(String name) {
        // The length is counted after trimming, but a digit anywhere fails. "  ab  " passes and
        // "ab3" fails.
        return !TextUtils.isEmpty(name) && name.trim().length() >= 2 && name.trim().length() <= 20
                && !name.matches(".*\\d.*");
    }

    /** An SMS code of 4 to 8 digits. */
    public static boolean isVodeAvailable(String code) {
        return !TextUtils.isEmpty(code) && code.matches("\\d{4,8}");
    }

    /** A pay password of 6 to 20 characters. */
    public static boolean isPayPasswordAvailable(String password) {
        // The length is counted in characters of any kind, so six spaces pass.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 20;
    }
}
