/*
 * Holds at most one ShareCallback and forwards LoginInfo to it. Both methods are synchronized, so
 * replacing the listener cannot interleave with a dispatch.
 */
package com.baidu.sapi2.loginshare;

public final class ShareDispatcher
{
    private ShareCallback listener;
    
    ShareDispatcher() {
        this.listener = null;
    }
    
    final synchronized void setListener(final ShareCallback listener) {
        this.listener = listener;
    }
    
    final synchronized void dispatch(final LoginInfo loginInfo) {
        if (this.listener != null) {
            // The callback runs while this object's lock is held, so a slow callback blocks
            // setListener calls from other threads.
            this.listener.onLoginInfo(loginInfo);
        }
    }
}
