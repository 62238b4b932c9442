/*
 * Receives share messages and routes each one by its action string to the matching handler on the
 * owning LoginShare: login, logout, login sync or login sync reply. Null, empty and unrecognised
 * actions are ignored.
 */
package com.baidu.sapi2.loginshare;

import com.baidu.sapi2.share.ShareReceiver;
import com.baidu.sapi2.share.ShareMessage;

final class ShareActionHandler implements ShareReceiver
{
    final LoginShare owner;
    
    ShareActionHandler(final LoginShare owner) {
        this.owner = owner;
    }

    @Override
    public final void onShareMessage(final ShareMessage shareMessage) {
        final String action = shareMessage.action;
        // Actions must match exactly, and each message triggers at most one handler.
        if (NetworkUtil.isNotEmpty(action)) {
            if ("baidu.share.action.ACTION_LOGIN".equals(action)) {
                this.owner.handleLogin(shareMessage);
            }
            else if ("baidu.share.action.ACTION_LOGOUT".equals(action)) {
                this.owner.handleLogout(shareMessage);
            }
            else if ("baidu.share.action.ACTION_LOGIN_SYNC".equals(action)) {
                this.owner.handleLoginSync(shareMessage);
            }
            else if ("baidu.share.action.ACTION_LOGIN_SYNC_REPLY".equals(action)) {
                this.owner.handleLoginSyncReply(shareMessage);
            }
        }
    }
}
