/*
 * Wraps a LoginShare created in the constructor and forwards each call to it, catching every
 * Throwable so failures inside it do not reach the caller. init and setCallback drop errors
 * silently, and store and remove report them as false. release and getInfo guard on core being
 * null instead of catching.
 */
package com.baidu.sapi2.loginshare;

import android.content.Context;

public final class LoginShareProxy {
    private LoginShare core = null;
    
    public LoginShareProxy() {
        this.core = new LoginShare();
    }
    
    public final void release() {
        if (this.core != null) {
            this.core.release();
        }
    }
    
    /**
     * Exceptions here are dropped without logging, so a failed init shows only through the
     * behaviour of later calls.
     */
    public final void init(final Context context, final String s, final String s2) {
        try {
            this.core.init(context, s, s2);
        }
        catch (Throwable t) {
        }
    }
    
    public final void setCallback(final ShareCallback shareCallback) {
        try {
            this.core.setCallback(shareCallback);
        }
        catch (Throwable t) {
        }
    }
    
    public final boolean store(final LoginInfo loginInfo) {
        try {
            return this.core.store(loginInfo);
        }
        catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * This call is not wrapped in try, so an exception thrown by getLoginInfo propagates to the
     * caller.
     */
    public final LoginInfo getInfo() {
        LoginInfo loginInfo = null;
        if (this.core != null) {
            loginInfo = this.core.getLoginInfo();
        }
        return loginInfo;
    }
    
    public final boolean remove(final LoginInfo loginInfo) {
        try {
            return this.core.remove(loginInfo);
        }
        catch (Throwable t) {
            return false;
        }
    }
}
