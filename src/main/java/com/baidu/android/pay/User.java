package com.baidu.android.pay;

/**
 * A wallet user: the kind of sign-in (user_type) and its token.
 */
public class User {
    /**
     * Both fields are final, so a User never changes once built.
     */
    public final int userType;
    public final String token;

    public User(int userType, String token) {
        this.userType = userType;
        this.token = token;
    }

    @Override
    public String toString() {
        return "User[user_type=" + userType + ", token=" + token + "]";
    }
}
